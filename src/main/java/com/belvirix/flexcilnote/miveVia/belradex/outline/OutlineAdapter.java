/*
 * Builds an indented outline list for a RecyclerView from the host activity's bookmark store and
 * binds one row per visible tree item. reload walks every top-level OutlineNode recursively into a
 * fresh OutlineUtils tree and swaps it into the inherited tree field, which getItemCount and
 * bindItem then read by position. createItemHolder inflates a row and wires its click, long-click
 * and touch listeners. bindItem fills the title and a one-based page number, and stores a key only
 * for link rows. The adapter's click listener is copied onto each holder at bind time and cleared
 * again when the holder is recycled.
 */
package com.belvirix.flexcilnote.miveVia.belradex.outline;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.more.ClickActionListener;
import app.graphics.DrawableUtils;
import app.writing.callbacks.AnnotationPageIndex;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

import app.annotation.AnnotationRecord;

import outline.OutlineNode;

import ui.outline.listeners.OutlineHeaderLongClickListener;
import ui.outline.listeners.OutlineItemLongClickListener;
import ui.outline.listeners.OutlineTouchListener;

import ui.tree.OutlineAdapterBase;
import ui.tree.OutlineUtils;

import java.util.ArrayList;
import java.util.List;

public final class OutlineAdapter extends OutlineAdapterBase {
    public final Context context;
    /**
     * Read only inside bindItem, so a new listener reaches visible rows only after they are bound
     * again.
     */
    public OutlineItemListener itemClickListener;

    public interface OutlineItemListener {
        void onOutlineClick(String outlineKey);

        boolean onOutlineLongClick(int position, View anchor);
    }

    /**
     * Passes Boolean.FALSE to the base constructor, then turns the expand and collapse drawables
     * into bitmaps once and stores them in the inherited customExpandIcon and customCollapseIcon
     * fields.
     */
    public OutlineAdapter(Context context) {
        super(Boolean.FALSE);
        this.context = context;
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_treeadapter_expand, null);
        Bitmap bitmap = DrawableUtils.toBitmap(drawable);
        Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_treeadapter_collapse, null);
        Bitmap bitmap2 = DrawableUtils.toBitmap(drawable2);
        customExpandIcon = bitmap;
        customCollapseIcon = bitmap2;
    }

    /**
     * Adds items depth-first in preorder: a node is added before its children, so each subtree
     * follows its parent in child order. reload passes null as the parent for top-level nodes. The
     * recursion is as deep as the outline.
     */
    public static void addNodes(OutlineUtils tree, OutlineUtils.OutlineItem parent, OutlineNode node) {
        OutlineUtils.OutlineItem item = tree.addItem(parent, node);
        for (OutlineNode child : node.getChildren()) {
            addNodes(tree, item, child);
        }
    }

    // collects collapsed items with children whose record id is in ids, descending only into those
    public static void collectItems(OutlineUtils.OutlineItem item, List ids, List result) {
        Object data = item.data;
        AnnotationRecord record;
        if (data instanceof OutlineNode) {
            record = (OutlineNode) data;
        } else {
            record = null;
        }
        // An item whose data is not an OutlineNode stops the walk here, so none of its descendants
        // are checked.
        if (record == null) {
            return;
        }
        // Matching uses List.contains, so keys are compared with equals. For example, ids ["a"]
        // and a collapsed item with key "a" and 2 children adds that item, then visits both
        // children.
        if (ids.contains(record.getKey())) {
            List<OutlineUtils.OutlineItem> children = item.children;
            int i = 0;
            int count;
            if (children == null) {
                count = 0;
            } else {
                count = children.size();
            }
            if (!item.expanded && count > 0) {
                result.add(item);
                // i starts at 0 from its declaration; a null child returned by getChild is
                // skipped.
                for (; i < count; i++) {
                    OutlineUtils.OutlineItem child = item.getChild(i);
                    if (child != null) {
                        collectItems(child, ids, result);
                    }
                }
            }
        }
    }

    /**
     * Fills the row at an adapter position from tree.getItem. The cast throws ClassCastException
     * for any holder that is not an OutlineViewHolder. An OutlineViewHolder that is not an
     * OutlineItemViewHolder is left unchanged.
     */
    @Override
    public final void bindItem(OutlineAdapterBase.ItemHolder holder, int position) {
        OutlineViewHolder viewHolder = (OutlineViewHolder) holder;
        OutlineUtils.OutlineItem item = tree.getItem(position);
        OutlineItemViewHolder itemViewHolder;
        if (viewHolder instanceof OutlineItemViewHolder) {
            itemViewHolder = (OutlineItemViewHolder) viewHolder;
        } else {
            itemViewHolder = null;
        }
        if (itemViewHolder != null) {
            Object data = item.data;
            OutlineNode node;
            if (data instanceof OutlineNode) {
                node = (OutlineNode) data;
            } else {
                node = null;
            }
            View itemView = itemViewHolder.itemView;
            boolean isLink = false;
            // Clearing the background on every bind drops any background a recycled row still
            // carries.
            itemView.setBackgroundResource(0);
            TextView titleView = itemViewHolder.titleView;
            TextView pageView = itemViewHolder.pageView;
            // An item without an OutlineNode shows the literal "none", an empty page and no key.
            if (node == null) {
                if (titleView != null) {
                    titleView.setText("none");
                }
                if (pageView != null) {
                    pageView.setText("");
                }
                itemViewHolder.titleKey = null;
            } else {
                Integer linkType = node.getLinkType();
                // Only link type 1 marks a link; a null link type counts as no link.
                if (linkType != null && linkType.intValue() == 1) {
                    isLink = true;
                }
                Context context = this.context;
                MiveViaActivity activity;
                if (context instanceof MiveViaActivity) {
                    activity = (MiveViaActivity) context;
                } else {
                    activity = null;
                }
                AnnotationPageIndex annotationPageIndex;
                if (activity != null) {
                    annotationPageIndex = activity.bookmarkStore;
                } else {
                    annotationPageIndex = null;
                }
                Integer pageIndex;
                if (annotationPageIndex != null) {
                    // The page is looked up by the node's destination. It stays null when the
                    // context is not a MiveViaActivity or the store is null.
                    pageIndex = annotationPageIndex.getPageIndex(node.getDestination());
                } else {
                    pageIndex = null;
                }
                if (titleView != null) {
                    titleView.setText(node.getTitle());
                }
                // Page indices are zero-based but shown one-based, so index 0 shows "1". A null or
                // negative index blanks the page text.
                if (pageIndex != null && pageIndex.intValue() >= 0) {
                    if (pageView != null) {
                        android.support.v4.media.session.b_2.C(new Object[]{pageIndex.intValue() + 1}, 1, "%d",
                                "format(...)", pageView);
                    }
                } else if (pageView != null) {
                    pageView.setText("");
                }
                if (isLink) {
                    // Copying through a char array gives the holder its own String with the
                    // destination's characters.
                    char[] cs = node.getDestination().toCharArray();
                    itemViewHolder.titleKey = new String(cs);
                } else {
                    itemViewHolder.titleKey = null;
                }
            }
            itemViewHolder.clickListener = this.itemClickListener;
        }
    }

    @Override
    public final OutlineAdapterBase.ItemHolder createItemHolder(ViewGroup group) {
        Intrinsics.checkNotNull(group);
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.sidemenu_outline_listitem, group, true);
        OutlineItemViewHolder viewHolder = new OutlineItemViewHolder(this, view);
        View titleView = view.findViewById(R.id.id_outline_title_textview);
        viewHolder.titleView = titleView instanceof TextView ? (TextView) titleView : null;
        View pageView = view.findViewById(R.id.id_outline_title_pageview);
        viewHolder.pageView = pageView instanceof TextView ? (TextView) pageView : null;
        // The grab container gets the item long-click listener (given holder, adapter, container
        // and row) and a click listener. A row view that is a different object also gets header
        // long-click and touch handling.
        View grabContainer = view.findViewById(R.id.id_sidemenu_outline_grap_container);
        if (grabContainer != null) {
            grabContainer.setOnLongClickListener(new OutlineItemLongClickListener(viewHolder, this, grabContainer, view));
            grabContainer.setOnClickListener(new ClickActionListener(this, 6, viewHolder));
            if (view != grabContainer) {
                view.setOnLongClickListener(new OutlineHeaderLongClickListener(viewHolder));
                view.setOnTouchListener(new OutlineTouchListener(viewHolder));
            }
        }
        return viewHolder;
    }

    /**
     * Builds the new tree completely before assigning it. A host that is not a MiveViaActivity, a
     * null store or a null page list gives an empty tree. No change is signalled here, so
     * SideOutlineLayout calls notifyDataSetChanged after reload.
     */
    public final void reload() {
        OutlineUtils newTree = new OutlineUtils();
        Context context = this.context;
        MiveViaActivity activity;
        if (context instanceof MiveViaActivity) {
            activity = (MiveViaActivity) context;
        } else {
            activity = null;
        }
        AnnotationPageIndex annotationPageIndex;
        if (activity != null) {
            annotationPageIndex = activity.bookmarkStore;
        } else {
            annotationPageIndex = null;
        }
        List list;
        if (annotationPageIndex != null) {
            list = annotationPageIndex.getPages();
        } else {
            list = null;
        }
        if (list != null) {
            for (OutlineNode node : (List<OutlineNode>) list) {
                addNodes(newTree, null, node);
            }
        }
        tree = newTree;
    }

    @Override
    public final int getItemCount() {
        return tree.getCount();
    }

    /**
     * Runs the base handler first, then reset, which for item rows drops the click listener until
     * bindItem sets it again.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        OutlineViewHolder viewHolder = (OutlineViewHolder) holder;
        super.onViewRecycled(viewHolder);
        viewHolder.reset();
    }

    /**
     * reset does nothing here and is the hook onViewRecycled calls; item holders override it.
     */
    public class OutlineViewHolder extends OutlineAdapterBase.ItemHolder {
        public void reset() {
        }

        public OutlineViewHolder(OutlineAdapterBase adapter, View view) {
            // adapter.super(view) is Java's qualified inner-class constructor call, which ties the
            // holder to the given adapter instance.
            adapter.super(view);
        }
    }

    /**
     * titleKey holds the link destination for link rows and null otherwise; clickListener is the
     * adapter's listener as of the last bind.
     */
    public final class OutlineItemViewHolder extends OutlineViewHolder {
        public static final int defaultLevel = 0;
        public OutlineItemListener clickListener;
        public TextView titleView;
        public TextView pageView;
        public String titleKey;

        @SuppressLint({"ClickableViewAccessibility"})
        public OutlineItemViewHolder(OutlineAdapterBase adapter, View view) {
            super(adapter, view);
        }

        @Override
        public final void reset() {
            clickListener = null;
        }
    }
}
