/*
 * Fills the side-menu bookmark list of MiveViaActivity. The row count is the size of the bookmarks
 * collection on the PdfDocumentModel that the activity's bookmarkStore holds through a reference.
 * Each row's key, title and page number come from bookmarkStore lookups by position.
 * onCreateViewHolder inflates a row, caches its two text views and attaches click, long-click and
 * touch listeners to the item container. onBindViewHolder then fills the cached views and hands
 * the shared itemListener to the holder.
 */
package com.belvirix.flexcilnote.miveVia.belradex.bookmark;

import bookmark.BookmarkLongClickListener;
import app.writing.callbacks.AnnotationPageIndex;
import app.audio.more.ClickActionListener;
import outline.DocumentEntry;
import app.audio.ui.TouchDispatchListener;
import app.pdf.PdfDocumentModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import java.lang.ref.Reference;
import java.util.Collection;


/**
 * Lists the bookmarks of the document open in the hosting MiveViaActivity. Both the count and
 * the rows come from that activity's bookmarkStore, so a host of any other type gets an empty
 * list.
 */
public final class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkBaseViewHolder> {

    /**
     * Shared by every row and copied into each holder at bind time, so a change here reaches a row
     * only when that row is bound again.
     */
    public BookmarkItemListener itemListener;
    /**
     * Must be a MiveViaActivity for any data to appear; any other context makes onBindViewHolder
     * fill nothing.
     */
    public Context context;


    /**
     * Row callbacks: a long press reports the adapter position and the pressed view, and a tap
     * reports a page key string.
     */
    public interface BookmarkItemListener {

        boolean onBookmarkLongClick(int position, @NonNull View item);

        void onBookmarkClick(String nPageKey);
    }

    public static class BookmarkBaseViewHolder extends RecyclerView.ViewHolder {

        public BookmarkBaseViewHolder(@NonNull View view) {
            super(view);
        }

        /**
         * The base holder ignores the listener. Only BookmarkViewHolder keeps it.
         */
        public void bindListener(BookmarkItemListener _listener) {

        }
    }

    /**
     * Non-static inner holder, so each instance keeps a reference to its adapter. Its fields are
     * filled in two stages: the text views in onCreateViewHolder, then the key, position and
     * listener in onBindViewHolder.
     */
    public final class BookmarkViewHolder extends BookmarkBaseViewHolder {
        public static final int STATIC_INIT = 0;
        public String bookmarkKey;
        public int itemPosition;
        public TextView titleView;
        public TextView pageView;
        public BookmarkItemListener actionListener;

        public BookmarkViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bindListener(BookmarkItemListener _listener) {
            actionListener = _listener;
        }
    }

    /**
     * Walks activity, bookmarkStore, pdf reference, document and bookmarks collection in turn. Any
     * null step, including a document already cleared from the reference, gives 0.
     */
    @Override
    public int getItemCount() {
        Context context1 = this.context;

        AnnotationPageIndex documentPages = null;
        if (context1 instanceof MiveViaActivity) {
            MiveViaActivity miveViaActivity;
            miveViaActivity = (MiveViaActivity) context1;
            if (miveViaActivity != null) {
                documentPages = miveViaActivity.bookmarkStore;
            }
            else {
                documentPages = null;
            }
        }
        if (documentPages != null) {
            Reference<PdfDocumentModel> pdfRef = documentPages.pdfRef;
            if (pdfRef != null) {
                PdfDocumentModel pdf = pdfRef.get();
                if(pdf != null){
                    Collection<?> cb = pdf.bookmarks;
                    if (cb == null) {
                        return 0;
                    }
                    // The count comes from the document's bookmarks collection, but rows are
                    // resolved through bookmarkStore.getPageAt. Both must describe the same list
                    // for every position below this count to find an entry.
                    return (int) cb.size();
                }
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BookmarkBaseViewHolder holder, int position) {
        BookmarkViewHolder base = holder instanceof BookmarkViewHolder ? (BookmarkViewHolder) holder : null;
        if (base != null) {
            base.itemPosition = position;
            // Resource id 0 removes any background left on this recycled row from its earlier use.
            base.itemView.setBackgroundResource(0);
            Context context2 = this.context;

            AnnotationPageIndex documentPages = null;
            MiveViaActivity miveViaActivity;
            miveViaActivity = null;

            if (context2 instanceof MiveViaActivity) {
                miveViaActivity = (MiveViaActivity) context2;
            }

            if (miveViaActivity != null) {
                documentPages = miveViaActivity.bookmarkStore;
            }

            if (documentPages != null) {
                // A null entry or null key stops the bind here, so the title, page text and
                // listener are not set for this position.
                DocumentEntry pageKey = documentPages.getPageAt(position);
                if (pageKey != null) {
                    String titlekey = pageKey.getKey();
                    if (titlekey != null) {
                        // Stores a new String with the same characters as the key.
                        String keyCopy = String.valueOf(titlekey.toCharArray());
                        base.bookmarkKey = keyCopy;

                        // Looks up the page index by the same key; a null result falls back to
                        // index 0.
                        Integer pageIndex = documentPages.getPageIndex(titlekey);

                        int pageNum;
                        if (pageIndex != null) {
                            pageNum = pageIndex;
                        } else {
                            pageNum = 0;
                        }

                        // Page numbers are shown 1-based: index 0 shows "1", index 4 shows "5",
                        // and a missing index also shows "1".
                        int pageNumToShow = pageNum + 1;

                        if (base.titleView != null) {
                            base.titleView.setText(pageKey.getTitle());
                        }

                        if (base.pageView != null) {
                            base.pageView.setText(String.format("%d", pageNumToShow));
                        }

                        // Runs last, and only when a key was found for this position.
                        base.bindListener(this.itemListener);
                    }
                }
            }
        }
    }

    /**
     * Every row uses the same layout and the same holder type, whatever viewType is.
     */
    @Override
    public BookmarkBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.sidemenu_bookmark_listitem, parent, false);

        final BookmarkViewHolder holder = new BookmarkViewHolder(view);
        BookmarkViewHolder bookmarkholder = (BookmarkViewHolder) holder;

        View header_item_container =  view.findViewById(R.id.id_bookmark_itemcontainer);

        View titleView = view.findViewById(R.id.id_bookmark_textview);

        // A missing child, or one that is not a TextView, leaves the field null, and bind then
        // skips that text.
        if(titleView instanceof TextView){
            bookmarkholder.titleView = (TextView)titleView;
        }
        else{
            bookmarkholder.titleView = null;
        }

        View pageTextView = view.findViewById(R.id.id_bookmark_page_textview);
        if(pageTextView instanceof TextView) {
            bookmarkholder.pageView = (TextView)pageTextView;
        }
        else{
            bookmarkholder.pageView = null;
        }

        // Without the container view, the row gets no listeners at all.
        if(header_item_container != null) {

            header_item_container.setOnLongClickListener(new BookmarkLongClickListener(bookmarkholder,header_item_container,view));

            // The tap handler is given both this adapter and the holder.
            header_item_container.setOnClickListener(new ClickActionListener(this,5,holder));


            if (view != header_item_container) {
                // The row itself also handles long press and touch when the container is a child view.
                view.setOnLongClickListener(v -> false);
                view.setOnTouchListener(new TouchDispatchListener(1,bookmarkholder));
            }
        }

        return holder;
    }
}
