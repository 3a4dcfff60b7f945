/*
 * Owns the bitmaps and canvases used to draw one visible region of a page. createTile must run
 * first: it recycles anything already held, gets the region's offset and pixel size from
 * CacheUtils.computeVisibleRect, and allocates a tile bitmap whose canvas is shifted by that
 * offset. The two getters then lazily add extra bitmaps of the same size and shift, except on
 * legacy SDKs, where they return the tile canvas itself. reset frees every bitmap and sets the
 * size to zero, after which both getters return null.
 */
package app.pdf.render2;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.CacheUtils;
import app.files.ViewSizeUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;
import android.util.SizeF;

import android.util.Pair;

public final class TileRenderer {
    public final SizeF pageSize;
    public PointF origin = new PointF(0.0f, 0.0f);
    public Size size = new Size(0, 0);
    public Canvas tileCanvas;
    public Bitmap tileBitmap;
    public Canvas cachedCanvas;
    public Bitmap cachedBitmap;
    public Canvas thumbCanvas;
    public boolean useCache;
    public Bitmap thumbBitmap;

    public TileRenderer(SizeF pageSize) {
        this.pageSize = pageSize;
    }

    public final boolean createTile(
            RectF normalizedPageRect, Size screenSize, Bitmap.Config bmpConfig) {
        Intrinsics.checkNotNullParameter(normalizedPageRect, "normalizedPageRect");
        Intrinsics.checkNotNullParameter(screenSize, "screenSize");
        Intrinsics.checkNotNullParameter(bmpConfig, "bmpConfig");
        this.reset();
        Pair visibleRect =
                CacheUtils.computeVisibleRect(normalizedPageRect, screenSize);
        // A null pair means there is no visible area, and the state stays as reset left it.
        if (visibleRect == null) {
            return false;
        }
        PointF offset = (PointF) visibleRect.first;
        SizeF virtualSize = (SizeF) visibleRect.second;
        PointF origin = this.origin;
        origin.x = offset.x;
        origin.y = offset.y;
        // The float size is truncated, so 300.9 by 120.4 gives a 300 by 120 bitmap.
        // Bitmap.createBitmap throws if either dimension is zero or less.
        int w = (int) virtualSize.getWidth();
        int h = (int) virtualSize.getHeight();
        this.size = new Size(w, h);
        this.tileBitmap = Bitmap.createBitmap(this.size.getWidth(), this.size.getHeight(), bmpConfig);
        Bitmap bitmap = this.tileBitmap;
        if (bitmap != null) {
            bitmap = this.tileBitmap;
            Intrinsics.checkNotNull(bitmap);
            this.tileCanvas = new Canvas(bitmap);
            Canvas canvas = this.tileCanvas;
            origin = this.origin;
            // Translating by the negative origin lets callers draw in page coordinates. With
            // origin (200, 80), a point drawn at (200, 80) lands on the bitmap's top-left pixel.
            canvas.translate(-origin.x, -origin.y);
        }
        return this.tileBitmap != null;
    }

    public final boolean isEmptySize() {
        // True while the size is zero, as after construction or reset, or while a dimension is
        // negative.
        return this.size.getWidth() <= 0
                || this.size.getHeight() <= 0
                || Double.isNaN(this.size.getWidth())
                || Double.isNaN(this.size.getHeight())
                || Double.isInfinite(this.size.getWidth())
                || Double.isInfinite(this.size.getHeight());
    }

    public final Canvas getTileCanvas() {
        if (this.isEmptySize()) {
            return null;
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // On legacy SDKs no separate bitmap is made, and drawing goes straight onto the tile
        // bitmap.
        if (ViewSizeUtils.isLegacySdk) {
            return this.tileCanvas;
        }
        // Created once per tile and reused on later calls until reset clears it. The same shift
        // keeps its coordinates aligned with the tile.
        if (this.thumbBitmap == null || this.thumbCanvas == null) {
            this.thumbBitmap = Bitmap.createBitmap(this.size.getWidth(), this.size.getHeight(), config);
            Bitmap bitmap = this.thumbBitmap;
            if (bitmap != null) {
                bitmap = this.thumbBitmap;
                Intrinsics.checkNotNull(bitmap);
                this.thumbCanvas = new Canvas(bitmap);
                Canvas canvas = this.thumbCanvas;
                PointF origin = this.origin;
                canvas.translate(-origin.x, -origin.y);
            }
        }
        return this.thumbCanvas;
    }

    public final Canvas getCachedCanvas() {
        if (this.isEmptySize()) {
            return null;
        }
        // Legacy SDKs share the tile canvas here too, so there this getter and getTileCanvas draw
        // onto the same bitmap.
        if (ViewSizeUtils.isLegacySdk) {
            return this.tileCanvas;
        }
        if (this.cachedBitmap == null || this.cachedCanvas == null) {
            this.cachedBitmap = Bitmap.createBitmap(this.size.getWidth(), this.size.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap bitmap = this.cachedBitmap;
            if (bitmap != null) {
                bitmap = this.cachedBitmap;
                Intrinsics.checkNotNull(bitmap);
                this.cachedCanvas = new Canvas(bitmap);
                Canvas canvas = this.cachedCanvas;
                PointF origin = this.origin;
                canvas.translate(-origin.x, -origin.y);
            }
        }
        return this.cachedCanvas;
    }

    public final void reset() {
        // A zero size makes isEmptySize true, so the getters return null until the next successful
        // createTile.
        this.origin = new PointF(0.0f, 0.0f);
        this.size = new Size(0, 0);
        this.tileCanvas = null;
        Bitmap bitmap = this.tileBitmap;
        if (bitmap != null) {
            // Each bitmap is recycled before its reference is dropped, which frees its pixel
            // memory at once. Any canvas still held elsewhere must not be drawn on afterwards.
            bitmap.recycle();
        }

        this.tileBitmap = null;
        this.cachedCanvas = null;
        bitmap = this.cachedBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }

        this.cachedBitmap = null;
        this.thumbCanvas = null;
        bitmap = this.thumbBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }

        this.thumbBitmap = null;
    }
}
