/*
 * Unpacks a zip archive into a directory with zip4j. It returns false without extracting when
 * either path is empty, the precheck on the source path fails, the destination cannot be created,
 * the archive is invalid, or any entry is encrypted.
 */
package app.files;

import android.support.v4.media.session.b_2;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class ZipExtractor {
    public static boolean extractZip(String filePath, String destPath) throws ZipException {
        if (filePath.length() == 0) {
            return false;
        }
        if (destPath.length() == 0) {
            return false;
        }
        if (!b_2.E(filePath)) {
            return false;
        }
        File destDir = new File(destPath);
        // An existing destination is used as is; a missing one is created along with all its
        // parent directories.
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                return false;
            }
            if (destDir.isFile()) {
                return false;
            }
        }
        ZipFile zipFile = new ZipFile(filePath);
        if (!zipFile.isValidZipFile()) {
            return false;
        }
        List<FileHeader> fileHeaders = zipFile.getFileHeaders();
        // A null header list is treated as an invalid archive and reported by throwing rather than
        // by returning false.
        if (fileHeaders != null) {
            // Encrypted archives are not extracted
            Iterator<FileHeader> iterator = fileHeaders.iterator();
            while (iterator.hasNext()) {
                FileHeader fileHeader = iterator.next();
                // The whole list is checked first, so one encrypted entry stops the extraction
                // before any file is written.
                if (fileHeader != null && fileHeader.isEncrypted()) {
                    return false;
                }
            }
            // The extraction runs on this thread, so the final check reflects a finished
            // extraction.
            zipFile.extractAll(destPath);
            return zipFile.isValidZipFile();
        }
        throw new ZipException("invalid zip file");
    }
}
