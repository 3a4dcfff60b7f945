/*
 * Builds the side panel that hosts the bookmark list once its children are inflated.
 * onFinishInflate looks up the list, the empty-state placeholder and the scrollbar. It attaches a
 * single-column GridLayoutManager, a BookmarkAdapter, the swipe menu and its click listener, makes
 * the list the adapter's item listener, and wires the add buttons and id_btn_goto_trial. It also
 * registers BookmarkChangeListener on the host activity's bookmarkStore, so store changes notify
 * the adapter, scroll to the affected row and, through updateEmptyState, switch between the
 * placeholder and the list.
 */
package com.belvirix.flexcilnote.miveVia.belradex.bookmark;

import app.settings.ui.MultiActionClickListener2;
import app.analytics.CacheUtils;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.ColorChangeCallback;
import app.constants.LayoutMetrics;
import app.ui.listeners.ClickHandler;
import menus.BookmarkMenuClickListener;
import androidx.activity.ViewActionRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.CustomRecyclerViewVerticalScrollbar;

import swipemenu.SwipeMenuProvider;
import ui.belradex.listeners.SideItemClickListener;

public final class SideBookmarkLayout extends FrameLayout {
    public static final int $stable = 0;
    /**
     * The view fields are filled in onFinishInflate and stay null if an id is missing or has a
     * different type.
     */
    public BookmarkRecyclerView recyclerView;
    public ViewGroup noBookmarksLayout;
    public GridLayoutManager layoutManager;
    public CustomRecyclerViewVerticalScrollbar scrollbar;
    public final SwipeMenuProvider swipeMenuCreator = new SwipeMenuProvider(5, this);
    public BookmarkAdapter adapter;

    public SideBookmarkLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        AnnotationPageIndex annotationPageIndex;

        noBookmarksLayout = findViewById(R.id.id_none_bookmarks_layout) instanceof ViewGroup ? (ViewGroup)findViewById(R.id.id_none_bookmarks_layout) : null;
        recyclerView = findViewById(R.id.id_bookmark_recycler) instanceof BookmarkRecyclerView ? (BookmarkRecyclerView)findViewById(R.id.id_bookmark_recycler) : null;
        scrollbar = (CustomRecyclerViewVerticalScrollbar)findViewById(R.id.id_bookmark_recyclerview_scrollbar);
        // Span count 1 gives a single column; BookmarkRecyclerView's drag hit-testing only works
        // with a GridLayoutManager.
        layoutManager = new GridLayoutManager(getContext(), 1);

        adapter = new BookmarkAdapter();
        Context context = getContext();
        BookmarkAdapter adapter = this.adapter;
        if (adapter != null) {
            // BookmarkRecyclerView's drop handling reads adapter.context to reach the activity's
            // bookmarkStore, so it has to be set here.
            adapter.context = context;
        }

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        Context context2 = getContext();
        MiveViaActivity miveViaActivity = context2 instanceof MiveViaActivity ? (MiveViaActivity) context2 : null;
        // Null when the host is not a MiveViaActivity; then the menu listener and trial button get
        // a null store and no change listener is registered.
        AnnotationPageIndex annotationPageIndex2 = miveViaActivity != null ? miveViaActivity.bookmarkStore : null;

        if (recyclerView != null) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        }

        if (recyclerView != null) {
            recyclerView.setOnItemMenuClickListener(new BookmarkMenuClickListener(annotationPageIndex2, this));
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }

        if (adapter != null) {
            // Row clicks and long clicks are routed to the list's onBookmarkClick and
            // onBookmarkLongClick.
            adapter.itemListener = recyclerView;
        }

        // The custom scrollbar is bound to the list and fed its scroll events only while
        // LayoutMetrics.smoothPenEnabled is set.
        if(LayoutMetrics.smoothPenEnabled) {
            var thisScrollbar = this.scrollbar;

            if (thisScrollbar != null) {
                thisScrollbar.setRecyclerView(recyclerView);
            }

            if (recyclerView != null) {
                recyclerView.addOnScrollListener(new CustomRecyclerViewVerticalScrollbar.ScrollListener(this.scrollbar));
            }
        }

        View view = findViewById(R.id.id_add_bookmark_icon);
        view = view instanceof View ? view : null;

        if (view != null) {
            view.setOnClickListener(new ClickHandler(5, this));
        }

        View view_1 = findViewById(R.id.id_add_bookmark_btn);
        view_1 = view_1 instanceof View ? view_1 : null;

        if (view_1 != null) {
            view_1.setOnClickListener(new MultiActionClickListener2(5, this));
        }

        annotationPageIndex = annotationPageIndex2;

        if (annotationPageIndex != null) {
            // A plain assignment, so this replaces whatever listener the store held before.
            annotationPageIndex.errorListener = new SideBookmarkLayout.BookmarkChangeListener();
        }

        View view_2 = findViewById(R.id.id_btn_goto_trial);
        view_2 = view_2 instanceof ImageButton ? (ImageButton) view_2 : null;

        if(view_2 != null) {
            view_2.setOnClickListener(new SideItemClickListener(annotationPageIndex2, 1));
        }

        updateFreeBannerVisibility();
    }

    public final void updateFreeBannerVisibility() {
        View view = findViewById(R.id.id_annotation_freebanner);
        view = view instanceof View ? view : null;

        // The banner shows only while CacheUtils.enabled is
        // set.
        if (CacheUtils.enabled) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives store changes by adapter index; the bookmark-key arguments are not used, only the
     * index.
     */
    public final class BookmarkChangeListener implements ColorChangeCallback {

        @Override
        public final void onAdd(int index, String addedBookmarkKey) {
            RecyclerView.Adapter adapter = SideBookmarkLayout.this.adapter;
            if (adapter != null) {
                // Inserted before scrolling so the new row exists at index when scrollAndHighlight
                // runs.
                adapter.notifyItemInserted(index);
            }

            BookmarkRecyclerView recyclerView = SideBookmarkLayout.this.recyclerView;

            if(recyclerView != null) {
                recyclerView.scrollAndHighlight(index);
            }

            postDelayed(new ViewActionRunnable(20, SideBookmarkLayout.this), (long)400);
        }

        @Override
        public final void onRemove(int index, String removedBookmarkKey) {
            RecyclerView.Adapter adapter = SideBookmarkLayout.this.adapter;

            if (adapter != null) {
                adapter.notifyItemRemoved(index);
            }

            // Refreshes the placeholder so removing the last bookmark shows the empty layout.
            SideBookmarkLayout.updateEmptyState(SideBookmarkLayout.this);
        }

        @Override
        public final void onUpdate(int index, String updatedBookmark) {
            RecyclerView.Adapter adapter = SideBookmarkLayout.this.adapter;
            if (adapter != null) {
                // Rebinds just that row and brings it into view; BookmarkRenameCallback reaches
                // this with its index.
                adapter.notifyItemChanged(index);
            }

            BookmarkRecyclerView recyclerView = SideBookmarkLayout.this.recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollAndHighlight(index);
            }

            SideBookmarkLayout.updateEmptyState(SideBookmarkLayout.this);
        }

        @Override
        public final void onReset() {
            RecyclerView.Adapter adapter = SideBookmarkLayout.this.adapter;

            if(adapter != null) {
                // Rebinds all rows, then re-checks whether the list is empty.
                adapter.notifyDataSetChanged();
            }

            SideBookmarkLayout.updateEmptyState(SideBookmarkLayout.this);
        }

        @Override
        public final void onOpen() {
            SideBookmarkLayout.this.updateFreeBannerVisibility();
        }
    }

    /**
     * A null adapter counts as non-empty, so the list stays visible; a count of zero or less shows
     * the placeholder and hides the list.
     */
    public static final void updateEmptyState(SideBookmarkLayout layout) {
        BookmarkAdapter adapter = layout.adapter;

        if((adapter != null) && (adapter.getItemCount() <= 0)) {
            // 아이템 카운트가 없는 경우

            if(layout.noBookmarksLayout != null) {
                layout.noBookmarksLayout.setVisibility(VISIBLE);
            }

            if(layout.recyclerView != null) {
                layout.recyclerView.setVisibility(GONE);
            }
        }
        else {
            // 아이템이 있는 경우.
            if(layout.noBookmarksLayout != null) {
                layout.noBookmarksLayout.setVisibility(GONE);
            }

            if(layout.recyclerView != null) {
                layout.recyclerView.setVisibility(VISIBLE);
            }
        }
    }
}
