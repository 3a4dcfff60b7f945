/*
 * Keeps two process-wide in-memory caches keyed by image key: full page-image bitmaps, and cropped
 * bitmaps paired with the crop box that produced them. Each cache is guarded by synchronizing on
 * its own map and sized in kilobytes by a running counter. Lookups hand back null for recycled
 * bitmaps. Registration evicts entries once a counter passes its high mark and recycles a replaced
 * bitmap; for crops it also persists the bitmap and crop box through CroppedImage. drawPage
 * renders an image page either from the full bitmap with the outside of the crop filled, or, for
 * rotated unloaded pages, from a cropped bitmap fetched or built by getOrCreateCroppedBitmap.
 */
package crop.cache;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;
import app.files.FileUtilsKt;
import app.richtext.Frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.media.session.b_2;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;

import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public final class BitmapCache {

    /**
     * Running totals in kilobytes as computed by bitmapSizeKb. They are raised on each
     * registration and lowered on eviction, always while holding the lock of the matching map.
     */
    public static int croppedMemoryUsage;
    public static int memoryUsage;
    /**
     * Image key to Bitmap; every read and write in this class synchronizes on this map.
     */
    public static final ArrayMap bitmaps = new ArrayMap();
    /**
     * Image key to CroppedImage, guarded by synchronizing on this map.
     */
    public static final ArrayMap croppedImages = new ArrayMap();
    /**
     * Paths whose PNG is being written by saveBitmap; a path is removed again on both success and
     * failure.
     */
    public static final ArrayList pendingSaves = new ArrayList();

    /**
     * Only a true loadFromDisk flag reads from disk, and only on a cache miss; a cached
     * entry whose bitmap is null or recycled yields null.
     */
    public static CroppedImage getCroppedImage(String docKey, String imageKey, boolean loadFromDisk) {
        // The disk load and the put run under the map's lock, so a concurrent registration cannot
        // slip in between the containsKey test and the put.
        Map map = croppedImages;
        CroppedImage image = null;
        synchronized (map) {
            if (loadFromDisk && !map.containsKey(imageKey)) {
                CroppedImage loaded = CroppedImage.CroppedImageStore.load(docKey, imageKey);
                if(loaded != null) {
                    map.put(imageKey, loaded);
                }
            }
            // A hit whose CroppedImage holds a null or recycled bitmap yields null, but the entry
            // stays in the map.
            if(map.containsKey(imageKey)) {
                Object object = map.get(imageKey);
                CroppedImage cached = (CroppedImage) object;
                if (cached != null) {
                    image = cached;
                }
                if(image != null) {
                    object = image.bitmap;
                    if(object != null) {
                        if(((Bitmap) object).isRecycled()) {
                            return null;
                        }
                        return image;
                    }
                    return null;
                }
                // Reached only when the map holds a null value for the key, so this returns null.
                return (CroppedImage) object;
            }
            return null;
        }
    }

    /**
     * Writes the bitmap as PNG to path and returns false if opening, compressing, flushing or
     * closing throws. The pendingSaves lock is held for the whole write, so concurrent saves run
     * one at a time.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        ArrayList pending = pendingSaves;
        synchronized(pending) {
            try {
                pending.add(path);
                FileOutputStream fileStream = new FileOutputStream(new File(path));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
                fileStream.flush();
                fileStream.close();
                if(pending.contains(path)) {
                    pending.remove(path);
                }
            } catch(Exception exc) {
                exc.printStackTrace();
                if(pending.contains(path)) {
                    pending.remove(path);
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Draws imagePage with page coordinates scaled by scrollPad; nothing is drawn when the bitmap
     * is recycled. From computeRects, the first element is used as a source rectangle in the
     * bitmap and the second as the on-canvas crop rectangle.
     */
    public static void drawPage(Canvas canvas, Paint paint, Bitmap bitmap, Size size, int fillColor, float scrollPad, String docKey, ImagePage imagePage) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        if (!bitmap.isRecycled()) {
            // A loaded page draws the full bitmap over its whole frame, then paints fillColor over
            // the part of the frame outside the crop rectangle, leaving only the crop visible.
            if (imagePage.loaded) {
                Paint paintNew = new Paint();
                paintNew.setColorFilter(paint.getColorFilter());
                if (imagePage.getRotation() == 0.0) {
                    RectF frame = imagePage.getFrame().toRectF();
                    // Example: a frame at (10, 20) sized 100x50 with scrollPad 2 draws into (20,
                    // 40, 220, 140).
                    float left = frame.left * scrollPad;
                    float top = frame.top * scrollPad;
                    float rectWidth = frame.width() * scrollPad;
                    float rectHeight = frame.height() * scrollPad;

                    RectF rect = new RectF(left, top, rectWidth + left, rectHeight + top);
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paintNew);
                    // The save/restore pair limits the clip below to this fill, so later drawing
                    // on the canvas is not clipped.
                    canvas.save();

                    Pair<Rect, RectF> rects = imagePage.computeRects(scrollPad, size);
                    RectF cropRect = rects.getSecond();
                    Path path = new Path();
                    path.addRect(cropRect, Path.Direction.CW);
                    // Fill everything of the full image outside the crop area
                    canvas.clipOutPath(path);

                    paintNew.setColor(fillColor);
                    paintNew.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawRect(rect, paintNew);
                    canvas.restore();
                } else {
                    Pair<Rect, RectF> rects = imagePage.computeRects(scrollPad, size);
                    RectF cropRect = rects.getSecond();
                    RectF frameRect = imagePage.getFrame().toRectF();
                    float rectLeft = (float) (frameRect.left * ((double) scrollPad));
                    float rectTop = (float) (frameRect.top * ((double) scrollPad));
                    float rectWidth = (float) (frameRect.width() * ((double) scrollPad));
                    float rectHeight = (float) (frameRect.height() * ((double) scrollPad));
                    RectF scaledRect = new RectF(rectLeft, rectTop, rectWidth + rectLeft, rectHeight + rectTop);

                    canvas.save();
                    // Rotation is stored in radians and converted to degrees about the crop
                    // centre, e.g. π/2 becomes 90.
                    canvas.rotate((float) ((imagePage.getRotation() / Math.PI) * 180), cropRect.centerX(), cropRect.centerY());

                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), scaledRect, paintNew);
                    canvas.restore();

                    paintNew.setColor(fillColor);
                    paintNew.setStyle(Paint.Style.FILL_AND_STROKE);

                    // The fill repeats the same rotation before clipping, so the covered area
                    // lines up with the rotated image.
                    canvas.save();
                    Path path = new Path();
                    path.addRect(cropRect, Path.Direction.CW);
                    canvas.rotate((float) ((imagePage.getRotation() / Math.PI) * 180), cropRect.centerX(), cropRect.centerY());
                    canvas.clipOutPath(path);
                    canvas.drawRect(scaledRect, paintNew);
                    canvas.restore();
                }
            } else {
                // An unloaded page with no rotation draws just the crop region straight from the
                // full bitmap. A rotated page instead draws a separate cropped bitmap.
                Pair<Rect, RectF> rects = imagePage.computeRects(scrollPad, size);
                if (imagePage.getRotation() == 0.0) {
                    canvas.drawBitmap(bitmap, rects.getFirst(), rects.getSecond(), paint);
                } else {
                    CroppedImage croppedImage = getOrCreateCroppedBitmap(docKey, imagePage);
                    Bitmap croppedBitmap = croppedImage != null ? croppedImage.bitmap : null;
                    // When no usable crop comes from the cache or disk, one is cut from the bitmap
                    // passed in, computing the rects with that bitmap's width as the scale.
                    if (croppedBitmap == null || croppedBitmap.isRecycled()) {
                        Pair<Rect, RectF> sourceRects = imagePage.computeRects(bitmap.getWidth(), size);
                        RectF sourceRectF = sourceRects.getSecond();
                        float left = sourceRectF.left;
                        float leftInt = ((int) left);
                        // Only the fractional part of the source origin is kept, since the cast
                        // truncates; e.g. left 12.75 gives 0.75, and -1.25 gives -0.25.
                        float leftFraction = left - leftInt;
                        float top = sourceRectF.top;
                        float topInt = ((int) top);
                        float topFraction = top - topInt;
                        Rect sourceRect = sourceRects.getFirst();
                        if (sourceRect.width() > 0 && sourceRect.height() > 0) {
                            Paint paintNew = new Paint();
                            Bitmap createdBitmap = Bitmap.createBitmap(sourceRect.width(), sourceRect.height(), Bitmap.Config.ARGB_8888);
                            Canvas newCanvas = b_2.m(createdBitmap, "createBitmap(...)", createdBitmap);
                            RectF createdRectF = new RectF(leftFraction, topFraction, sourceRect.width(), sourceRect.height());
                            newCanvas.drawBitmap(bitmap, sourceRect, createdRectF, paintNew);
                            System.gc();
                            // Registering also writes the new crop and its crop box to disk.
                            registerCroppedBitmap(docKey, imagePage.getKey(), imagePage.getCropBox(), createdRectF, createdBitmap);
                            croppedBitmap = createdBitmap;
                        }
                    }

                    if(croppedBitmap != null) {
                        if (croppedBitmap.isRecycled()) {
                            return;
                        }
                        Size croppedSize = new Size(croppedBitmap.getWidth(), croppedBitmap.getHeight());
                        // The rects are recomputed for the cropped bitmap's own size, then drawn
                        // rotated about the destination centre.
                        Pair<Rect, RectF> targetRects = imagePage.computeRects(scrollPad, croppedSize);
                        canvas.save();
                        canvas.rotate((float) ((imagePage.getRotation() / Math.PI) * 180), targetRects.getSecond().centerX(), targetRects.getSecond().centerY());
                        canvas.drawBitmap(croppedBitmap, new Rect(0, 0, croppedSize.getWidth(), croppedSize.getHeight()), targetRects.getSecond(), paint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * Returns null when the key is absent or its bitmap is recycled; a recycled entry is left in
     * the map.
     */
    public static Bitmap getBitmap(String key) {
        synchronized (bitmaps) {
            Object cached = bitmaps.get(key);
            Bitmap bitmap = (Bitmap) cached;
            if (bitmap != null) {
                if (bitmap.isRecycled()) {
                    cached = null;
                }
                return (Bitmap) cached;
            }
        }

        return null;
    }

    /**
     * A cache hit is served first. Otherwise the original attachment is decoded, passed through
     * FileUtilsKt.resizeBitmap and registered. Null is returned when b_2.E rejects the path, or
     * when the resized result is null or has a zero dimension.
     */
    public static Bitmap loadBitmap(String docKey, String imageKey) {
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        Intrinsics.checkNotNullParameter(imageKey, "imageKey");
        Bitmap bitmap = getBitmap(imageKey);
        if(bitmap != null) {
            return bitmap;
        }
        // The original lives at <filesDir>/<documents
        // folder>/<docKey>/attachment/image/<imageKey>, under the files directory. Crops saved by
        // CroppedImage go under the cache directory instead.
        String docDir = FileUtilsKt.joinPath(String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2)), docKey);
        String imagePath = String.format("%s/%s/%s", Arrays.copyOf(new Object[]{docDir, "attachment/image", imageKey}, 3));
        Intrinsics.checkNotNullExpressionValue(imagePath, "format(...)");
        if(b_2.E(imagePath)) {
            Bitmap decodedBitmap = BitmapFactory.decodeFile(imagePath);
            Bitmap resizedBitmap = FileUtilsKt.resizeBitmap(decodedBitmap);
            if(resizedBitmap == null || resizedBitmap.getWidth() <= 0 || resizedBitmap.getHeight() <= 0) {
                return null;
            }
            registerBitmap(resizedBitmap, imageKey);
            return resizedBitmap;
        }
        return null;
    }

    /**
     * Estimates kilobytes at four bytes per pixel, truncated; e.g. 1000x500 gives 500000 * 4 /
     * 1024 = 1953.
     */
    public static int bitmapSizeKb(Bitmap bitmap) {
        return (int) ((bitmap.getWidth() * bitmap.getHeight()) * 4 / 1024f);
    }

    /**
     * Reuses the cached crop when its bitmap is usable and its crop box matches the page.
     * Otherwise it rebuilds the crop from the original attachment, registers it and returns a
     * fresh CroppedImage. Null is returned when b_2.E rejects the path, resizing yields null or a
     * zero dimension, or the computed source rectangle is empty.
     */
    public static CroppedImage getOrCreateCroppedBitmap(String docKey, ImagePage imagePage) {
        Bitmap bitmap;
        Canvas newCanvas;
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        String imageKey = imagePage.getKey();
        CroppedImage croppedImage = getCroppedImage(docKey, imageKey, true);
        // When croppedImage is null, bitmap is null as well, so the first test short-circuits
        // before cropRatio is ever read.
        bitmap = croppedImage != null ? croppedImage.bitmap : null;
        // Reuse the cached crop only while its crop box still matches the page
        if(((bitmap == null) || bitmap.isRecycled() || (croppedImage.cropRatio.getX() != imagePage.getCropBox().getX())) || (croppedImage.cropRatio.getY() != imagePage.getCropBox().getY())
                || (croppedImage.cropRatio.getWidth() != imagePage.getCropBox().getWidth()) || (croppedImage.cropRatio.getHeight() != imagePage.getCropBox().getHeight())) {

            String documentsDir = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2));
            Intrinsics.checkNotNullExpressionValue(documentsDir, "format(...)");
            String docDir = FileUtilsKt.joinPath(documentsDir, docKey);
            String imagePath = String.format("%s/%s/%s", Arrays.copyOf(new Object[]{docDir, "attachment/image", imageKey}, 3));
            Intrinsics.checkNotNullExpressionValue(imagePath, "format(...)");
            if (b_2.E(imagePath)) {
                Bitmap decodedBitmap = BitmapFactory.decodeFile(imagePath);
                Bitmap resizedBitmap = FileUtilsKt.resizeBitmap(decodedBitmap);
                if(resizedBitmap != null) {
                    if(resizedBitmap.getWidth() <= 0 || resizedBitmap.getHeight() <= 0) {
                        return null;
                    }
                    Size imageSize = new Size(resizedBitmap.getWidth(), resizedBitmap.getHeight());
                    // The rects use the resized width as the scale, and the first rect is the
                    // source area read from resizedBitmap.
                    Pair<Rect, RectF> sourceRects = imagePage.computeRects(resizedBitmap.getWidth(), imageSize);
                    RectF sourceRectF = sourceRects.getSecond();

                    float left = sourceRectF.left;
                    float leftInt = ((int) left);
                    float leftFraction = left - leftInt;

                    float top = sourceRectF.top;
                    float topInt = (int) top;
                    float topFraction = (top - topInt);
                    Rect sourceRect = sourceRects.getFirst();
                    if(sourceRect.width() > 0 && sourceRect.height() > 0) {
                        Paint newPaint = new Paint();
                        bitmap = Bitmap.createBitmap(sourceRect.width(), sourceRect.height(), Bitmap.Config.ARGB_8888);
                        newCanvas = b_2.m(bitmap, "createBitmap(...)", bitmap);
                        // The destination starts at the fractional remainder of the source origin,
                        // while its right and bottom stay at the full width and height.
                        RectF createdRectF = new RectF(leftFraction, topFraction, sourceRect.width(), sourceRect.height());
                        newCanvas.drawBitmap(resizedBitmap, sourceRect, createdRectF, newPaint);
                        // Once drawn into the crop, the resized original is not kept, so it is
                        // recycled here.
                        resizedBitmap.recycle();
                        System.gc();
                        registerCroppedBitmap(docKey, imageKey, imagePage.getCropBox(), createdRectF, bitmap);
                        return new CroppedImage(new Frame(imagePage.getCropBox()), bitmap);
                    } else {
                        return null;
                    }
                }
            }

            return null;
        } else {
            return croppedImage;
        }
    }

    /**
     * Stores a bitmap under key. Eviction runs before insertion, collecting entries in the map's
     * iteration order and subtracting each one's size. It stops once usage falls below the low
     * mark or the entries run out.
     */
    public static void registerBitmap(Bitmap bitmap, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Map map = bitmaps;
        synchronized (map) {
            // The limit is in kilobytes: 393216 KB is 384 MiB, and the low mark 196608 KB is 192
            // MiB. The test runs before the new bitmap is counted.
            if (memoryUsage > 393216) {
                ArrayList evictedKeys = new ArrayList();
                // Evict entries until the usage drops below half of the limit
                for (Map.Entry mapEntry : (Set<Map.Entry>) map.entrySet()) {
                    memoryUsage -= bitmapSizeKb((Bitmap) mapEntry.getValue());
                    evictedKeys.add(mapEntry.getKey());
                    if (memoryUsage < 196608) {
                        break;
                    }
                }
                // Keys are gathered first and removed after the loop instead of while iterating
                // the entry set.
                for (Object evictedKey : evictedKeys) {
                    bitmaps.remove((String) evictedKey);
                }
                System.gc();
                String message = String.format("Bitmap %d released due to low memory", Arrays.copyOf(new Object[]{evictedKeys.size()}, 1));
                Intrinsics.checkNotNullExpressionValue(message, "format(...)");
                Log.d("registerBitmap", message);
            }
            // Bitmaps with a zero dimension, or already recycled, are ignored and not counted.
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {

            } else {
                // getBitmap re-enters the lock already held, which Java monitors allow. A
                // different bitmap already cached under the key is recycled before it is replaced.
                Bitmap previousBitmap = getBitmap(key);
                if(!bitmap.isRecycled() && !Intrinsics.areEqual(bitmap, previousBitmap) && previousBitmap != null) {
                    previousBitmap.recycle();
                }

                // The map stores the result of Bitmap.createBitmap(bitmap), while usage is counted
                // from the argument's dimensions.
                Bitmap createdBitmap = Bitmap.createBitmap(bitmap);
                Intrinsics.checkNotNullExpressionValue(createdBitmap, "createBitmap(...)");
                bitmaps.put(key, createdBitmap);
                memoryUsage += bitmapSizeKb(bitmap);
            }
        }

    }

    /**
     * Caches a crop with its crop box under imageKey and persists both through saveCropRatio. The
     * persisting happens while the croppedImages lock is still held, so other crop lookups wait
     * for the disk write.
     */
    public static void registerCroppedBitmap(String docKey, String imageKey, Frame cropRatio, RectF rectF, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        Intrinsics.checkNotNullParameter(imageKey, "imageKey");
        Intrinsics.checkNotNullParameter(cropRatio, "cropRatio");
        Map map = croppedImages;
        synchronized (croppedImages) {
            // Thresholds are 131072 KB (128 MiB) and 98304 KB (96 MiB); as in registerBitmap, the
            // test runs before the new bitmap is counted.
            if (croppedMemoryUsage > 131072) {
                ArrayList evictedKeys = new ArrayList();
                // Evict entries until the usage drops below the lower mark
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    croppedMemoryUsage -= bitmapSizeKb(((CroppedImage) entry.getValue()).bitmap);
                    evictedKeys.add(entry.getKey());
                    if (croppedMemoryUsage < 98304) {
                        break;
                    }
                }
                for (Object evictedKey : evictedKeys) {
                    croppedImages.remove((String) evictedKey);
                }
                System.gc();
                String message = String.format("Cropped Bitmap %d released due to low memory", Arrays.copyOf(new Object[]{evictedKeys.size()}, 1));
                Intrinsics.checkNotNullExpressionValue(message, "format(...)");
                Log.d("registerBitmap", message);
            }
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {
            } else {
                // Passing false keeps this lookup off the disk. A different bitmap already cached
                // for the key is recycled before replacement.
                CroppedImage previousImage = getCroppedImage(docKey, imageKey, false);
                Bitmap cachedBitmap = previousImage != null ? previousImage.bitmap : null;
                if (!bitmap.isRecycled() && !Intrinsics.areEqual(bitmap, cachedBitmap) && cachedBitmap != null) {
                    cachedBitmap.recycle();
                }

                CroppedImage croppedImage = new CroppedImage(cropRatio, bitmap);
                croppedImages.put(imageKey, croppedImage);
                croppedMemoryUsage += bitmapSizeKb(bitmap);
                // Writes go under the cache directory, which is where CroppedImageStore.load reads
                // from on a later cache miss.
                croppedImage.saveCropRatio(docKey, imageKey);
            }

        }
    }

    /**
     * Creates dirPath with any missing parents, then saves the bitmap as dirPath/key.
     */
    public static boolean saveBitmapToDir(Bitmap bitmap, String key, String dirPath) {
        Intrinsics.checkNotNullParameter(key, "key");
        File file = new File(dirPath);
        if(!file.exists()) {
            file.mkdirs();
        }

        String path = String.format("%s/%s", Arrays.copyOf(new Object[]{dirPath, key}, 2));
        Intrinsics.checkNotNullExpressionValue(path, "format(...)");
        saveBitmap(bitmap, path);
        return true;
    }
}
