/*
 * Static file, image and size helpers built on java.io and Android graphics. Paths are built with
 * joinPath from roots in CacheUtils, which copyTemplateAsset, getShareDirectory and
 * deleteRestoreBackup read. Image loading and saving share one path: a bitmap wider or taller than
 * 2048 pixels is scaled down by resizeBitmap through scaleSize before it is rotated or compressed.
 * Each helper reports failure in its own way: copyFile wraps IOException, copyTemplateAsset shows
 * a toast and returns null, saveBitmap only prints the error, and loadOrientedBitmap rethrows
 * whatever it catches as unchecked.
 */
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
    public static boolean hasEnoughSpace(Context context, long requiredKb) {
        Intrinsics.checkNotNullParameter(context, "context");
        File externalFilesDir = context.getExternalFilesDir(null);
        // Usable bytes are divided by 1024 to match requiredKb. With no external files directory
        // the free size counts as 0, so only a requirement of 0 or less passes.
        return requiredKb <= (externalFilesDir != null ? externalFilesDir.getUsableSpace() / 1024 : 0L);
    }

    /**
     * Removes the restore backup folder under CacheUtils.cacheDirPath together with its contents,
     * and does nothing when the folder is absent.
     */
    public static void deleteRestoreBackup() {
        File file = new File(joinPath(CacheUtils.cacheDirPath, "restore/flexcilbackup"));
        if (file.exists()) {
            FilesKt.deleteRecursively(file);
        }
    }

    /**
     * Divides by 1024 until the value drops below 1024 and uses that unit's pattern. For example,
     * 1536 is passed as 1.5 to the KB pattern and 5,242,880 as 5.0 to the MB pattern. Negative
     * sizes take the byte branch, and sizes of a terabyte or more stay in GB, so 2^40 bytes gives
     * 1024.0.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize < 1024) {
            return androidx.activity.h_2.m(new Object[]{Long.valueOf(fileSize)}, 1, "%d BYTE", "format(...)");
        }
        double unit = 1024.0F;
        double kilobytes = fileSize / unit;
        if (kilobytes < 1024.0d) {
            return androidx.activity.h_2.m(new Object[]{Double.valueOf(kilobytes)}, 1, "%.2f KB", "format(...)");
        }
        double megabytes = kilobytes / unit;
        if (megabytes < 1024.0d) {
            return androidx.activity.h_2.m(new Object[]{Double.valueOf(megabytes)}, 1, "%.2f MB", "format(...)");
        }
        return androidx.activity.h_2.m(new Object[]{Double.valueOf(megabytes / unit)}, 1, "%.2f GB", "format(...)");
    }

    /**
     * Returns false when the source does not exist. It returns true without copying when the two
     * paths match ignoring case. Otherwise it creates the destination's parent folder, overwrites
     * the destination and returns true. An IOException, including one thrown while opening either
     * stream, comes out as a new IOException with the message "Could not copy Files" that wraps
     * the cause.
     */
    public static boolean copyFile(String sourceFilePath, String destFilePath) throws IOException {
        Intrinsics.checkNotNullParameter(destFilePath, "destFilePath");
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            return false;
        }
        if (StringsKt.equals(sourceFilePath, destFilePath, true)) {
            return true;
        }
        // The parent is everything before the last slash, so "/a/b/c.pdf" gives "/a/b".
        String parentPath = StringsKt.substringBeforeLast(destFilePath, "/", destFilePath);
        File parentDir = new File(parentPath);
        File destFile = new File(destFilePath);
        try {
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            FileInputStream fileInputStream = new FileInputStream(sourceFile);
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
                // Both streams are closed before the error propagates, so neither file stays open
                // after a failed copy.
                fileInputStream.close();
                fileOutputStream.close();
                throw th;
            }
            fileInputStream.close();
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            throw new IOException("Could not copy Files", e);
        }
    }

    /**
     * Deletes only when the path exists. File.delete returns false without throwing for a
     * non-empty directory, and that result is discarded.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Locale.ROOT keeps the upper-casing the same whatever the device language is.
     */
    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        String upperCase = uuid.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }

    /**
     * Copies the asset folderName/fileName to local storage once and returns the absolute path of
     * the copy. Unless both dirPath and filePath are given, the copy goes under
     * CacheUtils.filesDirPath in a fixed assets folder that mirrors the asset's own folder layout.
     * An existing target is returned without copying, so later calls reuse the earlier copy. After
     * an IOException, such as a missing asset, it shows a toast and returns null.
     */
    public static String copyTemplateAsset(Context context, String folderName, String fileName, String dirPath, String filePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        String assetPath = androidx.activity.h_2.m(new Object[]{folderName, fileName}, 2, "%s/%s", "format(...)");
        // Giving only one of dirPath and filePath falls back to the default location for both the
        // folder and the file.
        File targetDir = (dirPath == null || filePath == null) ? new File(androidx.activity.h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Assets"}, 2, "%s/%s", "format(...)"), folderName) : new File(dirPath);
        File targetFile = (dirPath == null || filePath == null) ? new File(androidx.activity.h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Assets"}, 2, "%s/%s", "format(...)"), assetPath) : new File(filePath);
        try {
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            if (!targetFile.exists()) {
                InputStream assetStream = context.getAssets().open(assetPath);
                Intrinsics.checkNotNullExpressionValue(assetStream, "open(...)");
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                try {
                    try {
                        ByteStreamsKt.copyTo(assetStream, fileOutputStream, 8192);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileOutputStream.close();
                        // The partly written file is deleted so that the exists check above never
                        // returns a truncated copy on a later call.
                        targetFile.delete();
                        throw e;
                    }
                } catch (Throwable th) {
                    assetStream.close();
                    fileOutputStream.close();
                    throw th;
                }
                assetStream.close();
                fileOutputStream.close();
            }
            return targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Could not open template pdf files", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * The %s/%s pattern puts one slash between the two parts and trims nothing, so "a/" and "b"
     * give "a//b".
     */
    public static String joinPath(String basePath, String subPath) {
        Intrinsics.checkNotNullParameter(basePath, "basePath");
        Intrinsics.checkNotNullParameter(subPath, "subPath");
        return androidx.activity.h_2.m(new Object[]{basePath, subPath}, 2, "%s/%s", "format(...)");
    }

    /**
     * Adds up file lengths in bytes by recursing into every nested folder. A missing path, a
     * listing that fails, or a plain file (for which listFiles returns null) contributes 0, so
     * passing a single file returns 0 rather than its length.
     */
    public static long folderSize(File directory) {
        if (!directory.exists()) {
            return 0L;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return 0L;
        }
        long total = 0;
        for (File file : children) {
            total += file.isFile() ? file.length() : folderSize(file);
        }
        return total;
    }

    /**
     * Uses CacheUtils.cacheRoot, or CacheUtils.cacheDirPath when cacheRoot is null, and appends
     * the Share folder.
     */
    public static String getShareDirectory() {
        String root = CacheUtils.cacheRoot;
        if (root == null) {
            root = CacheUtils.cacheDirPath;
        }
        return joinPath(root, "Share");
    }

    /**
     * Returns fileName unchanged when dir is missing, cannot be listed, or does not already
     * contain the name. Otherwise it numbers the last path segment before its extension, always
     * starting from the original name: "report.pdf" becomes "report(1).pdf", then "report(2).pdf",
     * and so on.
     */
    public static String uniqueFileName(String dir, String fileName) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        File directory = new File(dir);
        if (!directory.exists()) {
            return fileName;
        }
        // The listing is read once, so files created while the loop runs are not seen.
        String[] existingNames = directory.list();
        if (existingNames == null) {
            return fileName;
        }
        String candidate = fileName;
        int counter = 1;
        while (ArraysKt.contains(existingNames, candidate)) {
            candidate = androidx.activity.h_2.m(new Object[]{StringsKt.substringBeforeLast(StringsKt.substringAfterLast(fileName, "/", fileName), ".", StringsKt.substringAfterLast(fileName, "/", fileName)), Integer.valueOf(counter), StringsKt.substringAfterLast(StringsKt.substringAfterLast(fileName, "/", fileName), ".", StringsKt.substringAfterLast(fileName, "/", fileName))}, 3, "%s(%d).%s", "format(...)");
            counter++;
            // After it builds the (256) name, the loop ends and returns that name without checking
            // it against the listing.
            if (counter > 256) {
                return candidate;
            }
        }
        return candidate;
    }

    /**
     * Sizes within maxSize are returned unchanged; otherwise the longer side becomes side and
     * the other keeps the aspect ratio, e.g. 4000x3000 with side 2048 gives 2048x1536.
     */
    public static Size scaleSize(Size size, Size maxSize, int side) {
        if (size.getWidth() <= maxSize.getWidth() && size.getHeight() <= maxSize.getHeight()) {
            return size;
        }
        int height;
        // The branch depends on orientation. In landscape, side becomes the width. In portrait or
        // square, side becomes the height, so 3000x4000 with side 2048 gives 1536x2048. The int
        // casts truncate toward zero.
        if (size.getWidth() > size.getHeight()) {
            height = (int) (side * ((float) size.getHeight() / size.getWidth()));
        } else {
            int scaledWidth = (int) (side * ((float) size.getWidth() / size.getHeight()));
            height = side;
            side = scaledWidth;
        }
        return new Size(side, height);
    }

    /**
     * Returns null for null input and the same instance when both sides are at most 2048. A larger
     * image is redrawn into a new ARGB_8888 bitmap with 2048 on its longer side, and the source
     * bitmap is left as it is.
     */
    public static Bitmap resizeBitmap(Bitmap image) {
        if (image == null) {
            return null;
        }
        if (isWithinSizeLimit(image)) {
            return image;
        }
        Size scaledSize = scaleSize(new Size(image.getWidth(), image.getHeight()), new Size(2048, 2048), 2048);
        Bitmap scaled = Bitmap.createBitmap(scaledSize.getWidth(), scaledSize.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = android.support.v4.media.session.b_2.m(scaled, "createBitmap(...)", scaled);
        // The scaling comes from drawing the full source rectangle into the full target rectangle.
        canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new RectF(0.0f, 0.0f, scaledSize.getWidth(), scaledSize.getHeight()), new Paint());
        return scaled;
    }

    /**
     * Both limits are inclusive, so a 2048x2048 bitmap is kept as it is.
     */
    public static boolean isWithinSizeLimit(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        return bitmap.getWidth() <= 2048 && bitmap.getHeight() <= 2048;
    }

    /**
     * Returns null when the file is missing or cannot be decoded. Otherwise it decodes the file,
     * scales it down to the 2048 limit first, and then rotates it by the EXIF orientation tag. Any
     * throwable, such as an IOException while reading EXIF, is rethrown unchecked through
     * sneakyThrow.
     */
    public static Bitmap loadOrientedBitmap(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            Bitmap decoded = resizeBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            if (decoded == null) {
                return null;
            }
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation tags map to an angle. Normal, missing and mirrored
            // orientations give 0, and the decoded bitmap is returned unrotated.
            int degrees = orientation != ExifInterface.ORIENTATION_ROTATE_180 ? orientation != ExifInterface.ORIENTATION_ROTATE_90 ? orientation != ExifInterface.ORIENTATION_ROTATE_270 ? 0 : 270 : 90 : 180;
            if (degrees == 0) {
                return decoded;
            }
            Matrix matrix = new Matrix();
            matrix.preRotate(degrees);
            int width = (orientation == 90 || orientation == 270) ? decoded.getHeight() : decoded.getWidth();
            int height = (orientation == 90 || orientation == 270) ? decoded.getWidth() : decoded.getHeight();
            // createBitmap applies the rotation matrix to the chosen source region and filters the
            // result because the last argument is true.
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true);
            Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(...)");
            return rotated;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Scales the bitmap down to the 2048 limit, then compresses it into filePath with the given
     * format and quality, replacing any existing file. Errors are only printed, so the caller
     * cannot tell whether the file was written. The stream is closed in finally either way.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat compressFormat, int quality) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(compressFormat, "compressFormat");
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        try {
            // resizeBitmap returns null only for null input, which the parameter check above
            // already rules out.
            Bitmap resized = resizeBitmap(bitmap);
            if (resized != null) {
                bitmap = resized;
            }
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(compressFormat, quality, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the original throwable is thrown
        // unchanged and unwrapped. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th), so the compiler sees that path end.
        throw (T) thrown;
    }
}
