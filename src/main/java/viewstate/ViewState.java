/*
 * Only the document key is fixed at construction; every other field is mutable, so a stored state
 * can be updated in place. targetPageKey and cachedData are not set by the constructor and start
 * null.
 */
package viewstate;

import android.graphics.PointF;
import android.util.Size;

import viewmode.PageViewMode;

/**
 * Where a page view was on a document: page, zoom and offsets, for the layout and view size they
 * were taken in, so the view can come back to the same place when the document opens again.
 */
public final class ViewState {
    public final String documentKey;
    public PageViewMode viewMode;
    public Size viewSize;
    public String pagePath;
    public int currentPage;
    public float zoom;
    /**
     * offset is stored by reference, so a caller that mutates the PointF it passed in also changes
     * this state.
     */
    public PointF offset;
    public int pageCount;
    public String targetPageKey;
    public Object cachedData;

    public ViewState(String documentKey, PageViewMode viewMode, Size viewSize, String pagePath, int currentPage,
                     float zoom, PointF offset, int pageCount) {
        this.documentKey = documentKey;
        this.viewMode = viewMode;
        this.viewSize = viewSize;
        this.pagePath = pagePath;
        this.currentPage = currentPage;
        this.zoom = zoom;
        this.offset = offset;
        this.pageCount = pageCount;
    }
}
