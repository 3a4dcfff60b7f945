/*
 * Hosts the toolbar's pen buttons in a horizontal RecyclerView inside a FrameLayout.
 * BrivaTecAdapter supplies the buttons, and dragging is routed through PenButtonDragListener. The
 * list is refreshed by updatePenButtons, which reloads the pens, resizes the list to fit them and
 * then refreshes the selection. getItemSize is the override point that caps the width.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.brivatec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brivatec.BrivaTecAdapter;
import app.brivatec.BrivaTecDraggingListener;
import app.brivatec.PenButtonDragListener;

import com.belvirix.flexcilnote.ui.java.DragItemRecyclerView;

/**
 * The toolbar's pen list: the pens of PenManager as one row of buttons (BrivaTecAdapter) in a
 * PenButtonRecyclerView. A long press on a button starts dragging it (PenButtonDragListener); what
 * the drag does is reported to the dragging listener the toolbar sets. The list is as wide as its
 * buttons, up to getItemSize.
 */
public class PenButtonListView extends FrameLayout {
    public final PenButtonRecyclerView penButtonRecyclerView;
    public final GridLayoutManager layoutManager;
    public BrivaTecAdapter adapter;
    public BrivaTecDraggingListener brivaTecDraggingListener;
    public float dragOffsetX;
    public float dragOffsetY;

    public PenButtonListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A span count of 1 with horizontal orientation lays the buttons out in a single row.
        layoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
        penButtonRecyclerView = new PenButtonRecyclerView(context, null);
        penButtonRecyclerView.setLayoutManager(layoutManager);
        // The recycler gets its own drag listener, separate from the one the adapter gives its
        // buttons below.
        penButtonRecyclerView.setDragListener(new PenButtonListViewEmptyDragListener());
        // The last flag is true only when this view is a FloatingPenButtonListView.
        adapter = new BrivaTecAdapter(context, layoutManager, this instanceof FloatingPenButtonListView);
        adapter.setDragListener(new PenButtonDragListener(this));
        penButtonRecyclerView.setAdapter(adapter);
        // Starts at wrap-content width. updateListWidth later sets an explicit width.
        addView(penButtonRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final BrivaTecDraggingListener getBrivaTecDraggingListener() {
        return brivaTecDraggingListener;
    }

    public final void setBrivaTecDraggingListener(BrivaTecDraggingListener listener) {
        brivaTecDraggingListener = listener;
    }

    public final DragItemRecyclerView getItemRecyclerView() {
        return penButtonRecyclerView;
    }

    public final BrivaTecAdapter getItemListAdapter() {
        return adapter;
    }

    /** The widest the list may get; the docked toolbar shows every pen. */
    public int getItemSize(boolean portrait) {
        // Subclasses override this to cap how many buttons' width the list takes.
        return Integer.MAX_VALUE;
    }

    /** Sizes the list to its buttons, at most getItemSize wide. */
    public void updateListWidth(boolean portrait) {
        ViewGroup.LayoutParams layoutParams = penButtonRecyclerView.getLayoutParams();
        if (layoutParams != null && adapter != null) {
            // The adapter turns the cap into a pixel width. With no layout params the width is
            // left alone, but a layout is still requested.
            layoutParams.width = adapter.getItemOffset(getItemSize(portrait));
        }
        penButtonRecyclerView.requestLayout();
    }

    /** Reads the pens from PenManager again. */
    public final void resetItems() {
        if (adapter != null) {
            adapter.loadItems();
        }
    }

    /** Shows the current pens, with the selected one raised, at the width for the orientation. */
    public final void updatePenButtons(boolean portrait) {
        // Items are reloaded before the width is measured, so the width counts the new pens. The
        // adapter is notified only after both steps.
        resetItems();
        updateListWidth(portrait);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.updateSelection(false);
        }
    }

    /** Empties the list until the pens are read again. */
    public final void clearPenButtons() {
        if (adapter != null) {
            // Clears the adapter's list directly. resetItems or updatePenButtons fill it again.
            adapter.itemList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
