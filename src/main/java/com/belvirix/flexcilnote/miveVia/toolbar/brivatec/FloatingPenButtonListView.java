/*
 * A pen-button list for the floating toolbar that uses one fixed item size from a dimension
 * resource in both orientations. It sizes its recycler view to the width the adapter reports for
 * that size. updateListWidth and getRequiredWidth both ask the adapter's getItemOffset for that
 * width. refreshList and setTextFlipDegree change the adapter state and then make it rebind every
 * item.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.brivatec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.LayoutMetrics;
import app.brivatec.BrivaTecAdapter;

import com.belvirix.flexcilnote.dmc.R;

public final class FloatingPenButtonListView extends PenButtonListView {
    public FloatingPenButtonListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final int getItemSize(boolean portrait) {
        // The portrait flag is ignored, and the resource value is truncated to whole pixels.
        return (int) getResources().getDimension(R.dimen.floatingtoolbar_pencollection_size);
    }

    @Override
    public final void updateListWidth(boolean portrait) {
        Integer num = null;
        BrivaTecAdapter brivaTecAdapter = getItemListAdapter();
        if (brivaTecAdapter != null) {
            // The width comes from the adapter's getItemOffset for the current item size.
            num = Integer.valueOf(brivaTecAdapter.getItemOffset(getItemSize(portrait)));
        }
        View itemRecyclerView = getItemRecyclerView();
        ViewGroup.LayoutParams layoutParams = null;
        if (itemRecyclerView != null) {
            layoutParams = itemRecyclerView.getLayoutParams();
        }
        if (layoutParams != null && num != null) {
            // While no adapter is set, num is null and the width is left as it is.
            layoutParams.width = num.intValue();
        }
        RecyclerView itemRecyclerView2 = getItemRecyclerView();
        if (itemRecyclerView2 != null) {
            // requestLayout is needed so the changed width takes effect on the next layout pass.
            itemRecyclerView2.requestLayout();
        }
    }

    public final void refreshList() {
        resetItems();
        RecyclerView.Adapter itemListAdapter = getItemListAdapter();
        if (itemListAdapter != null) {
            itemListAdapter.notifyDataSetChanged();
        }
    }

    public final int getRequiredWidth() {
        // Portrait is taken to mean not landscape; without an adapter the width of a single item
        // is returned.
        int itemSize = getItemSize(!LayoutMetrics.isLandscape());
        BrivaTecAdapter brivaTecAdapter = getItemListAdapter();
        return brivaTecAdapter != null ? brivaTecAdapter.getItemOffset(itemSize) : itemSize;
    }

    public final void setTextFlipDegree(float degree) {
        BrivaTecAdapter brivaTecAdapter = getItemListAdapter();
        // An unchanged degree returns early and skips a full rebind; without an adapter nothing
        // happens.
        if (brivaTecAdapter != null && degree != brivaTecAdapter.rotationX) {
            int noPadding = 0;
            if (degree == 0.0f) {
                // At zero degrees a floating adapter gets a top padding of one density unit,
                // truncated (1 px at density 1, 2 px at density 2.5); any other degree, or a
                // non-floating adapter, gets none.
                brivaTecAdapter.topPadding = brivaTecAdapter.floating ? (int) LayoutMetrics.density : noPadding;
            } else {
                brivaTecAdapter.topPadding = 0;
            }
            brivaTecAdapter.rotationX = degree;
            // Rebinding all items applies the new rotation and padding together.
            brivaTecAdapter.notifyDataSetChanged();
        }
    }
}
