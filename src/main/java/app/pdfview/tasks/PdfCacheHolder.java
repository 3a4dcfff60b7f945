/*
 * Two shared static ArrayMaps, one for bitmaps and one for thumbnails, with raw key and value
 * types.
 */
package app.pdfview.tasks;

import android.util.ArrayMap;

public final class PdfCacheHolder {
    public static final ArrayMap bitmapCache = new ArrayMap<>();
    public static final ArrayMap thumbnailCache = new ArrayMap<>();
}
