/*
 * Pairs a cropped bitmap with the crop box, a Frame, that it was cut with, and stores both on disk
 * per document. The bitmap is saved as a PNG named by the image key, and the crop box as Gson JSON
 * in a sibling <imageKey>.crop file. Both sit in the document's croppedImages folder under the
 * cache directory. saveCropRatio writes the pair and CroppedImageStore.load reads it back, giving
 * null when either part is missing or unreadable. BitmapCache calls saveCropRatio on registration
 * and load on cache misses.
 */
package crop.cache;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;
import app.richtext.Frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.session.b_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;

public final class CroppedImage {
    public final Bitmap bitmap;
    /**
     * Compared field by field with the page's crop box to decide whether the bitmap can still be
     * reused.
     */
    public final Frame cropRatio;

    public CroppedImage(Frame frame, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(frame, "_cropRatio");
        this.cropRatio = frame;
        this.bitmap = bitmap;
    }

    /**
     * Makes sure the documents folder and the per-document crop folder exist, then writes the PNG.
     * The .crop JSON is written only after that save succeeds, and any JSON write error is printed
     * and swallowed.
     */
    public final void saveCropRatio(String docKey, String imageKey) {
        Intrinsics.checkNotNullParameter(docKey, "docKey");
        Intrinsics.checkNotNullParameter(imageKey, "imageKey");
        Object[] objects = {CacheUtils.cacheDirPath, "Belvirix/Documents"};
        String documentsDir = String.format("%s/%s", Arrays.copyOf(objects, 2));
        Intrinsics.checkNotNullExpressionValue(documentsDir, "format(...)");
        File file = new File(documentsDir);
        if(!file.exists()) {
            file.mkdirs();
        }

        String imageDir = CroppedImageStore.getDocumentImageDir(docKey);
        File fileNew = new File(imageDir);
        if(!fileNew.exists()) {
            fileNew.mkdirs();
        }

        String imagePath = String.format("%s/%s", Arrays.copyOf(new Object[]{CroppedImageStore.getDocumentImageDir(docKey), imageKey}, 2));
        Intrinsics.checkNotNullExpressionValue(imagePath, "format(...)");
        if(BitmapCache.saveBitmap(this.bitmap, imagePath)) {
            String cropPath = String.format("%s/%s.crop", Arrays.copyOf(new Object[]{CroppedImageStore.getDocumentImageDir(docKey), imageKey}, 2));
            Intrinsics.checkNotNullExpressionValue(cropPath, "format(...)");
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Only fields marked with Gson's @Expose annotation are written; load builds Gson the
            // same way, so both sides read and write the same fields.
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonBuilder.create();
            try {
                FileWriter writer = new FileWriter(cropPath);
                gson.toJson(this.cropRatio, writer);
                writer.flush();
                writer.close();
            } catch(Exception exc) {
                exc.printStackTrace();
            }

        }

    }

    public static final class CroppedImageStore {
        /**
         * Returns null when b_2.E rejects the PNG path, the PNG cannot be decoded, the .crop file
         * is absent, or parsing fails.
         */
        public static CroppedImage load(String docKey, String imageKey) {
            try {
                String strNew;
                Intrinsics.checkNotNullParameter(docKey, "docKey");
                Intrinsics.checkNotNullParameter(imageKey, "imageKey");
                String strDocumentImageDir = getDocumentImageDir(docKey);
                Object[] objs = new Object[]{strDocumentImageDir, imageKey};
                strNew = String.format("%s/%s", Arrays.copyOf(objs, 2));
                Intrinsics.checkNotNullExpressionValue(strNew, "format(...)");
                if(!b_2.E(strNew)) {
                    return null;
                }
                Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(strNew);
                if(bitmapDecodeFile == null) {
                    return null;
                }
                String cropPath = String.format("%s/%s.crop", Arrays.copyOf(new Object[]{getDocumentImageDir(docKey), imageKey}, 2));
                Intrinsics.checkNotNullExpressionValue(cropPath, "format(...)");
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                Gson gson = gsonBuilder.create();
                File f = new File(cropPath);
                // Without a readable .crop file the decoded bitmap is discarded and null is
                // returned.
                if(f.isFile() && f.exists()) {
                    FileReader reader = new FileReader(cropPath);
                    try {
                        Frame frame = (Frame) gson.fromJson(reader, Frame.class);
                        // A null parse result, as Gson gives for empty input, makes this throw;
                        // the catch below turns that into null.
                        Intrinsics.checkNotNull(frame);
                        CroppedImage croppedImage = new CroppedImage(frame, bitmapDecodeFile);
                        return croppedImage;
                    } catch(Exception exc) {
                        exc.printStackTrace();
                        return null;
                    } finally {
                        // A close failure is printed and does not change the result already
                        // chosen.
                        try {
                            reader.close();
                        } catch(Exception closeExc) {
                            closeExc.printStackTrace();
                        }
                    }
                }

                return null;
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * Builds <cacheDir>/<documents folder>/<docKey>/croppedImages; e.g. docKey d1 ends in
         * d1/croppedImages.
         */
        public static String getDocumentImageDir(String docKey) {
            Object[] objs = new Object[]{CacheUtils.cacheDirPath, "Belvirix/Documents"};
            String documentsDir = String.format("%s/%s", Arrays.copyOf(objs, 2));
            Intrinsics.checkNotNullExpressionValue(documentsDir, "format(...)");
            objs = new Object[]{documentsDir, docKey, "croppedImages"};
            String strNew = String.format("%s/%s/%s", Arrays.copyOf(objs, 3));
            Intrinsics.checkNotNullExpressionValue(strNew, "format(...)");
            return strNew;
        }

        // Lets checked exceptions such as FileNotFoundException pass without being declared
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
