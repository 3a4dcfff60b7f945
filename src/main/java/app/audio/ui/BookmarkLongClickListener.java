/*
 * Long-click listener that holds a bookmark view holder and always returns false.
 */
package app.audio.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.miveVia.belradex.bookmark.BookmarkAdapter.BookmarkViewHolder;

public final class BookmarkLongClickListener implements View.OnLongClickListener {

	public final RecyclerView.ViewHolder viewHolder;

	public BookmarkLongClickListener(BookmarkViewHolder bookmarkViewHolder) {
		this.viewHolder = bookmarkViewHolder;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Returning false leaves the long click unconsumed, so the view's default long-click
		// handling still runs.
		return false;
	}
}
