/*
 * Keeps page bitmaps in memory, grouped by document key and then page key, in one static map that
 * is locked while it is read or changed. requestPage answers from the cache if it can; otherwise
 * it queues a load on ThumbnailState.worker, whose result is stored through putPage before it
 * reaches the caller's listener. overlayCachedPage draws a page's "_a" image from the disk cache
 * over a copy of a bitmap.
 */
package app.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.view.View;

import app.analytics.CacheUtils;

import app.files.FileUtilsKt;

import app.render.tasks.FileTaskHandler;
import app.render.tasks.ThumbnailReadyListener;
import app.render.tasks.ThumbnailState;

import app.settings.AppSettings;

import java.io.File;
import java.util.Map;

public final class PageBitmapCache {
    /**
     * Document key to its pages; putPage and getPage lock this map itself.
     */
    public static final ArrayMap<String, DocumentPages> documentCache = new ArrayMap<>();

    /**
     * Returns false only for a null bitmap; otherwise it stores the page, replacing any earlier
     * bitmap with the same page key.
     */
    public static boolean putPage(Bitmap bitmap, String documentKey, String pageKey) {
        if (bitmap == null) {
            return false;
        }
        ArrayMap<String, DocumentPages> arrayMap = documentCache;
        synchronized (arrayMap) {
            DocumentPages orPut = arrayMap.get(documentKey);
            if (orPut == null) {
                // Pages are counted across all documents only when a new document is added, and at
                // most one document is dropped each time, so the total can stay above 256.
                int count = 0;
                for (Map.Entry<String, DocumentPages> entry : arrayMap.entrySet()) {
                    count += entry.getValue().pages.size();
                }
                // Drop the oldest document once too many pages are cached.
                if (count > 256) {
                    // keyAt(0) is the first slot in ArrayMap's internal order, which follows key
                    // hash codes.
                    arrayMap.remove(arrayMap.keyAt(0));
                }
                orPut = new DocumentPages();
                documentCache.put(documentKey, orPut);
            }
            // Bitmaps over the size limit are stored as the resized copy that FileUtilsKt returns,
            // so later gets return that copy and not the caller's bitmap.
            boolean withinSizeLimit = FileUtilsKt.isWithinSizeLimit(bitmap);
            ArrayMap<String, Bitmap> pages = orPut.pages;
            if (!withinSizeLimit) {
                pages.put(pageKey, FileUtilsKt.resizeBitmap(bitmap));
            } else {
                pages.put(pageKey, bitmap);
            }
        }
        return true;
    }

    /**
     * Returns null for a null input. It returns the input unchanged when there is no overlay file
     * or when loading or drawing throws. Otherwise it returns a new bitmap.
     */
    public static Bitmap overlayCachedPage(Bitmap bitmap, String docKey, String pageKey) {
        Bitmap overlay = null;
        if (bitmap == null) {
            return null;
        }
        // The directory is built from CacheUtils.cacheDirPath, the fixed "Belvirix/Documents"
        // folder and docKey, and is created on demand.
        String dirPath = androidx.activity.h_2.m(new Object[]{androidx.activity.h_2.m(new Object[]{CacheUtils.cacheDirPath,
                "Belvirix/Documents"}, 2, "%s/%s", "format(...)"), docKey}, 2, "%s/%s", "format(...)");
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            String overlayPath = FileUtilsKt.joinPath(dirPath, pageKey.concat("_a"));
            if (new File(overlayPath).exists()) {
                overlay = FileUtilsKt.resizeBitmap(BitmapFactory.decodeFile(overlayPath));
            }
            if (overlay != null) {
                // The copy is mutable because Canvas needs a mutable bitmap; the caller's bitmap
                // is never drawn on.
                Bitmap result = bitmap.copy(AppSettings.defaultBitmapConfig, true);
                // The source and destination Rects stretch the whole overlay to cover the whole
                // copy, whatever their sizes.
                new Canvas(result).drawBitmap(overlay, new Rect(0, 0, overlay.getWidth(), overlay.getHeight()),
                        new Rect(0, 0, result.getWidth(), result.getHeight()), ThumbnailState.paint);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null when the document or page is not cached.
     */
    public static Bitmap getPage(String documentKey, String pageKey) {
        ArrayMap<String, DocumentPages> arrayMap = documentCache;
        synchronized (arrayMap) {
            DocumentPages documentPages = arrayMap.get(documentKey);
            if (documentPages != null) {
                Bitmap bitmap;
                // The page map is also locked on its DocumentPages object while it is read.
                synchronized (documentPages) {
                    bitmap = documentPages.pages.get(pageKey);
                }
                return bitmap;
            }
        }
        return null;
    }

    /**
     * A cached bitmap goes to the listener at once. Otherwise, if a worker is set, the load is
     * queued and the loaded bitmap is cached before the listener gets it.
     */
    public static void requestPage(String documentKey, String pageKey, View view, ThumbnailReadyListener listener) {
        Bitmap bitmap = getPage(documentKey, pageKey);
        if (bitmap != null) {
            listener.onThumbnailReady(bitmap, pageKey);
            return;
        }
        FileTaskHandler fileTaskHandler = ThumbnailState.worker;
        if (fileTaskHandler != null) {
            // Null results are passed to the listener but not cached, so the next request tries to
            // load again.
            fileTaskHandler.queueThumbnailLoad(documentKey, pageKey, view, new ThumbnailReadyListener() {
                @Override
                public final void onThumbnailReady(Bitmap loaded, String loadedPageKey) {
                    if (loaded != null) {
                        PageBitmapCache.putPage(loaded, documentKey, loadedPageKey);
                    }
                    ThumbnailReadyListener thumbnailReadyListener = listener;
                    if (thumbnailReadyListener != null) {
                        thumbnailReadyListener.onThumbnailReady(loaded, loadedPageKey);
                    }
                }
            });
        }
        listener.onThumbnailReady(bitmap, pageKey);
    }

    /**
     * Bitmaps of one document, keyed by page key.
     */
    public static final class DocumentPages {
        public final ArrayMap<String, Bitmap> pages = new ArrayMap<>();
    }
}
