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
    public static String getSafeEntryPath(String destDirName, String entryName) {
        String absolutePath = Normalizer.normalize(entryName, Normalizer.Form.NFC);
        Intrinsics.checkNotNullParameter(absolutePath, "fullPath");
        String substringAfterLast2 = StringsKt.substringAfterLast(absolutePath, "/", absolutePath);
        // Over-long file names are shortened and numbered until a free name is found
        if (substringAfterLast2.getBytes().length >= 245) {
            String substring = absolutePath.substring(0, absolutePath.length() - substringAfterLast2.length());
            String substringAfterLast3 = StringsKt.substringAfterLast(StringsKt.substringAfterLast(substringAfterLast2, "/", substringAfterLast2), ".", StringsKt.substringAfterLast(substringAfterLast2, "/", substringAfterLast2));
            // The stem keeps 78 characters minus the extension length; an extension of 78
            // characters or more makes the end index zero or negative and the call throws.
            String substring2 = substringAfterLast2.substring(0, 78 - substringAfterLast3.length());
            // Counters run from 0 to 999; if every candidate is an existing file, the long name is
            // returned unchanged.
            for (int i = 0; i <= 999; i++) {
                String candidate = Normalizer.normalize(substring + substring2 + i + "." + substringAfterLast3, Normalizer.Form.NFC);
                String candidatePath = destDirName + "/" + candidate;
                Intrinsics.checkNotNullParameter(candidatePath, "fileName");
                File file = new File(candidatePath);
                // A candidate is taken as soon as no regular file exists at destDirName plus the
                // candidate, so an existing directory of that name does not block it.
                if (!file.isFile() || !file.exists()) {
                    return candidate;
                }
            }
        }
        return absolutePath;
    }

    public static boolean unzipFile(String zipFileName, String destDirName) {
        ZipFile zipFile = null;
        try {
            File file = new File(zipFileName);
            zipFile = new ZipFile(file);
            new File(destDirName).mkdir();
            // The trailing separator stops a sibling such as "out2" from passing the prefix check
            // meant for "out".
            String destCanonicalPath = new File(destDirName).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntryNextElement = entries.nextElement();
                String safeEntryPath = getSafeEntryPath(destDirName, zipEntryNextElement.getName());
                File file2 = new File(destDirName, safeEntryPath);
                // Entries that would land outside the destination directory are skipped
                if (!file2.getCanonicalPath().startsWith(destCanonicalPath)) {
                    continue;
                }
                // Parent directories are created for directory entries as well, so a directory
                // entry gets its parents even though the entry itself is not created here.
                file2.getParentFile().mkdirs();
                if (!zipEntryNextElement.isDirectory()) {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntryNextElement));
                    byte[] bArr = new byte[4096];
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file2), 4096);
                    while (true) {
                        int i = bufferedInputStream.read(bArr, 0, 4096);
                        if (i == -1) {
                            break;
                        }
                        bufferedOutputStream.write(bArr, 0, i);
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
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String zipFile(String dirPath, String absolutePath, Boolean bool, FileFilter cacheUtils) {
        String strNormalize = Normalizer.normalize(absolutePath, Normalizer.Form.NFC);
        Intrinsics.checkNotNullParameter(strNormalize, "fullPath");
        String substringAfterLast = StringsKt.substringAfterLast(strNormalize, "/", strNormalize);
        String str = strNormalize;
        // Same shortening as getSafeEntryPath, except candidates are checked as given rather than
        // under a destination directory.
        if (substringAfterLast.getBytes().length >= 245) {
            String strSubstring = strNormalize.substring(0, strNormalize.length() - substringAfterLast.length());
            String substringAfterLast2 = StringsKt.substringAfterLast(StringsKt.substringAfterLast(substringAfterLast, "/", substringAfterLast), ".", StringsKt.substringAfterLast(substringAfterLast, "/", substringAfterLast));
            String strSubstring2 = substringAfterLast.substring(0, 78 - substringAfterLast2.length());
            for (int i = 0; i <= 999; i++) {
                String strT = strSubstring + strSubstring2 + i + "." + substringAfterLast2;
                Intrinsics.checkNotNullParameter(strT, "fileName");
                File file = new File(strT);
                if (!file.isFile() || !file.exists()) {
                    str = strT;
                    break;
                }
            }
        }
        File file2 = new File(dirPath);
        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(str)));
            // Level 0 stores entries without compression.
            zipOutputStream.setLevel(0);
            String name = file2.getName();
            // Entry names are cut after this many characters of the full path; when bool is false
            // the folder's own name and its slash are cut too, so entries start inside the folder.
            int length = file2.getParent().length();
            if (!bool) {
                length += name.length() + 1;
            }
            if (!file2.isDirectory()) {
                byte[] bArr = new byte[4096];
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(dirPath), 4096);
                String[] strArrSplit = dirPath.split("/");
                ZipEntry zipEntry2 = new ZipEntry(strArrSplit.length == 0 ? "" : strArrSplit[strArrSplit.length - 1]);
                zipEntry2.setTime(file2.lastModified());
                zipOutputStream.putNextEntry(zipEntry2);
                while (true) {
                    int i3 = bufferedInputStream.read(bArr, 0, 4096);
                    if (i3 == -1) {
                        break;
                    }
                    zipOutputStream.write(bArr, 0, i3);
                }
                bufferedInputStream.close();
            } else {
                addFilesToZip(zipOutputStream, file2, length, cacheUtils);
            }
            // Close already flushes; a failed close or an archive rejected by ZipFile2 returns
            // null.
            zipOutputStream.close();
            zipOutputStream.flush();
            if (new net.lingala.zip4j.ZipFile(str).isValidZipFile()) {
                return str;
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * The argument i is the number of leading path characters dropped to form entry names.
     */
    public static void addFilesToZip(ZipOutputStream zipOutputStream, File file, int i, FileFilter cacheUtils) throws IOException {
        File[] fileArrListFiles = file.listFiles();
        // An empty directory gets its own entry so it is kept in the archive
        if (fileArrListFiles.length == 0) {
            String strT = file.getAbsolutePath().substring(i + 1);
            zipOutputStream.putNextEntry(new ZipEntry(android.support.v4.media.session.b_2.t(strT, "/")));
            zipOutputStream.closeEntry();
            return;
        }
        for (File file2 : fileArrListFiles) {
            if (!file2.isDirectory()) {
                byte[] bArr = new byte[4096];
                String path = file2.getPath();
                String strT = path.substring(i + 1);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path), 4096);
                ZipEntry zipEntry = new ZipEntry(strT);
                zipEntry.setTime(file2.lastModified());
                zipOutputStream.putNextEntry(zipEntry);
                while (true) {
                    int i3 = bufferedInputStream.read(bArr, 0, 4096);
                    if (i3 == -1) {
                        break;
                    } else {
                        zipOutputStream.write(bArr, 0, i3);
                    }
                }
                bufferedInputStream.close();
            } else if (cacheUtils == null || cacheUtils.accept(file2)) {
                addFilesToZip(zipOutputStream, file2, i, cacheUtils);
            }
        }
    }
}
