/*
 * Copies a file from a local path into the shared Downloads folder and reports the result through
 * a StringCallback. importFile opens the source and calls saveToDownloads, which tries MediaStore
 * first and otherwise writes the file directly; copy moves the bytes on both routes.
 */
package app.constants;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import app.files.FileUtilsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * "Save to device": a file the app shared to itself (SaveToDownloadFolderActivity hands back its
 * path as "flexciluri") is copied into the device's Downloads folder under the given name. The
 * callback gets the saved file name, or the requested name when the copy failed.
 */
public final class FileImporter {
    public final Context context;

    public FileImporter(Context context) {
        this.context = context;
    }

    public final void importFile(String sourcePath, String fileName, String mimeType, StringCallback callback) {
        // The try closes the source stream on every path, including when saveToDownloads throws; a
        // missing source throws here and reaches the catch.
        try (InputStream in = new FileInputStream(sourcePath)) {
            callback.onResult(saveToDownloads(in, fileName, mimeType));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from opening the source to writing the copy, ends in onFailure with the
            // requested name, and onResult is not called.
            callback.onFailure(fileName);
        }
    }

    /**
     * Through MediaStore's Downloads collection (API 29 and later); where that has no provider,
     * into the public Downloads directory under a name not taken yet.
     */
    private String saveToDownloads(InputStream in, String fileName, String mimeType) throws Exception {
        // Q is API 29, the level that added MediaStore.Downloads and RELATIVE_PATH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            // MediaStore refuses a type the platform's MIME table doesn't know (the editor shares
            // its audio as "audio/m4a"); without one it takes the type from the name.
            if (MimeTypeMap.getSingleton().hasMimeType(mimeType)) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            }
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            // insert can return null; the method then falls through to the direct file route
            // below.
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    copy(in, out);
                }
                // Returns the requested name, not a name read back from the resolver.
                return fileName;
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs is ignored; if the folder still does not exist, opening the output
        // stream throws and the caller reports a failure.
        dir.mkdirs();
        String name = FileUtilsKt.uniqueFileName(dir.getAbsolutePath(), fileName);
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            copy(in, out);
        }
        // The callback gets this name, which may differ from the requested one, since it is the
        // name actually written.
        return name;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; each pass writes only the
        // n bytes just read into the 8192-byte buffer.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
