/*
 * Long-click handler for a bookmark row. It passes the holder's item position and the row's drag
 * grab view to the holder's action listener, and the listener decides whether the press is
 * consumed.
 */
package bookmark;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.belradex.bookmark.BookmarkAdapter;

public final class BookmarkLongClickListener implements View.OnLongClickListener {
    public final BookmarkAdapter.BookmarkViewHolder viewHolder;
    public final View draggingGrabView;
    public final View itemView;

    public BookmarkLongClickListener(BookmarkAdapter.BookmarkViewHolder viewHolder, View draggingGrabView, View itemView) {
        this.viewHolder = viewHolder;
        this.draggingGrabView = draggingGrabView;
        this.itemView = itemView;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        BookmarkAdapter.BookmarkViewHolder bookmarkItemViewHolder = this.viewHolder;
        View grabView = this.draggingGrabView;
        BookmarkAdapter.BookmarkItemListener bookmarkActionListener = bookmarkItemViewHolder.actionListener;
        // Reads the listener when the click happens, not when this object is built. With no
        // listener set, the long click is reported as not consumed, so the view's default
        // long-press handling still runs.
        return bookmarkActionListener != null && bookmarkActionListener.onBookmarkLongClick(bookmarkItemViewHolder.itemPosition, grabView);
    }
}
