/*
 * Runs the side outline panel: a one-column list of outline rows with a swipe menu, an optional
 * custom scrollbar, two add controls and a placeholder shown when there are no outlines.
 * onFinishInflate looks up the child views, creates and loads an OutlineAdapter, and attaches it
 * to the OutlineRecyclerView. It makes that view the adapter's row listener and installs an
 * OutlineListener as the bookmark store's state callback. The store then drives the panel through
 * that callback: a load scrolls to a key, a change redraws one row, a removal or completion
 * rebuilds the tree and refreshes the empty state, and a failure expands the path to an item.
 * updateEmptyState shows either the list or the placeholder, not both.
 */
package com.belvirix.flexcilnote.miveVia.belradex.outline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.p0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.ui.MultiActionClickListener2;
import kotlin.jvm.internal.Intrinsics;
import app.ui.listeners.ClickHandler;
import app.constants.LayoutMetrics;
import menus.ItemMenuClickListener;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.PageStateCallback;
import swipemenu.SwipeMenuProvider;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.CustomRecyclerViewVerticalScrollbar;

import kotlin.collections.CollectionsKt;

import ui.tree.OutlineAdapterBase;
import ui.tree.OutlineUtils;

import outline.OutlineNode;

import java.util.ArrayList;
import java.util.Iterator;

public final class SideOutlineLayout extends FrameLayout {
    public static final int defaultIndex = 0;
    public ViewGroup noneOutlinesLayout;
    /**
     * Null when the view with id_outlines_recyclerview is missing or is not an
     * OutlineRecyclerView; each use below checks for null first.
     */
    public OutlineRecyclerView outlineRecyclerView;
    public CustomRecyclerViewVerticalScrollbar scrollbar;
    public GridLayoutManager layoutManager;
    public OutlineAdapter outlineAdapter;
    /**
     * Built in the constructor with 6 and this layout, so it exists before inflation finishes and
     * onFinishInflate can hand it to the recycler view.
     */
    public final SwipeMenuProvider swipeMenuCreator;

    public SideOutlineLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.swipeMenuCreator = new SwipeMenuProvider(6, this);
    }

    /**
     * Runs once the XML children exist, so findViewById can reach them. The adapter is reloaded
     * before it is attached, so the first layout already shows the store's outline.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_none_outlines_layout);
        this.noneOutlinesLayout = findViewById instanceof ViewGroup ? (ViewGroup) findViewById : null;
        View findViewById2 = findViewById(R.id.id_outlines_recyclerview);
        this.outlineRecyclerView = findViewById2 instanceof OutlineRecyclerView ? (OutlineRecyclerView) findViewById2 : null;
        // Unlike the lookups around it, this is a plain cast: a view of another type throws
        // ClassCastException, and a missing view gives null.
        this.scrollbar = (CustomRecyclerViewVerticalScrollbar) findViewById(R.id.id_outlines_recyclerview_scrollbar);
        getContext();
        this.layoutManager = new GridLayoutManager(getContext(), 1);
        Context context = getContext();
        OutlineAdapter outlineAdapter = new OutlineAdapter(context);
        this.outlineAdapter = outlineAdapter;
        // The indent is 14 density units turned into pixels and cut toward zero; a density of 2.75
        // gives (int) 38.5 = 38 pixels.
        outlineAdapter.indentWidth = (int) (LayoutMetrics.density * 14);
        outlineAdapter.reload();

        OutlineRecyclerView outlineRecyclerView = this.outlineRecyclerView;
        if (outlineRecyclerView != null) {
            outlineRecyclerView.setLayoutManager(this.layoutManager);
        }
        OutlineRecyclerView outlineRecyclerView2 = this.outlineRecyclerView;
        if (outlineRecyclerView2 != null) {
            outlineRecyclerView2.setSwipeMenuCreator(this.swipeMenuCreator);
        }
        OutlineRecyclerView outlineRecyclerView3 = this.outlineRecyclerView;
        if (outlineRecyclerView3 != null) {
            outlineRecyclerView3.setOnItemMenuClickListener(new ItemMenuClickListener(3, this));
        }
        OutlineRecyclerView outlineRecyclerView4 = this.outlineRecyclerView;
        if (outlineRecyclerView4 != null) {
            outlineRecyclerView4.setAdapter(this.outlineAdapter);
        }
        OutlineAdapter outlineAdapter2 = this.outlineAdapter;
        if (outlineAdapter2 != null) {
            // The recycler view is also the row listener, so it implements OutlineItemListener;
            // bindItem copies this reference onto every holder.
            outlineAdapter2.itemClickListener = this.outlineRecyclerView;
        }
        // The custom scrollbar is wired only when smoothPenEnabled is set. checkNotNull below
        // throws NullPointerException if the recycler view exists but the scrollbar view does not.
        if (LayoutMetrics.smoothPenEnabled) {
            CustomRecyclerViewVerticalScrollbar customRecyclerViewVerticalScrollbar = this.scrollbar;
            if (customRecyclerViewVerticalScrollbar != null) {
                customRecyclerViewVerticalScrollbar.setRecyclerView(this.outlineRecyclerView);
            }
            OutlineRecyclerView outlineRecyclerView5 = this.outlineRecyclerView;
            if (outlineRecyclerView5 != null) {
                CustomRecyclerViewVerticalScrollbar customRecyclerViewVerticalScrollbar2 = this.scrollbar;
                Intrinsics.checkNotNull(customRecyclerViewVerticalScrollbar2);
                outlineRecyclerView5.addOnScrollListener(
                        new CustomRecyclerViewVerticalScrollbar.ScrollListener(
                                customRecyclerViewVerticalScrollbar2));
            }
        }
        View findViewById3 = findViewById(R.id.id_add_outline_icon);
        if (!(findViewById3 instanceof View)) {
            findViewById3 = null;
        }
        // Both add controls are optional; a missing view simply gets no click handler.
        if (findViewById3 != null) {
            findViewById3.setOnClickListener(new ClickHandler(6, this));
        }
        View findViewById4 = findViewById(R.id.id_add_outline_btn);
        if (!(findViewById4 instanceof View)) {
            findViewById4 = null;
        }
        if (findViewById4 != null) {
            findViewById4.setOnClickListener(new MultiActionClickListener2(6, this));
        }
        Context context2 = getContext();
        // Outline data comes only from a MiveViaActivity host; under any other context the
        // panel never receives callbacks.
        MiveViaActivity miveViaActivity = context2 instanceof MiveViaActivity ? (MiveViaActivity) context2 : null;
        AnnotationPageIndex annotationPageIndex =
                miveViaActivity != null ? miveViaActivity.bookmarkStore : null;
        if (annotationPageIndex != null) {
            // state is a single field, so this replaces any callback set earlier on the same
            // store.
            annotationPageIndex.state = new OutlineListener();
        }
    }

    /**
     * Each callback reaches the panel through SideOutlineLayout.this, so the store keeps this
     * layout referenced while it holds the listener.
     */
    public final class OutlineListener implements PageStateCallback {
        @Override
        public final void onReady() {
            int index = defaultIndex;
        }

        /**
         * Scrolling by key is left to the recycler view; before inflation has found that view,
         * nothing happens.
         */
        @Override
        public final void onLoaded(String outlineKey) {
            OutlineRecyclerView outlineRecyclerView2 = SideOutlineLayout.this.outlineRecyclerView;
            if (outlineRecyclerView2 != null) {
                outlineRecyclerView2.scrollToOutlineKey(outlineKey);
            }
        }

        /**
         * Finds the node for the key in the store's current pages, then the matching tree item,
         * and redraws only that row. A key with no matching node or tree item is ignored.
         */
        @Override
        public final void onChanged(String outlineKey) {
            OutlineRecyclerView outlineRecyclerView = SideOutlineLayout.this.outlineRecyclerView;
            if (outlineRecyclerView != null) {
                RecyclerView.Adapter originAdapter = outlineRecyclerView.getOriginAdapter();
                OutlineAdapterBase adapter = originAdapter instanceof OutlineAdapter ? (OutlineAdapter) originAdapter : null;
                if (adapter != null) {
                    Context context = outlineRecyclerView.getContext();
                    MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                    AnnotationPageIndex annotationPageIndex =
                            miveViaActivity != null ? miveViaActivity.bookmarkStore : null;
                    if (annotationPageIndex != null) {
                        ArrayList pages = annotationPageIndex.getPages();
                        if (pages != null) {
                            OutlineNode find =
                                    OutlineNode.findByKey(outlineKey, pages);
                            if (find != null) {
                                OutlineUtils.OutlineItem findItem =
                                        OutlineUtils.findItem(adapter.tree.items, find);
                                Integer position = null;
                                if (findItem != null) {
                                    int indexOf = adapter.tree.items.indexOf(findItem);
                                    // A negative index means the item is not in the list, so
                                    // position stays null and no row is redrawn.
                                    if (indexOf >= 0) {
                                        position = indexOf;
                                    }
                                }
                                if (position != null) {
                                    RecyclerView.Adapter recyclerAdapter = outlineRecyclerView.getAdapter();
                                    if (recyclerAdapter != null) {
                                        recyclerAdapter.notifyItemChanged(position);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Rebuilds the whole tree from the store and signals a full data change, because a removal
         * can shift every later position. The empty state is refreshed in case the last outline is
         * gone, and a follow-up runnable built with 14 and the key goes to post, which runs it
         * after this callback returns.
         */
        @Override
        public final void onRemoved(String outlineKey) {
            OutlineAdapter outlineAdapter = SideOutlineLayout.this.outlineAdapter;
            if (outlineAdapter != null) {
                outlineAdapter.reload();
            }
            OutlineAdapter outlineAdapter2 = SideOutlineLayout.this.outlineAdapter;
            if (outlineAdapter2 != null) {
                outlineAdapter2.notifyDataSetChanged();
            }
            updateEmptyState(SideOutlineLayout.this);
            post(new p0_2(SideOutlineLayout.this, 14, outlineKey));
        }

        /**
         * Finds the node for the key and its tree item, then opens every collapsed item on the
         * path to it. Keys that do not resolve change nothing.
         */
        @Override
        public final void onFailed(String outlineKey) {
            OutlineRecyclerView outlineRecyclerView = SideOutlineLayout.this.outlineRecyclerView;
            if (outlineRecyclerView != null) {
                RecyclerView.Adapter originAdapter = outlineRecyclerView.getOriginAdapter();
                OutlineAdapterBase adapter = originAdapter instanceof OutlineAdapter ? (OutlineAdapter) originAdapter : null;
                if (adapter != null) {
                    Context context = outlineRecyclerView.getContext();
                    MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                    AnnotationPageIndex annotationPageIndex =
                            miveViaActivity != null ? miveViaActivity.bookmarkStore : null;
                    if (annotationPageIndex != null) {
                        ArrayList pages = annotationPageIndex.getPages();
                        if (pages != null) {
                            OutlineNode find =
                                    OutlineNode.findByKey(outlineKey, pages);
                            if (find != null) {
                                OutlineUtils.OutlineItem findItem =
                                        OutlineUtils.findItem(adapter.tree.items, find);
                                // Ancestors are revisited even when the item itself is already
                                // expanded.
                                if (findItem != null) {
                                    // collect the item and up to 64 of its ancestors
                                    ArrayList<OutlineUtils.OutlineItem> list = new ArrayList<OutlineUtils.OutlineItem>();
                                    list.add(findItem);
                                    OutlineUtils.OutlineItem parentItem = findItem.parent;
                                    // For an item three levels below a root, the list ends with 4
                                    // entries: the item, its parent, its grandparent and the root.
                                    for (int depth = 0; parentItem != null && depth < 64; depth++, parentItem = parentItem.parent) {
                                        list.add(parentItem);
                                    }
                                    // expand from the root down to the item
                                    for (Iterator iterator = CollectionsKt.reversed(list).iterator(); iterator.hasNext();) {
                                        OutlineUtils.OutlineItem item = (OutlineUtils.OutlineItem) iterator.next();
                                        // Only collapsed items are passed to expand; already open
                                        // ones are left unchanged.
                                        if (!item.expanded) {
                                            adapter.tree.expand(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Does the same rebuild, full change signal and empty-state refresh as onRemoved, without
         * the posted follow-up.
         */
        @Override
        public final void onDone() {
            OutlineAdapter outlineAdapter = SideOutlineLayout.this.outlineAdapter;
            if (outlineAdapter != null) {
                outlineAdapter.reload();
            }
            OutlineAdapter outlineAdapter2 = SideOutlineLayout.this.outlineAdapter;
            if (outlineAdapter2 != null) {
                outlineAdapter2.notifyDataSetChanged();
            }
            updateEmptyState(SideOutlineLayout.this);
        }
    }

    /**
     * A null adapter counts as not empty, so the list is shown. A tree count of 0 shows the
     * placeholder and hides the list.
     */
    public static final void updateEmptyState(SideOutlineLayout layout) {
        // The local named OutlineAdapter is a View that holds each of the two target views in
        // turn.
        View OutlineAdapter;
        boolean isEmpty = false;
        if (layout.outlineAdapter != null) {
            isEmpty = layout.outlineAdapter.tree.getCount() <= 0;
        }
        if (isEmpty) {
            OutlineAdapter = layout.noneOutlinesLayout;
            if (OutlineAdapter != null) {
                // Hidden as GONE, the view also takes no space.
                OutlineAdapter.setVisibility(View.VISIBLE);
            }
            OutlineAdapter = layout.outlineRecyclerView;
            if (OutlineAdapter != null) {
                OutlineAdapter.setVisibility(View.GONE);
            }
        } else {
            OutlineAdapter = layout.noneOutlinesLayout;
            if (OutlineAdapter != null) {
                OutlineAdapter.setVisibility(View.GONE);
            }
            OutlineAdapter = layout.outlineRecyclerView;
            if (OutlineAdapter != null) {
                OutlineAdapter.setVisibility(View.VISIBLE);
            }
        }
    }
}
