/*
 * Extracts and builds zip archives with java.util.zip and checks them with zip4j. unzipFile
 * streams each entry to disk after getSafeEntryPath has shortened over-long file names and a
 * canonical path check has kept the entry inside the destination. If the run throws, unzipFile
 * hands the same paths to ZipExtractor.extractZip. zipFile stores a single file, or a folder tree
 * through the recursive addFilesToZip, without compression, and returns the output path only when
 * zip4j accepts the result as a valid archive.
 */
package app.files;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import kotlin.text.StringsKt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;


public final class ZipUtilsKt {
    /**
     * Returns the NFC-normalized entry name unchanged unless its last segment reaches 245 bytes in
     * the default charset. In that case it keeps the parent path, cuts the name to its first 78
     * characters minus the extension length, and appends a counter and the extension. For example,
     * a 300-byte name ending in ".pdf" becomes its first 75 characters plus "0.pdf", or plus
     * "1.pdf" when the first candidate already exists as a file in destDirName.
     */
    public static String getSafeEntryPath(String destDirName, String entryName) {
        String normalizedPath = Normalizer.normalize(entryName, Normalizer.Form.NFC);
        Intrinsics.checkNotNullParameter(normalizedPath, "fullPath");
        String fileName = StringsKt.substringAfterLast(normalizedPath, "/", normalizedPath);
        // Over-long file names are shortened and numbered until a free name is found
        if (fileName.getBytes().length >= 245) {
            String parentPath = normalizedPath.substring(0, normalizedPath.length() - fileName.length());
            String extension = StringsKt.substringAfterLast(StringsKt.substringAfterLast(fileName, "/", fileName), ".", StringsKt.substringAfterLast(fileName, "/", fileName));
            String stem = fileName.substring(0, 78 - extension.length());
            // If all 1000 numbered names exist, the loop ends and the full normalized name is
            // returned.
            for (int counter = 0; counter <= 999; counter++) {
                String candidate = Normalizer.normalize(parentPath + stem + counter + "." + extension, Normalizer.Form.NFC);
                String candidatePath = destDirName + "/" + candidate;
                Intrinsics.checkNotNullParameter(candidatePath, "fileName");
                File file = new File(candidatePath);
                // A candidate counts as free unless it is an existing regular file, so a directory
                // with that name does not block it.
                if (!file.isFile() || !file.exists()) {
                    return candidate;
                }
            }
        }
        return normalizedPath;
    }

    /**
     * Returns true once every entry has been handled, including entries skipped by the destination
     * check. On any exception it logs the error and returns what ZipExtractor.extractZip returns
     * for the same paths, or false if that also throws. Files written before the failure stay in
     * place when the fallback runs.
     */
    public static boolean unzipFile(String zipFileName, String destDirName) {
        ZipFile zipFile = null;
        try {
            File file = new File(zipFileName);
            zipFile = new ZipFile(file);
            // mkdir creates only the last folder level; the missing parents of each entry are
            // created later by mkdirs.
            new File(destDirName).mkdir();
            // The trailing separator makes the prefix check exact, so a sibling such as
            // "/data/out2" does not pass as being inside "/data/out".
            String destCanonicalPath = new File(destDirName).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String safeEntryPath = getSafeEntryPath(destDirName, entry.getName());
                File target = new File(destDirName, safeEntryPath);
                // Entries that would land outside the destination directory are skipped
                if (!target.getCanonicalPath().startsWith(destCanonicalPath)) {
                    continue;
                }
                // Parent folders are created for every kept entry before any bytes are written;
                // directory entries write nothing more.
                target.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                    byte[] buffer = new byte[4096];
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(target), 4096);
                    while (true) {
                        int count = bufferedInputStream.read(buffer, 0, 4096);
                        if (count == -1) {
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, count);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    bufferedInputStream.close();
                }
            }
            return true;
        } catch (Exception e) {
            Log.d("Zip Error", "ERROR: " + e.getMessage());
            try {
                return ZipExtractor.extractZip(zipFileName, destDirName);
            } catch (Exception e2) {
                Log.d("Zip4J Error", "ERROR: " + e2.getMessage());
                return false;
            }
        } finally {
            // The ZipFile is closed in finally after success, failure or fallback, and any error
            // from closing it is ignored.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes dirPath into a new archive at zipPath. When the file name of zipPath reaches 245
     * bytes, it uses a shortened, numbered name instead. It returns the path it used, or null when
     * writing throws or zip4j rejects the result. Unlike getSafeEntryPath, each numbered candidate
     * is checked as a path in its own right rather than under a destination folder.
     */
    public static String zipFile(String dirPath, String zipPath, Boolean includeFolderName, FileFilter filter) {
        String normalizedPath = Normalizer.normalize(zipPath, Normalizer.Form.NFC);
        Intrinsics.checkNotNullParameter(normalizedPath, "fullPath");
        String fileName = StringsKt.substringAfterLast(normalizedPath, "/", normalizedPath);
        String outputPath = normalizedPath;
        if (fileName.getBytes().length >= 245) {
            String parentPath = normalizedPath.substring(0, normalizedPath.length() - fileName.length());
            String extension = StringsKt.substringAfterLast(StringsKt.substringAfterLast(fileName, "/", fileName), ".", StringsKt.substringAfterLast(fileName, "/", fileName));
            String stem = fileName.substring(0, 78 - extension.length());
            for (int counter = 0; counter <= 999; counter++) {
                String candidate = parentPath + stem + counter + "." + extension;
                Intrinsics.checkNotNullParameter(candidate, "fileName");
                File file = new File(candidate);
                if (!file.isFile() || !file.exists()) {
                    outputPath = candidate;
                    break;
                }
            }
        }
        File source = new File(dirPath);
        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputPath)));
            // Level 0 makes the deflater store the data without compressing it.
            zipOutputStream.setLevel(0);
            String name = source.getName();
            // Entry names are cut after this many characters of the full path; when
            // includeFolderName is false the folder's own name and its slash are cut too, so
            // entries start inside the folder.
            int prefixLength = source.getParent().length();
            // For example, dirPath "/data/docs" has parent "/data", of length 5. With
            // includeFolderName true the entries read "docs/a.txt". Otherwise the prefix grows to
            // 10 and the entries read "a.txt".
            if (!includeFolderName) {
                prefixLength += name.length() + 1;
            }
            // A single file becomes one entry named after the last segment of dirPath, so neither
            // includeFolderName nor filter applies to it.
            if (!source.isDirectory()) {
                byte[] buffer = new byte[4096];
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(dirPath), 4096);
                String[] pathParts = dirPath.split("/");
                ZipEntry entry = new ZipEntry(pathParts.length == 0 ? "" : pathParts[pathParts.length - 1]);
                entry.setTime(source.lastModified());
                zipOutputStream.putNextEntry(entry);
                while (true) {
                    int count = bufferedInputStream.read(buffer, 0, 4096);
                    if (count == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, count);
                }
                bufferedInputStream.close();
            } else {
                addFilesToZip(zipOutputStream, source, prefixLength, filter);
            }
            zipOutputStream.close();
            zipOutputStream.flush();
            // The finished archive is reopened with zip4j to check it; an invalid result falls
            // through to null and the file stays on disk.
            if (new net.lingala.zip4j.ZipFile(outputPath).isValidZipFile()) {
                return outputPath;
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * prefixLength is the number of leading path characters dropped to form entry names.
     */
    public static void addFilesToZip(ZipOutputStream zipOutputStream, File file, int prefixLength, FileFilter filter) throws IOException {
        File[] children = file.listFiles();
        // An empty directory gets its own entry so it is kept in the archive
        if (children.length == 0) {
            // substring(prefixLength + 1) also drops the slash that follows the prefix. The
            // recursion passes the same prefixLength, so every entry name stays relative to the
            // top folder.
            String entryName = file.getAbsolutePath().substring(prefixLength + 1);
            zipOutputStream.putNextEntry(new ZipEntry(android.support.v4.media.session.b_2.t(entryName, "/")));
            zipOutputStream.closeEntry();
            return;
        }
        for (File child : children) {
            if (!child.isDirectory()) {
                byte[] buffer = new byte[4096];
                String path = child.getPath();
                String entryName = path.substring(prefixLength + 1);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path), 4096);
                ZipEntry zipEntry = new ZipEntry(entryName);
                zipEntry.setTime(child.lastModified());
                zipOutputStream.putNextEntry(zipEntry);
                while (true) {
                    int count = bufferedInputStream.read(buffer, 0, 4096);
                    if (count == -1) {
                        break;
                    } else {
                        zipOutputStream.write(buffer, 0, count);
                    }
                }
                bufferedInputStream.close();
            } else if (filter == null || filter.accept(child)) {
                addFilesToZip(zipOutputStream, child, prefixLength, filter);
            }
        }
    }
}
