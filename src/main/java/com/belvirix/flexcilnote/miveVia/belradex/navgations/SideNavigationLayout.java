/*
 * Hosts the side page-navigation list and reacts to page callbacks from the activity's
 * bookmarkStore. onFinishInflate builds a one-column GridLayoutManager and a NavigationAdapter
 * that share it, and attaches both to the RecyclerView. It also connects the custom scrollbar when
 * LayoutMetrics.smoothPenEnabled is set. Finally, it registers a SideNavigationListener as the
 * bookmarkStore's selectionListener. That listener refreshes all rows on onEnd, moves the
 * selection and scrolls the list on onLayoutChanged, and posts a task on onPageChanged while the
 * list is visible.
 */
package com.belvirix.flexcilnote.miveVia.belradex.navgations;

import android.view.View;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.PageCallback;
import app.constants.LayoutMetrics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.e_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.CustomRecyclerViewVerticalScrollbar;

import androidx.annotation.NonNull;

public final class SideNavigationLayout extends LinearLayout {

    public static final int DEFAULT_INDEX;
    public GridLayoutManager layoutManager;
    public CustomRecyclerViewVerticalScrollbar scrollbar;
    public RecyclerView recyclerView;
    public NavigationAdapter adapter;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Both views are looked up by id and may be null; each later step checks for null before
        // using them.
        this.recyclerView = (RecyclerView) this.findViewById(R.id.id_side_nav_recycler);
        this.scrollbar = (CustomRecyclerViewVerticalScrollbar) this.findViewById(R.id.id_nav_recyclerview_scrollbar);

        // One column, so the rows form a vertical list. The adapter gets this same instance so it
        // can find row views in setSelectedPosition.
        this.layoutManager = new GridLayoutManager(getContext(), 1);


        Context context1 = getContext();


        NavigationAdapter adadpter2 = new NavigationAdapter();
        // -1 marks no selection, so the first layout change with a page index of 0 or more selects
        // that page.
        adadpter2.selectedPosition = -1;

        adadpter2.context = context1;
        adadpter2.layoutManager = layoutManager;
        this.adapter = adadpter2;

        RecyclerView recycler = this.recyclerView;
        if (recycler != null) {
            recycler.setAdapter(adadpter2);
        }

        RecyclerView recycler2 = this.recyclerView;
        if (recycler2 != null) {
            recycler2.setLayoutManager(this.layoutManager);
        }

        // The scrollbar is connected to the list, and told of its scrolls, only when this flag is
        // on.
        if (LayoutMetrics.smoothPenEnabled) {
            CustomRecyclerViewVerticalScrollbar bar = this.scrollbar;
            if (bar != null) {
                bar.setRecyclerView(this.recyclerView);
            }

            recycler2 = this.recyclerView;
            if (recycler2 != null) {
                CustomRecyclerViewVerticalScrollbar bar2 = this.scrollbar;
                recycler2.addOnScrollListener(new CustomRecyclerViewVerticalScrollbar.ScrollListener(bar2));
            }
        }

        Context context2 = this.getContext();
        MiveViaActivity activity = context2 instanceof MiveViaActivity ? (MiveViaActivity) context2 : null;
        AnnotationPageIndex pageIndex;
        if (activity != null) {
            pageIndex = activity.bookmarkStore;
        } else {
            pageIndex = null;
        }

        if (pageIndex != null) {
            // Replaces any listener already set on bookmarkStore with one bound to this layout;
            // without a MiveViaActivity host no callbacks arrive.
            pageIndex.selectionListener = this.new SideNavigationListener();
        }

    }

    public SideNavigationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final class SideNavigationListener implements PageCallback {
        @Override
        public final void onEnd() {
            RecyclerView.Adapter navAdapter = SideNavigationLayout.this.adapter;
            if (navAdapter != null) {
                // Rebinds every row, which also re-derives the framed current page.
                navAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void onLayoutChanged(int currentVisiblePage, int numberOfVisiblePages, boolean isTwoPageViewMode, boolean isVerticalMode, boolean centerScroll) {
            if (SideNavigationLayout.this.recyclerView != null) {
                NavigationAdapter navAdapter = SideNavigationLayout.this.adapter;
                int adapterSelectedPosition = navAdapter != null ? navAdapter.selectedPosition : -1;

                // Selection moves when the current page is after the selected one, or the selected
                // position lies past the last visible page. From -1, any page index of 0 or more
                // qualifies.
                if ((currentVisiblePage > adapterSelectedPosition || adapterSelectedPosition > currentVisiblePage + numberOfVisiblePages - 1) && navAdapter != null) {
                    // Example: selected 5, current 4, one visible page. 4 > 5 fails but 5 > 4 + 1
                    // - 1 holds, so the selection moves to 4. With selected 4, current 3 and two
                    // visible pages, neither test holds, so 4 stays selected.
                    navAdapter.setSelectedPosition(currentVisiblePage);
                }

                // Scrolling happens only in vertical or two-page mode; in other modes only the
                // selection changes.
                if (isVerticalMode || isTwoPageViewMode) {
                    int firstPosition;
                    int lastPosition = 0;

                    if (isVerticalMode) {
                        GridLayoutManager gridManager = SideNavigationLayout.this.layoutManager;
                        if (gridManager != null) {
                            // Vertical mode counts only fully visible rows, so a partly cut-off
                            // current row still causes a scroll. Two-page mode accepts partly
                            // visible rows.
                            firstPosition = gridManager.findFirstCompletelyVisibleItemPosition();
                        } else {
                            firstPosition = 0;
                        }
                    } else {
                        // GridLayoutManager is a LinearLayoutManager, so the same instance serves
                        // here.
                        LinearLayoutManager vlm = SideNavigationLayout.this.layoutManager;
                        if(vlm != null){
                            firstPosition = vlm.findFirstVisibleItemPosition();
                        } else {
                            firstPosition = 0;
                        }

                    }

                    // With no matching row, the layout manager returns RecyclerView.NO_POSITION
                    // (-1) for both ends, so any page index of 0 or more leads to a scroll.
                    if (isVerticalMode) {
                        GridLayoutManager gridVar2 = SideNavigationLayout.this.layoutManager;
                        if(gridVar2 != null){
                            lastPosition = gridVar2.findLastCompletelyVisibleItemPosition();
                        }

                    } else {
                        LinearLayoutManager vlm = SideNavigationLayout.this.layoutManager;
                        if(vlm != null){
                            lastPosition = vlm.findLastVisibleItemPosition();
                        }

                    }

                    // Scroll only when the page lies outside the visible range.
                    if (currentVisiblePage < firstPosition || currentVisiblePage > lastPosition) {
                        RecyclerView recycler = SideNavigationLayout.this.recyclerView;
                        // The list jumps without animation when
                        // hidden or when centerScroll is false. It animates only on a visible list
                        // with centerScroll.
                        if (recycler == null || recycler.getVisibility() != View.VISIBLE || !centerScroll) {
                            recycler = SideNavigationLayout.this.recyclerView;
                            if (recycler != null) {
                                recycler.scrollToPosition(currentVisiblePage);
                            }
                            // Returns so that the smooth scroll below is not also started.
                            return;
                        }


                        recycler = SideNavigationLayout.this.recyclerView;
                        if (recycler != null) {
                            recycler.smoothScrollToPosition(currentVisiblePage);
                        }

                    }
                }
            }
        }

        @Override
        public final void onPageChanged(
                @Nullable String nPageKey) {
            // Does nothing while the list is missing or not visible.
            if (SideNavigationLayout.this.recyclerView != null) {
                RecyclerView recycler_view = SideNavigationLayout.this.recyclerView;
                if (recycler_view.getVisibility() == View.VISIBLE) {
                    // Posted to this view, so the work runs later on the UI thread rather than
                    // inside this callback.
                    SideNavigationLayout.this.post(new e_2(SideNavigationLayout.this, 15,nPageKey));
                }
            }

        }

        @Override
        public final void onStart() {
        }

        public SideNavigationListener() {
        }
    }

    static {
        DEFAULT_INDEX = 0;
    }

}
