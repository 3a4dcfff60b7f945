/*
 * Adds a grid or list mode on top of GridRecyclerView's column sizing. In grid mode the column
 * count comes from the width and the stored item width. In list mode it is fixed at one, so each
 * item spans the full row. setGridViewType stores the mode and can recompute at once.
 */
package com.belvirix.flexcilnote.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.popup.GridViewType;

public final class GridListRecyclerView extends GridRecyclerView {
    public GridViewType gridViewType = GridViewType.VIEWTYPE_GRID;

    public GridListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Unlike the base class, this version does not subtract padding and does not call the
     * span-count listener. It notifies the adapter only when isReset is true.
     */
    @Override
    public final void updateSpanCount(int widthPx, boolean isReset) {
        GridLayoutManager gridLayoutManager;
        if (this.gridViewType == GridViewType.VIEWTYPE_GRID) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                gridLayoutManager = (GridLayoutManager) layoutManager;
            } else {
                gridLayoutManager = null;
            }
            if (gridLayoutManager != null) {
                float itemWidth = this.gridItemWidth;
                // Example: widthPx 900 with gridItemWidth 300 gives 3 columns; with 1000 it gives
                // 0, clamped to 1, and a non-positive item width also yields 1.
                gridLayoutManager.setSpanCount(Math.max(itemWidth <= 0.0f ? 1 : (int) (widthPx / itemWidth), 1));
            }
        } else {
            RecyclerView.LayoutManager layoutManager2 = getLayoutManager();
            if (layoutManager2 instanceof GridLayoutManager) {
                gridLayoutManager = (GridLayoutManager) layoutManager2;
            } else {
                gridLayoutManager = null;
            }
            if (gridLayoutManager != null) {
                gridLayoutManager.setSpanCount(1);
            }
        }
        if (isReset) {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                int itemCount = 1;
                RecyclerView.Adapter currentAdapter = getAdapter();
                if (currentAdapter != null) {
                    itemCount = currentAdapter.getItemCount();
                }
                adapter.notifyItemRangeChanged(0, itemCount);
            }
        }
    }

    public final void setGridViewType(GridViewType gridViewType, boolean isReset) {
        Intrinsics.checkNotNullParameter(gridViewType, "type");
        this.gridViewType = gridViewType;
        // Without isReset the new mode is only stored and takes effect at the next updateSpanCount
        // call, such as one caused by a width change.
        if (isReset) {
            updateSpanCount(getWidth(), true);
        }
    }

    public final GridViewType getGridViewType() {
        return this.gridViewType;
    }
}
