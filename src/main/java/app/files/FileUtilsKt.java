package app.files;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Size;
import android.widget.Toast;

import kotlin.collections.ArraysKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

public final class FileUtilsKt {
    // Both sides are in kilobytes
    public static boolean hasEnoughSpace(Context context, long j) {
        Intrinsics.checkNotNullParameter(context, "context");
        File externalFilesDir = context.getExternalFilesDir(null);
        // Usable space is converted from bytes to kilobytes; with no external files directory the
        // limit is 0, so any positive request fails.
        return j <= (externalFilesDir != null ? externalFilesDir.getUsableSpace() / 1024 : 0L);
    }

    public static void deleteRestoreBackup() {
        File file = new File(joinPath(CacheUtils.cacheDirPath, "restore/flexcilbackup"));
        if (file.exists()) {
            FilesKt.deleteRecursively(file);
        }
    }

    public static String formatFileSize(long fileSize) {
        // Each tier divides by 1024, e.g. 1,572,864 bytes gives 1536 KB and then "1.50 MB".
        if (fileSize < 1024) {
            return androidx.activity.h_2.m(new Object[]{Long.valueOf(fileSize)}, 1, "%d BYTE", "format(...)");
        }
        double unit = 1024.0F;
        double d = fileSize / unit;
        if (d < 1024.0d) {
            return androidx.activity.h_2.m(new Object[]{Double.valueOf(d)}, 1, "%.2f KB", "format(...)");
        }
        double d2 = d / unit;
        if (d2 < 1024.0d) {
            return androidx.activity.h_2.m(new Object[]{Double.valueOf(d2)}, 1, "%.2f MB", "format(...)");
        }
        return androidx.activity.h_2.m(new Object[]{Double.valueOf(d2 / unit)}, 1, "%.2f GB", "format(...)");
    }

    public static boolean copyFile(String sourceFilePath, String destFilePath) throws IOException {
        Intrinsics.checkNotNullParameter(destFilePath, "destFilePath");
        File file = new File(sourceFilePath);
        if (!file.exists()) {
            return false;
        }
        // A successful fast copy returns before the parent directory is created.
        if (StringsKt.equals(sourceFilePath, destFilePath, true)) {
            return true;
        }
        String substringBeforeLast = StringsKt.substringBeforeLast(destFilePath, "/", destFilePath);
        File parentDir = new File(substringBeforeLast);
        File destFile = new File(destFilePath);
        try {
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            try {
                // Copy errors are printed and rethrown, so a failed or partial copy is not
                // reported as success.
                try {
                    ByteStreamsKt.copyTo(fileInputStream, fileOutputStream, 8192);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            } catch (Throwable th) {
                fileInputStream.close();
                fileOutputStream.close();
                throw th;
            }
            fileInputStream.close();
            fileOutputStream.close();
            return true;
        } catch (IOException e_3) {
            throw new IOException("Could not copy Files", e_3);
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String randomUuid() {
        String string = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        String upperCase = string.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }

    public static String copyTemplateAsset(Context context, String folderName, String fileName, String dirPath, String filePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        String strM = androidx.activity.h_2.m(new Object[]{folderName, fileName}, 2, "%s/%s", "format(...)");
        // Without both dirPath and filePath the asset goes to the Assets folder under the files
        // directory, at folderName/fileName.
        File file = (dirPath == null || filePath == null) ? new File(androidx.activity.h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Assets"}, 2, "%s/%s", "format(...)"), folderName) : new File(dirPath);
        File targetFile = (dirPath == null || filePath == null) ? new File(androidx.activity.h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Assets"}, 2, "%s/%s", "format(...)"), strM) : new File(filePath);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            // An existing target is never overwritten, so a changed asset is not copied again.
            if (!targetFile.exists()) {
                InputStream inputStreamOpen = context.getAssets().open(strM);
                Intrinsics.checkNotNullExpressionValue(inputStreamOpen, "open(...)");
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                try {
                    try {
                        ByteStreamsKt.copyTo(inputStreamOpen, fileOutputStream, 8192);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileOutputStream.close();
                        targetFile.delete();
                        throw e;
                    }
                } catch (Throwable th) {
                    inputStreamOpen.close();
                    fileOutputStream.close();
                    throw th;
                }
                inputStreamOpen.close();
                fileOutputStream.close();
            }
            return targetFile.getAbsolutePath();
        } catch (IOException e_2) {
            e_2.printStackTrace();
            Toast.makeText(context, "Could not open template pdf files", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    public static String joinPath(String basePath, String subPath) {
        Intrinsics.checkNotNullParameter(basePath, "basePath");
        Intrinsics.checkNotNullParameter(subPath, "subPath");
        return androidx.activity.h_2.m(new Object[]{basePath, subPath}, 2, "%s/%s", "format(...)");
    }

    /**
     * Sums file sizes in bytes recursively; a missing or unlistable directory counts as 0.
     */
    public static long folderSize(File directory) {
        if (!directory.exists()) {
            return 0L;
        }
        File[] fileArrListFiles = directory.listFiles();
        if (fileArrListFiles == null) {
            return 0L;
        }
        long length = 0;
        for (File file : fileArrListFiles) {
            length += file.isFile() ? file.length() : folderSize(file);
        }
        return length;
    }

    public static String getShareDirectory() {
        String str = CacheUtils.cacheRoot;
        if (str == null) {
            str = CacheUtils.cacheDirPath;
        }
        return joinPath(str, "Share");
    }

    public static String uniqueFileName(String dir, String fileName) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        File file = new File(dir);
        if (!file.exists()) {
            return fileName;
        }
        String[] strArrList = file.list();
        if (strArrList == null) {
            return fileName;
        }
        String str = fileName;
        int i = 1;
        while (ArraysKt.contains(strArrList, str)) {
            str = androidx.activity.h_2.m(new Object[]{StringsKt.substringBeforeLast(StringsKt.substringAfterLast(fileName, "/", fileName), ".", StringsKt.substringAfterLast(fileName, "/", fileName)), Integer.valueOf(i), StringsKt.substringAfterLast(StringsKt.substringAfterLast(fileName, "/", fileName), ".", StringsKt.substringAfterLast(fileName, "/", fileName))}, 3, "%s(%d).%s", "format(...)");
            i++;
            // After 256 attempts the last candidate is returned even if it is still taken.
            if (i > 256) {
                return str;
            }
        }
        return str;
    }

    /**
     * Sizes within maxSize are returned unchanged; otherwise the longer side becomes i and the
     * other keeps the aspect ratio, e.g. 4000x3000 with i 2048 gives 2048x1536.
     */
    public static Size scaleSize(Size size, Size maxSize, int i) {
        if (size.getWidth() <= maxSize.getWidth() && size.getHeight() <= maxSize.getHeight()) {
            return size;
        }
        int height;
        if (size.getWidth() > size.getHeight()) {
            height = (int) (i * ((float) size.getHeight() / size.getWidth()));
        } else {
            int width = (int) (i * ((float) size.getWidth() / size.getHeight()));
            height = i;
            i = width;
        }
        return new Size(i, height);
    }

    public static Bitmap resizeBitmap(Bitmap image) {
        if (image == null) {
            return null;
        }
        if (isWithinSizeLimit(image)) {
            return image;
        }
        // The 2048 cap here matches isWithinSizeLimit, so only images larger on either side are
        // redrawn.
        Size sizeScaleSize = scaleSize(new Size(image.getWidth(), image.getHeight()), new Size(2048, 2048), 2048);
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(sizeScaleSize.getWidth(), sizeScaleSize.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = android.support.v4.media.session.b_2.m(bitmapCreateBitmap, "createBitmap(...)", bitmapCreateBitmap);
        canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new RectF(0.0f, 0.0f, sizeScaleSize.getWidth(), sizeScaleSize.getHeight()), new Paint());
        return bitmapCreateBitmap;
    }

    public static boolean isWithinSizeLimit(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        return bitmap.getWidth() <= 2048 && bitmap.getHeight() <= 2048;
    }

    public static Bitmap loadOrientedBitmap(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            Bitmap bitmapResizeBitmap = resizeBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            if (bitmapResizeBitmap == null) {
                return null;
            }
            int attributeInt = new ExifInterface(file.getAbsolutePath()).getAttributeInt("Orientation", 1);
            // EXIF codes 3, 6 and 8 map to 180, 90 and 270 degrees; any other code leaves the
            // bitmap as decoded.
            int i = attributeInt != 3 ? attributeInt != 6 ? attributeInt != 8 ? 0 : 270 : 90 : 180;
            if (i == 0) {
                return bitmapResizeBitmap;
            }
            Matrix matrix = new Matrix();
            matrix.preRotate(i);
            // These compare the EXIF code, not the degrees, with 90 and 270, so width and height
            // are always taken from the bitmap unswapped.
            int width = (attributeInt == 90 || attributeInt == 270) ? bitmapResizeBitmap.getHeight() : bitmapResizeBitmap.getWidth();
            int height = (attributeInt == 90 || attributeInt == 270) ? bitmapResizeBitmap.getWidth() : bitmapResizeBitmap.getHeight();
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapResizeBitmap, 0, 0, width, height, matrix, true);
            Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
            return bitmapCreateBitmap;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat compressFormat, int i) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(compressFormat, "compressFormat");
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        try {
            // A null result only happens for a null input, which the null check above has already
            // rejected.
            Bitmap bitmapResizeBitmap = resizeBitmap(bitmap);
            if (bitmapResizeBitmap != null) {
                bitmap = bitmapResizeBitmap;
            }
            fileOutputStream = new FileOutputStream(file);
            // The final argument is the compression quality passed straight to Bitmap.compress.
            bitmap.compress(compressFormat, i, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e_2) {
                    e_2.printStackTrace();
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
