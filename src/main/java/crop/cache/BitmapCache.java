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
import kotlin.Unit;

public final class BitmapCache {

    /**
     * Usage counters are in kilobytes, as computed by bitmapSizeKb, and are changed only while the
     * matching map's lock is held.
     */
    public static int croppedMemoryUsage;
    public static int memoryUsage;
    public static final ArrayMap bitmaps = new ArrayMap();
    public static final ArrayMap croppedImages = new ArrayMap();
    public static final ArrayList pendingSaves = new ArrayList();

    /**
     * Only a loadFromDisk-style true flag reads from disk, and only on a cache miss; a cached
     * entry whose bitmap is null or recycled yields null.
     */
    public static CroppedImage getCroppedImage(String docKey, String imageKey, boolean openIdFirst) {
        Map map = croppedImages;
        CroppedImage image = null;
        synchronized (map) {
            if (openIdFirst && !map.containsKey(imageKey)) {
                CroppedImage loaded = CroppedImage.CroppedImageStore.load(docKey, imageKey);
                if(loaded != null) {
                    map.put(imageKey, loaded);
                }
            }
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
                return (CroppedImage) object;
            }
            return null;
        }
    }

    /**
     * Stores the bitmap as PNG at the given path and returns false on any write failure;
     * pendingSaves holds the path only while the write runs.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        ArrayList listNew = pendingSaves;
        synchronized(listNew) {
            try {
                listNew.add(path);
                FileOutputStream fileStream = new FileOutputStream(new File(path));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
                fileStream.flush();
                fileStream.close();
                if(listNew.contains(path)) {
                    listNew.remove(path);
                }
            } catch(Exception exc) {
                exc.printStackTrace();
                if(listNew.contains(path)) {
                    listNew.remove(path);
                }

                Unit unit = Unit.INSTANCE;
                return false;
            }
        }

        return true;
    }

    /**
     * Draws one image page; the loaded flag draws the full image with everything outside the crop
     * area filled with fillColor, otherwise only the cropped part is drawn.
     */
    public static void drawPage(Canvas canvas, Paint paint, Bitmap bitmap, Size size, int fillColor, float scrollPad, String docKey, ImagePage imagePage) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        if (!bitmap.isRecycled()) {
            if (imagePage.loaded) {
                Paint paintNew = new Paint();
                paintNew.setColorFilter(paint.getColorFilter());
                // A zero rotation needs no canvas rotation, so the clip and fill run in unrotated
                // page coordinates.
                if (((double) imagePage.getRotation()) == 0.0) {
                    RectF frame = imagePage.getFrame().toRectF();
                    float fLeft = (float) ((frame.left * scrollPad));
                    float fTop = (float) (frame.top * scrollPad);
                    float rectWidth = (float) (frame.width() * scrollPad) ;
                    float rectHeight = (frame.height() * scrollPad);

                    RectF rect = new RectF(fLeft, fTop, rectWidth + fLeft, rectHeight + fTop);
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paintNew);
                    canvas.save();

                    Pair<Rect, RectF> pair2 = imagePage.computeRects(scrollPad, size);
                    RectF secondRect = pair2.getSecond();
                    Path path = new Path();
                    path.addRect(secondRect, Path.Direction.CW);
                    // Fill everything of the full image outside the crop area
                    canvas.clipOutPath(path);

                    paintNew.setColor(fillColor);
                    paintNew.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawRect(rect, paintNew);
                    canvas.restore();
                } else {
                    Pair<Rect, RectF> pair2 = imagePage.computeRects(scrollPad, size);
                    RectF rectF = pair2.getSecond();
                    RectF frameRect = imagePage.getFrame().toRectF();
                    float rectLeft = (float) (frameRect.left * ((double) scrollPad));
                    float rectTop = (float) (frameRect.top * ((double) scrollPad));
                    float rectWidth = (float) (frameRect.width() * ((double) scrollPad));
                    float rectHeight = (float) (frameRect.height() * ((double) scrollPad));
                    RectF scaledRect = new RectF(rectLeft, rectTop, rectWidth + rectLeft, rectHeight + rectTop);

                    canvas.save();
                    // The rotation is stored in radians and Canvas.rotate takes degrees; for
                    // example, PI/2 radians becomes 90 degrees about the crop rectangle's centre.
                    canvas.rotate((float) ((imagePage.getRotation() / Math.PI) * 180), rectF.centerX(), rectF.centerY());

                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), scaledRect, paintNew);
                    canvas.restore();

                    paintNew.setColor(fillColor);
                    paintNew.setStyle(Paint.Style.FILL_AND_STROKE);

                    canvas.save();
                    Path path = new Path();
                    path.addRect(rectF, Path.Direction.CW);
                    // The clip path is rotated the same way as the image, so the fill covers
                    // exactly the area outside the rotated crop.
                    canvas.rotate((float) ((imagePage.getRotation() / Math.PI) * 180), rectF.centerX(), rectF.centerY());
                    canvas.clipOutPath(path);
                    canvas.drawRect(scaledRect, paintNew);
                    canvas.restore();
                }
            } else {
                Pair<Rect, RectF> pair2 = imagePage.computeRects(scrollPad, size);
                // An unrotated page can draw the crop straight from the source bitmap; a rotated
                // one needs a separate cropped bitmap so the rotation applies only to the cropped
                // area.
                if (imagePage.getRotation() == 0.0) {
                    canvas.drawBitmap(bitmap, pair2.getFirst(), pair2.getSecond(), paint);
                } else {
                    CroppedImage croppedImage = getOrCreateCroppedBitmap(docKey, imagePage);
                    Bitmap croppedBitmap = croppedImage != null ? croppedImage.bitmap : null;
                    // If the cache and the disk file both give nothing, the crop is cut from the
                    // bitmap passed in and registered, so later draws reuse it.
                    if (croppedBitmap == null || croppedBitmap.isRecycled()) {
                        Pair<Rect, RectF> sourceRects = imagePage.computeRects(bitmap.getWidth(), size);
                        RectF rectF = sourceRects.getSecond();
                        float left = rectF.left;
                        float leftInt = ((int) left);
                        float leftFraction = left - leftInt;
                        float top = rectF.top;
                        float topInt = ((int) top);
                        float topFraction = top - topInt;
                        Rect sourceRect = sourceRects.getFirst();
                        if (sourceRect.width() > 0 && sourceRect.height() > 0) {
                            Paint paintNew = new Paint();
                            Bitmap createdBitmap = Bitmap.createBitmap(sourceRect.width(), sourceRect.height(), Bitmap.Config.ARGB_8888);
                            Canvas newCanvas = b_2.m(createdBitmap, "createBitmap(...)", createdBitmap);
                            // The fractional part of the source offset keeps subpixel alignment;
                            // for example, a left of 12.4 yields a destination left of 0.4.
                            RectF createdRectF = new RectF(leftFraction, topFraction, sourceRect.width(), sourceRect.height());
                            newCanvas.drawBitmap(bitmap, sourceRect, createdRectF, paintNew);
                            System.gc();
                            registerCroppedBitmap(docKey, imagePage.getKey(), imagePage.getCropBox(), createdRectF, createdBitmap);
                            croppedBitmap = createdBitmap;
                        }
                    }

                    if(croppedBitmap != null) {
                        if (croppedBitmap.isRecycled()) {
                            return;
                        }
                        Size croppedSize = new Size(croppedBitmap.getWidth(), croppedBitmap.getHeight());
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
     * A recycled bitmap is reported as absent but stays in the map until eviction or a replacement
     * removes it.
     */
    public static Bitmap getBitmap(String key) {
        synchronized (bitmaps) {
            Object bitmapNew = bitmaps.get(key);
            Bitmap bitmap = (Bitmap) bitmapNew;
            if (bitmap != null) {
                if (bitmap.isRecycled()) {
                    bitmapNew = null;
                }
                return (Bitmap) bitmapNew;
            }
        }

        return null;
    }

    /**
     * The full image is read from the files directory, whereas cropped images live under the cache
     * directory.
     */
    public static Bitmap loadBitmap(String docKey, String imageKey) {
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        Intrinsics.checkNotNullParameter(imageKey, "imageKey");
        Bitmap bitmap = getBitmap(imageKey);
        if(bitmap != null) {
            return bitmap;
        }
        String docDir = FileUtilsKt.joinPath(String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2)), docKey);
        String strNew = String.format("%s/%s/%s", Arrays.copyOf(new Object[]{docDir, "attachment/image", imageKey}, 3));
        Intrinsics.checkNotNullExpressionValue(strNew, "format(...)");
        if(b_2.E(strNew)) {
            Bitmap decodedBitmap = BitmapFactory.decodeFile(strNew);
            Bitmap resizedBitmap = FileUtilsKt.resizeBitmap(decodedBitmap);
            // A failed decode or an empty result returns null and caches nothing.
            if(resizedBitmap == null || resizedBitmap.getWidth() <= 0 || resizedBitmap.getHeight() <= 0) {
                return null;
            }
            registerBitmap(resizedBitmap, imageKey);
            return resizedBitmap;
        }
        return null;
    }

    /**
     * Assumes 4 bytes per pixel (ARGB_8888); for example, 1024 by 1024 gives 4096 KB. The int
     * product can overflow for very large bitmaps.
     */
    public static int bitmapSizeKb(Bitmap bitmap) {
        return (int) ((bitmap.getWidth() * bitmap.getHeight()) * 4 / 1024f);
    }

    /**
     * Rebuilds the crop from the full image on disk when there is no cached crop, when its bitmap
     * has been recycled, or when its crop box no longer matches the page's.
     */
    public static CroppedImage getOrCreateCroppedBitmap(String docKey, ImagePage imagePage) {
        Bitmap bitmap;
        Canvas newCanvas;
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        String imageKey = imagePage.getKey();
        CroppedImage croppedImage = getCroppedImage(docKey, imageKey, true);
        bitmap = croppedImage != null ? croppedImage.bitmap : null;
        // Reuse the cached crop only while its crop box still matches the page
        if(((bitmap == null) || ((Bitmap) bitmap).isRecycled() || (croppedImage.cropRatio.getX() != imagePage.getCropBox().getX())) || (croppedImage.cropRatio.getY() != imagePage.getCropBox().getY())
                || (croppedImage.cropRatio.getWidth() != imagePage.getCropBox().getWidth()) || (croppedImage.cropRatio.getHeight() != imagePage.getCropBox().getHeight())) {

            Object[] objs = new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"};
            String strNew = String.format("%s/%s", Arrays.copyOf(objs, 2));
            Intrinsics.checkNotNullExpressionValue(strNew, "format(...)");
            String docDir = FileUtilsKt.joinPath(strNew, docKey);
            String strImagePath = String.format("%s/%s/%s", Arrays.copyOf(new Object[]{docDir, "attachment/image", imageKey}, 3));
            Intrinsics.checkNotNullExpressionValue(strImagePath, "format(...)");
            if (b_2.E(strImagePath)) {
                Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(strImagePath);
                Bitmap bitmapResize = FileUtilsKt.resizeBitmap(bitmapDecodeFile);
                if(bitmapResize != null) {
                    if(bitmapResize.getWidth() <= 0 || bitmapResize.getHeight() <= 0) {
                        return null;
                    }
                    Size imageSize = new Size(bitmapResize.getWidth(), bitmapResize.getHeight());
                    Pair<Rect, RectF> pair2 = imagePage.computeRects(bitmapResize.getWidth(), imageSize);
                    RectF rectF = pair2.getSecond();

                    float fLeft = rectF.left;
                    float fLeftCut = ((int) fLeft);
                    float fDiffLeft = fLeft - fLeftCut;

                    float fTop = rectF.top;
                    float fTopCut = (int) fTop;
                    float fDiffTop = (fTop - fTopCut);
                    Rect rect = pair2.getFirst();
                    if(rect.width() > 0 && rect.height() > 0) {
                        Paint newPaint = new Paint();
                        bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                        newCanvas = b_2.m(bitmap, "createBitmap(...)", bitmap);
                        RectF newRect = new RectF(fDiffLeft, fDiffTop, rect.width(), rect.height());
                        newCanvas.drawBitmap(bitmapResize, rect, newRect, newPaint);
                        // The decoded full image is recycled once the crop is drawn, since only
                        // the cropped bitmap is kept.
                        bitmapResize.recycle();
                        System.gc();
                        registerCroppedBitmap(docKey, imageKey, imagePage.getCropBox(), newRect, ((Bitmap) bitmap));
                        return new CroppedImage(new Frame(imagePage.getCropBox()), ((Bitmap) bitmap));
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

    public static void registerBitmap(Bitmap bitmap, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Map map = bitmaps;
        synchronized (map) {
            // Eviction starts above 393216 KB (384 MB) and stops once usage falls below 196608 KB
            // (192 MB), in the map's iteration order.
            if (memoryUsage > 393216) {
                ArrayList arrayListNew = new ArrayList();
                // Evict entries until the usage drops below half of the limit
                for (Map.Entry mapEntry : (Set<Map.Entry>) map.entrySet()) {
                    memoryUsage -= bitmapSizeKb((Bitmap) mapEntry.getValue());
                    arrayListNew.add(mapEntry.getKey());
                    if (memoryUsage < 196608) {
                        break;
                    }
                }
                for (Object obj : arrayListNew) {
                    bitmaps.remove((String) obj);
                }
                System.gc();
                String strNew = String.format("Bitmap %d released due to low memory", Arrays.copyOf(new Object[]{arrayListNew.size()}, 1));
                Intrinsics.checkNotNullExpressionValue(strNew, "format(...)");
                Log.d("registerBitmap", strNew);
            }
            // Empty or recycled bitmaps are neither cached nor counted.
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {

            } else {
                Bitmap bitmapFromBitmapMap = getBitmap(key);
                // A different bitmap already stored under this key is recycled before being
                // replaced, so callers still holding it must not draw it afterwards.
                if(!bitmap.isRecycled() && !Intrinsics.areEqual(bitmap, bitmapFromBitmapMap) && bitmapFromBitmapMap != null) {
                    bitmapFromBitmapMap.recycle();
                }

                ArrayMap bitmapMap = bitmaps;
                // The map stores the result of Bitmap.createBitmap, while usage is counted from
                // the bitmap passed in.
                Bitmap createdBitmap = Bitmap.createBitmap(bitmap);
                Intrinsics.checkNotNullExpressionValue(createdBitmap, "createBitmap(...)");
                bitmapMap.put(key, createdBitmap);
                // Replacing an entry adds the new size without subtracting the old one, so the
                // counter can exceed the memory actually held.
                memoryUsage += bitmapSizeKb(bitmap);
                Unit unit = Unit.INSTANCE;
            }
        }

    }

    public static void registerCroppedBitmap(String docKey, String imageKey, Frame cropRatio, RectF rectF, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        Intrinsics.checkNotNullParameter(imageKey, "imageKey");
        Intrinsics.checkNotNullParameter(cropRatio, "cropRatio");
        Map map = croppedImages;
        synchronized (croppedImages) {
            // Cropped images use a 131072 KB (128 MB) limit and evict down to below 98304 KB (96
            // MB).
            if (croppedMemoryUsage > 131072) {
                ArrayList arrayListNew = new ArrayList();
                // Evict entries until the usage drops below the lower mark
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    croppedMemoryUsage -= bitmapSizeKb(((CroppedImage) entry.getValue()).bitmap);
                    arrayListNew.add(entry.getKey());
                    if (croppedMemoryUsage < 98304) {
                        break;
                    }
                }
                for (Object obj : arrayListNew) {
                    croppedImages.remove((String) obj);
                }
                System.gc();
                String strNew = String.format("Cropped Bitmap %d released due to low memory", Arrays.copyOf(new Object[]{arrayListNew.size()}, 1));
                Intrinsics.checkNotNullExpressionValue(strNew, "format(...)");
                Log.d("registerBitmap", strNew);
            }
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {
            } else {
                // The flag is false so the lookup never reads from disk while the entry is being
                // replaced.
                CroppedImage croppedImageFromCroppedImageMap = getCroppedImage(docKey, imageKey, false);
                Bitmap cachedBitmap = croppedImageFromCroppedImageMap != null ? croppedImageFromCroppedImageMap.bitmap : null;
                if (!bitmap.isRecycled() && !Intrinsics.areEqual(bitmap, cachedBitmap) && cachedBitmap != null) {
                    cachedBitmap.recycle();
                }

                CroppedImage croppedImage = new CroppedImage(cropRatio, bitmap);
                croppedImages.put(imageKey, croppedImage);
                croppedMemoryUsage += bitmapSizeKb(bitmap);
                // Every registered crop is also written to disk, bitmap and crop box, inside the
                // cache lock.
                croppedImage.saveCropRatio(docKey, imageKey);
            }

        }
    }

    /**
     * The third argument is used as a directory path, which is created when missing; the result is
     * true even when the save fails.
     */
    public static boolean saveBitmapToDir(Bitmap bitmap, String key, String expectedReadableByteCount) {
        Intrinsics.checkNotNullParameter(key, "key");
        File file = new File(expectedReadableByteCount);
        if(!file.exists()) {
            file.mkdirs();
        }

        Object[] objs = new Object[]{expectedReadableByteCount, key};
        String strNew = String.format("%s/%s", Arrays.copyOf(objs, 2));
        Intrinsics.checkNotNullExpressionValue(strNew, "format(...)");
        saveBitmap(bitmap, strNew);
        return true;
    }
}
