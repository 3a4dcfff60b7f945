package com.belvirix.flexcilnote.pdfNavigation;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import app.braronor.NavTouchActionListener;

/**
 * Touch handler for the trailing add-page cell: a tap reports the thumbnail's visible
 * screen rect to the adapter.
 */
public final class NavPageRectListener implements NavTouchActionListener {
    public final PdfNavigationAdapter adapter;
    public final PdfNavigationAdapter.NavPageViewHolder holder;
    public final int pageIndex;

    public NavPageRectListener(@NonNull PdfNavigationAdapter.NavPageViewHolder holder, @NonNull PdfNavigationAdapter adapter, int pageIndex) {
        this.holder = holder;
        this.adapter = adapter;
        this.pageIndex = pageIndex;
    }

    /**
     * Long presses are ignored on this cell.
     */
    @Override // app.braronor.NavTouchActionListener
    public void onLongPress(@NonNull View v) {
    }

    @Override // app.braronor.NavTouchActionListener
    public boolean onSingleTapUp() {
        Rect rect = new Rect();
        // Without a thumbnail the rect stays empty, all zeros, but it is still reported.
        NavPageThumbnailImageView thumbnail = this.holder.thumbnail;
        if (thumbnail != null) {
            thumbnail.getGlobalVisibleRect(rect);
        }
        this.adapter.notifyPageRect(this.pageIndex, rect);
        // The tap always counts as handled.
        return true;
    }
}
