/*
 * Sizes the columns of a GridLayoutManager to fit the view's width. The count is the content width
 * divided by gridItemWidth, recomputed on width changes and, after a short delay, on configuration
 * changes. Each recompute reports to an optional listener and asks the adapter to rebind all
 * items. Width-driven recomputes pause while layoutAnimating is set.
 */
package com.belvirix.flexcilnote.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.dmc.R;

public class GridRecyclerView extends RecyclerView {

    public static final int DEFAULT_VALUE = 0;
    public int lastWidth;
    public boolean layoutAnimating;
    public GridSpanCountListener gridSpanCountListener;

    public float gridItemWidth;

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // One column slot is an item's width plus its margin, both read as pixel dimensions.
        this.gridItemWidth = getResources().getDimension(R.dimen.grid_item_width) + getResources().getDimension(R.dimen.grid_item_margin);
    }

    public void updateSpanCount(int widthPx, boolean isReset) {
        GridLayoutManager gridLayoutManager;
        // Example: widthPx 1000 with 20 px padding on each side leaves 960; with a 300 px slot
        // that is 3.2, truncated to 3 columns.
        int paddingRight = getPaddingRight() + getPaddingLeft();
        int contentWidth = widthPx - paddingRight;
        float itemWidth = this.gridItemWidth;
        int max = Math.max(itemWidth <= 0.0f ? 1 : (int) (contentWidth / itemWidth), 1);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager) layoutManager;
        } else {
            gridLayoutManager = null;
        }
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanCount(max);
        }
        GridSpanCountListener gridSpanCountListener = this.gridSpanCountListener;
        if (gridSpanCountListener != null) {
            gridSpanCountListener.onSpanCountUpdated(contentWidth, max);
        }
        // Every item is marked changed so it rebinds against the new column count; an empty
        // adapter gives a range of zero items.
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

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // -1 is MATCH_PARENT, so the view stretches to the parent's new width before it is
        // measured again.
        getLayoutParams().width = -1;
        super.onConfigurationChanged(newConfig);
        // Recompute the span count once the new width has been laid out
        postDelayed(() -> updateSpanCount(getWidth(), true), 100L);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height-only changes are skipped by the width comparison; lastWidth starts at 0, so the
        // first real width always triggers a recompute.
        if (!this.layoutAnimating) {
            int width = getWidth();
            if (this.lastWidth != width) {
                this.lastWidth = width;
                updateSpanCount(width, true);
            }
        }
    }

    public final void setGridItemWidth(float width) {
        this.gridItemWidth = width;
    }

    public final void setLayoutAnimating(boolean animating) {
        this.layoutAnimating = animating;
    }

    public final void setOnUpdateGridSpanCountListener(GridSpanCountListener listener) {
        this.gridSpanCountListener = listener;
    }

    public interface GridSpanCountListener {
        void onSpanCountUpdated(int recyclerViewWidthPx, int spanCount);
    }
}
