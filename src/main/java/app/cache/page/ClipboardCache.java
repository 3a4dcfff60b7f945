/*
 * Builds and persists a clipboard snapshot of page objects copied from one document. cacheItems
 * copies each record and files the copy, by its type, into the drawings, images or textboxes maps
 * and the objects list from PageContentStore. While doing so it grows one rectangle around all
 * stored items and writes it into pageInfo's boundary. saveCache should come after cacheItems: it
 * writes pageInfo as JSON to clip.data and then hands the maps to saveAll. Image copies get their
 * own bitmap files, keyed by the copy's key, which deleteClipboardDir removes with the rest of the
 * clipboard directory.
 */
package app.cache.page;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.util.ArrayMap;

import app.analytics.CacheUtils;
import kotlin.collections.CollectionsKt;
import app.constants.LockedList;
import app.copyright.ItemKind;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TypedKey;
import app.annotation.AnnotationRecord;
import app.richtext.Coordinate;
import app.richtext.StrokePoint;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import com.google.gson.Gson;
import crop.cache.BitmapCache;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ClipboardCache extends PageContentStore {

    /**
     * Caches bitmaps decoded from content URIs, one file per URI authority, in the uriclip
     * directory.
     */
    public static final class UriClipHelper {
        /**
         * Creates the uriclip directory on demand. The file name depends only on the authority, so
         * two URIs with the same authority share one file and overwrite each other; a null
         * authority gives the name "null_clip".
         */
        public static String getUriClipPath(Uri uri) {
            String clipDirPath = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "uriclip"}, 2, "%s/%s", "format(...)");
            File clipDir = new File(clipDirPath);
            if (!clipDir.exists()) {
                clipDir.mkdirs();
            }
            String fileName = uri.getAuthority() + "_clip";
            Intrinsics.checkNotNullParameter(fileName, "subPath");
            return androidx.activity.h_2.m(new Object[]{clipDirPath, fileName}, 2, "%s/%s", "format(...)");
        }

        /**
         * Returns the decoded bitmap, or null when decoding fails or throws. Only a non-null,
         * unrecycled bitmap is written to disk, and a failed write is printed but still returns
         * the bitmap.
         */
        public static Bitmap decodeAndCache(Uri uri, InputStream inputStream) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                String uriClipPath = getUriClipPath(uri);
                try {
                    BitmapCache.saveBitmap(bitmap, uriClipPath);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return bitmap;
        }
    }

    /**
     * Removes the clipboard directory and everything under it, including clip.data and the copied
     * images; it does nothing when the directory is absent.
     */
    public static void deleteClipboardDir() {
        String clipboardDirPath = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)");
        File clipboardDir = new File(clipboardDirPath);
        if (clipboardDir.exists()) {
            CacheUtils.deleteRecursively(clipboardDir);
        }
    }

    /**
     * Gives the file for a copied image's key in the attachment/image location. It creates no
     * directory, so a writer must create it first, as cacheItems does.
     */
    public static String getClipImagePath(String clipImageKey) {
        Intrinsics.checkNotNullParameter(clipImageKey, "clipImageKey");
        return androidx.activity.h_2.m(new Object[]{androidx.activity.h_2.m(new Object[]{androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)"), "attachment/image"}, 2, "%s/%s", "format(...)"), clipImageKey}, 2, "%s/%s", "format(...)");
    }

    /**
     * Clip metadata saved by saveCache; its boundary is filled by cacheItems.
     */
    public PageClipInfo pageInfo;

    /**
     * The boundary in pageInfo starts as an all-zero RectF until cacheItems sets it.
     */
    public ClipboardCache(String fromDocKey, float originPageWidth) {
        super(fromDocKey);
        Intrinsics.checkNotNullParameter(fromDocKey, "_fromDocKey");
        this.pageInfo = new PageClipInfo(fromDocKey, originPageWidth);
    }

    // Stores the copy of each item and widens the clip boundary to cover it.
    public final void cacheItems(ArrayList records) {
        Object shapeObject;
        ImagePage imgPage;
        TextBox textBox;
        RectF minimumBound = null;
        ArrayMap<String, String> keyMap = new ArrayMap<>();
        // Every element must be a PageObject, or the cast throws ClassCastException and stops the
        // loop midway.
        for (Object item : records) {
            AnnotationRecord rec = (PageObject) item;
            AnnotationRecord copied = rec.copy();
            PageObject pageObj;
            if (copied instanceof PageObject) {
                pageObj = (PageObject) copied;
            } else {
                pageObj = null;
            }
            // A copy that is not a PageObject is skipped entirely and never reaches the objects
            // list.
            if (pageObj == null) continue;
            char[] originalKeyChars = rec.getKey().toCharArray();
            Intrinsics.checkNotNullExpressionValue(originalKeyChars, "toCharArray(...)");
            String originalKey = String.valueOf(new String(originalKeyChars));
            char[] copyKeyChars = pageObj.getKey().toCharArray();
            Intrinsics.checkNotNullExpressionValue(copyKeyChars, "toCharArray(...)");
            String copyKey = String.valueOf(new String(copyKeyChars));
            keyMap.put(originalKey, copyKey);
            int objType = pageObj.getType();
            // Ball-pen and highlighter strokes share one branch; their bound comes from their
            // points, not from a frame.
            if (objType == ItemKind.drawingBallPen.rawValue || objType == ItemKind.drawingHighlighter.rawValue) {
                if (!(pageObj instanceof ShapeFigure)) {
                    shapeObject = null;
                } else {
                    shapeObject = pageObj;
                }
                ShapeFigure shape = (ShapeFigure) shapeObject;
                // A stroke with no points, or whose copy is not a ShapeFigure, is skipped and is
                // neither stored nor listed in objects.
                if (shape == null || shape.getPoints().size() <= 0) continue;
                // All four extremes start at the first point and are scanned over every point; for
                // points (10,5), (3,8) and (7,2) this gives minX 3, minY 2, maxX 10, maxY 8.
                float minX = CollectionsKt.first(shape.getPoints()).getX();
                float minY = CollectionsKt.first(shape.getPoints()).getY();
                float maxX = CollectionsKt.first(shape.getPoints()).getX();
                float maxY = CollectionsKt.first(shape.getPoints()).getY();
                Iterator<StrokePoint> pointIterator = shape.getPoints().iterator();
                while (pointIterator.hasNext()) {
                    Coordinate point = pointIterator.next();
                    if (minX > point.getX()) {
                        minX = point.getX();
                    }
                    if (minY > point.getY()) {
                        minY = point.getY();
                    }
                    if (maxX < point.getX()) {
                        maxX = point.getX();
                    }
                    if (maxY < point.getY()) {
                        maxY = point.getY();
                    }
                }
                // Each edge only moves outward, so the running bound covers every earlier item. A
                // single-point stroke has zero width and height, yet it still counts here, while
                // widenBound ignores such rectangles.
                if (minimumBound != null) {
                    if (minimumBound.left > minX) {
                        minimumBound.left = minX;
                    }
                    if (minimumBound.top > minY) {
                        minimumBound.top = minY;
                    }
                    if (minimumBound.right < maxX) {
                        minimumBound.right = maxX;
                    }
                    if (minimumBound.bottom < maxY) {
                        minimumBound.bottom = maxY;
                    }
                } else {
                    RectF rect = new RectF();
                    rect.left = minX;
                    rect.top = minY;
                    rect.right = maxX;
                    rect.bottom = maxY;
                    minimumBound = rect;
                }
                this.drawings.put(shape.getKey(), shape);
            } else if (objType == ItemKind.imageFile.rawValue) {
                if (!(pageObj instanceof ImagePage)) {
                    imgPage = null;
                } else {
                    imgPage = (ImagePage) pageObj;
                }
                if (imgPage == null) continue;
                String sourceDocKey = this.pageInfo.getFromDocKey();
                // The bitmap is loaded with the original record's key from the source document. If
                // none is found, the image is skipped and not listed.
                Bitmap bitmap = BitmapCache.loadBitmap(sourceDocKey, rec.getKey());
                if (bitmap == null) continue;
                String cloneImageKey = pageObj.getKey();
                Intrinsics.checkNotNullParameter(cloneImageKey, "cloneImageKey");
                String attachmentDirPath = androidx.activity.h_2.m(new Object[]{androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)"), "attachment/image"}, 2, "%s/%s", "format(...)");
                File attachmentDir = new File(attachmentDirPath);
                // The attachment directory is created before saving because getClipImagePath never
                // creates it.
                if (!attachmentDir.exists()) {
                    attachmentDir.mkdirs();
                }
                BitmapCache.saveBitmap(bitmap, getClipImagePath(cloneImageKey));
                // The first contributing frame becomes the bound as it is, even when it is empty.
                if (minimumBound != null) {
                    widenBound(minimumBound, imgPage.getFrame().toRectF());
                } else {
                    minimumBound = imgPage.getFrame().toRectF();
                }
                this.images.put(imgPage.getKey(), imgPage);
            } else if (objType == ItemKind.textbox.rawValue) {
                if (!(pageObj instanceof TextBox)) {
                    textBox = null;
                } else {
                    textBox = (TextBox) pageObj;
                }
                if (textBox == null) continue;
                if (minimumBound != null) {
                    widenBound(minimumBound, textBox.getFrame().toRectF());
                } else {
                    minimumBound = textBox.getFrame().toRectF();
                }
                this.textboxes.put(textBox.getKey(), textBox);
            }
            // Items of any other type still reach this step, so they are listed in objects though
            // no map holds them.
            LockedList lockedList = this.objects;
            int type = pageObj.getType();
            String key = pageObj.getKey();
            TypedKey typedKey = new TypedKey(type, key);
            // The writing flag is raised before waiting for readers and cleared after the add,
            // which itself runs under the list's lock.
            lockedList.writing = true;
            lockedList.awaitReadingEnd();
            synchronized (lockedList.lock) {
                lockedList.list.add(typedKey);
            }
            lockedList.writing = false;
        }
        // With no contributing item, the previous boundary is kept. set copies the values into
        // pageInfo's own RectF, so later edits to minimumBound do not leak into it.
        if (minimumBound != null) {
            this.pageInfo.getBoundary().set(minimumBound);
        }
    }

    // Like RectF.union for a non-empty rect, but keeps a zero-size running bound instead of replacing it.
    private static void widenBound(RectF bound, RectF r) {
        // For example, bound (0,0,10,10) widened by (5,5,20,8) becomes (0,0,20,10), while
        // (5,5,5,9) has zero width and leaves it unchanged.
        if (r.left < r.right && r.top < r.bottom) {
            bound.left = Math.min(bound.left, r.left);
            bound.top = Math.min(bound.top, r.top);
            bound.right = Math.max(bound.right, r.right);
            bound.bottom = Math.max(bound.bottom, r.bottom);
        }
    }

    /**
     * Ensures the clipboard directory exists, serializes pageInfo with Gson to clip.data, then
     * saves the stored maps through saveAll into the same directory.
     */
    public final void saveCache() {
        String cacheDirPath = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)");
        File cacheDirFolder = new File(cacheDirPath);
        if (!cacheDirFolder.exists()) {
            cacheDirFolder.mkdirs();
        }
        String cacheFolderPath = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheRoot, "clipboard"}, 2, "%s/%s", "format(...)");
        File cacheFolder = new File(cacheFolderPath);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        String clipDataPath = androidx.activity.h_2.m(new Object[]{cacheFolderPath, "clip.data"}, 2, "%s/%s", "format(...)");
        Gson gson = new Gson();
        // A failed JSON write is printed and swallowed, so saveAll still runs.
        try {
            FileWriter writer = new FileWriter(clipDataPath);
            gson.toJson(this.pageInfo, writer);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveAll(cacheDirPath, "clipboard_cache", Collections.<Integer>emptySet(), true);
    }
}
