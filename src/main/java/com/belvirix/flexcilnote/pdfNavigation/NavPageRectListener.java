package com.belvirix.flexcilnote.pdfNavigation;

import android.graphics.Rect;
import android.view.View;

import org.jetbrains.annotations.NotNull;

import braronor.NavTouchActionListener;

/**
 * Touch handler for the trailing add-page cell: a long press reports the thumbnail's visible
 * screen rect to the adapter.
 */
public final class NavPageRectListener implements NavTouchActionListener {
    public final PdfNavigationAdapter adapter;
    public final PdfNavigationAdapter.NavPageViewHolder holder;
    public final int pageIndex;

    public NavPageRectListener(@NotNull PdfNavigationAdapter.NavPageViewHolder holder, @NotNull PdfNavigationAdapter adapter, int pageIndex) {
        this.holder = holder;
        this.adapter = adapter;
        this.pageIndex = pageIndex;
    }

    /**
     * Plain clicks are ignored on this cell.
     */
    @Override // braronor.NavTouchActionListener
    public void onClick(@NotNull View v) {
    }

    @Override // braronor.NavTouchActionListener
    public boolean onLongClick() {
        Rect rect = new Rect();
        // Without a thumbnail the rect stays empty, all zeros, but it is still reported.
        NavPageThumbnailImageView thumbnail = this.holder.thumbnail;
        if (thumbnail != null) {
            thumbnail.getGlobalVisibleRect(rect);
        }
        this.adapter.notifyPageRect(this.pageIndex, rect);
        // The long press always counts as handled.
        return true;
    }
}
