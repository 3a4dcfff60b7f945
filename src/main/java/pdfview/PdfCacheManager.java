/*
 * Caches full-page bitmaps by page index, evicting the page stored longest ago, and tracks render
 * requests so the same width is not requested twice. put, recycle and the lookups synchronize on
 * the manager, and put and recycle also lock the public tiles list itself.
 */
package pdfview;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.pdf.render2.PageTile;

import java.util.ArrayList;

/**
 * The rendered page bitmaps of a page view: one full-page bitmap per page, kept for the pages
 * near the view, plus the tiles drawn on older devices.
 */
public final class PdfCacheManager {
    /**
     * Storing a thirteenth distinct page evicts the one stored longest ago.
     */
    public static final int MAX_PAGES = 12;

    public final ArrayList<PageTile> tiles = new ArrayList<>();
    public final ArrayList<PageTile> renderingTiles = new ArrayList<>();
    private final SparseArray<PageTile> pages = new SparseArray<>();
    /**
     * Last requested width per page; a page without an entry reads as -1.
     */
    private final SparseIntArray requestedWidths = new SparseIntArray();
    /**
     * Page indexes from oldest to newest put; putting a page again moves its index to the end.
     */
    private final ArrayList<Integer> order = new ArrayList<>();

    public final ArrayList<PageTile> getRenderingTiles() {
        return renderingTiles;
    }

    public final synchronized Bitmap getPageBitmap(int pageIndex) {
        PageTile tile = pages.get(pageIndex);
        return tile != null ? tile.bitmap : null;
    }

    /** Whether a page has a bitmap of about this size. */
    public final synchronized boolean hasPage(int pageIndex, int width, int height) {
        Bitmap bitmap = getPageBitmap(pageIndex);
        // Only the width is compared, within one pixel: a 1001-pixel bitmap matches width 1000
        // whatever the height.
        return bitmap != null && !bitmap.isRecycled() && Math.abs(bitmap.getWidth() - width) <= 1;
    }

    /** Records a render request; false when one of this width is already on its way. */
    public final synchronized boolean markRequested(int pageIndex, int width, int height) {
        // A request is remembered until the page is evicted or the cache recycled, so a request of
        // the same width after the bitmap arrives still returns false.
        if (requestedWidths.get(pageIndex, -1) == width) {
            return false;
        }
        requestedWidths.put(pageIndex, width);
        return true;
    }

    public final synchronized void put(PageTile tile) {
        // Tiles whose relative bounds are under 1 in either dimension go to the tile list and
        // never enter the page map or eviction.
        if (tile.pageRelativeBounds.width() < 1f || tile.pageRelativeBounds.height() < 1f) {
            synchronized (tiles) {
                tiles.add(tile);
            }
            return;
        }
        PageTile old = pages.get(tile.pageIndex);
        // The replaced bitmap is recycled unless the new tile carries the same bitmap object.
        if (old != null && old.bitmap != null && old.bitmap != tile.bitmap) {
            old.bitmap.recycle();
        }
        pages.put(tile.pageIndex, tile);
        // Boxing makes remove drop the value rather than the element at that position.
        order.remove(Integer.valueOf(tile.pageIndex));
        order.add(tile.pageIndex);
        while (order.size() > MAX_PAGES) {
            int drop = order.remove(0);
            PageTile dropped = pages.get(drop);
            pages.remove(drop);
            requestedWidths.delete(drop);
            if (dropped != null && dropped.bitmap != null) {
                dropped.bitmap.recycle();
            }
        }
    }

    public final synchronized void recycle() {
        for (int i = 0; i < pages.size(); i++) {
            PageTile tile = pages.valueAt(i);
            if (tile.bitmap != null) {
                tile.bitmap.recycle();
            }
        }
        pages.clear();
        order.clear();
        requestedWidths.clear();
        synchronized (tiles) {
            for (PageTile tile : tiles) {
                if (tile.bitmap != null) {
                    tile.bitmap.recycle();
                }
            }
            tiles.clear();
        }
        renderingTiles.clear();
    }
}
