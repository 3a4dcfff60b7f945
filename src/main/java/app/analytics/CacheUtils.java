/*
 * Works out the app's storage directories once from an Android Context and builds document,
 * thumbnail, recording and config paths on top of them. It also holds helpers for directory size,
 * recursive deletion, MD5 hex digests, clamping, null-aware comparison and the on-screen part of a
 * page rectangle. initPaths fills the static directory strings, and the path getters combine those
 * strings with fixed subfolders and keys, so a getter that runs first sees the empty or null
 * starting values. A uri builder and parser pair turns page path segments into a scheme-tagged
 * string and back, and pageKeyFromPath reads the page key from the parsed segments.
 */
package app.analytics;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.util.SizeF;

import androidx.activity.h_2;

import app.files.FileUtilsKt;
import app.files2.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * App paths and small file helpers. Every path getter reads the statics that initPaths sets.
 */
public class CacheUtils {
   public static float defaultInsetStart = 50.0F;
   public static float defaultInsetEnd = 50.0F;
   public static float defaultInsetTop = 50.0F;
   public static float defaultInsetBottom = 30.0F;
   public static float defaultGap = 20.0F;
   public static boolean insetsEnabled = true;
   /**
    * Free-version limitation: while true, the pen tools, recording and the limited actions hold
    * back the full version's features. Nothing in this app sets it; the store clears it when a
    * trial starts.
    */
   public static boolean enabled;
   /** Set when the store's trial has run out (PurchaseChecker.TrialPrefs). */
   public static boolean trialExpired;
   /** While set, the folder picker (FileItemSelectorLayout) shows no add-folder button. */
   public static boolean addFolderDisabled;
   /**
    * These stay empty until initPaths runs, so any path built before then starts with "/" after
    * the empty prefix.
    */
   public static String filesDirPath = "";
   public static String cacheDirPath = "";
   public static String downloadDir = "";
   public static String cacheRoot;
   public static boolean cacheCleaned;
   public static String pendingPath;
   public static long lastUpdateTime;
   public static boolean initialized;
   public static float defaultScale = 34.133335F;
   /**
    * Editor sizes in pixels, set by MiveViaActivity.onCreate: thumbMaxHeight, previewSize,
    * borderWidth and paddingDp from 24, 24, 15 and 9 dp, thumbMaxWidth the standard annotation text
    * size (text boxes and PDF text measure with it).
    */
   public static float thumbMaxHeight;
   public static float previewSize;
   public static float borderWidth;
   public static float paddingDp;
   public static float thumbMaxWidth;

   public CacheUtils() {}

   /**
    * Sums file lengths through every nested level by recursing into subdirectories. A missing file
    * gives 0. A directory whose listFiles returns null adds nothing.
    */
   public static long directorySize(File file) {
      boolean exists = file.exists();
      long size = 0L;
      if (exists) {
         File[] files = file.listFiles();
         if (files != null) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
               long entrySize;
               if (files[i].isDirectory()) {
                  File child = files[i];
                  Intrinsics.checkNotNullExpressionValue(child, "get(...)");
                  entrySize = directorySize(child);
               } else {
                  entrySize = files[i].length();
               }
               size += entrySize;
            }
         }
      }
      return size;
   }

   /**
    * Thumbnails live under the files directory, while getDocumentDir, which copyCacheThumbFiles
    * uses, lives under the cache directory, so the two roots differ.
    */
   public static String getThumbnailPath(String documentKey) {
      Intrinsics.checkNotNullParameter(documentKey, "documentKey");
      return h_2.m(new Object[]{resolveFilesPath("Belvirix/Documents"), documentKey, "thumbnail"}, 3, "%s/%s/%s", "format(...)");
   }

   public static String getNoSyncConfigPath() {
      return h_2.m(new Object[]{resolveFilesPath("platformSetting/Android"), "flexcilapp.config.nosync"}, 2, "%s/%s", "format(...)");
   }

   /**
    * The audio file sits inside its own per-key folder from getRecordingDir and is named after the
    * key plus the ".flxa" extension, so the key appears twice in the path.
    */
   public static String getAudioPath(String audioKey) {
      Intrinsics.checkNotNullParameter(audioKey, "audioKey");
      Object[] args = new Object[2];
      args[0] = getRecordingDir(audioKey);
      Intrinsics.checkNotNullParameter(args[1] = audioKey.concat(".flxa"), "subPath");
      return h_2.m(args, 2, "%s/%s", "format(...)");
   }

   public static String getRecordingDir(String audioKey) {
      Intrinsics.checkNotNullParameter(audioKey, "audioKey");
      return h_2.m(new Object[]{h_2.m(new Object[]{filesDirPath, "Belvirix/Recordings"}, 2, "%s/%s", "format(...)"), audioKey}, 2,
            "%s/%s", "format(...)");
   }

   public static String pageKeyFromPath(String uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      List segments = (List) parseBelvirixUri(uri).second;
      Intrinsics.checkNotNull(segments);
      return (String) CollectionsKt.getOrNull(segments, 1);
   }

   public static String resolveFilesPath(String subPath) {
      return h_2.m(new Object[]{filesDirPath, subPath}, 2, "%s/%s", "format(...)");
   }

   /**
    * Each directory prefers external storage and falls back to internal storage when the external
    * location or its path is missing. The optional subDirectory is appended to the cache, files
    * and download paths, but not to cacheRoot. The path getters in this class read these
    * statics, so this must run before them.
    */
   public static void initPaths(Context context, String subDirectory) {
      Intrinsics.checkNotNullParameter(context, "context");
      File externalCacheDir = context.getExternalCacheDir();
      String absolutePath;
      // The fallback is needed when the external cache is missing, which can happen when external
      // storage is unavailable. cacheRoot uses the same choice as cacheDirPath but never gets the
      // subDirectory.
      if (externalCacheDir == null || (absolutePath = externalCacheDir.getAbsolutePath()) == null) {
         absolutePath = context.getCacheDir().getAbsolutePath();
      }
      cacheRoot = absolutePath;
      File cacheDirFile = context.getExternalCacheDir();
      String downloadPath = null;
      String cachePath;
      if (cacheDirFile != null) {
         cachePath = cacheDirFile.getAbsolutePath();
      } else {
         cachePath = null;
      }
      if (cachePath == null) {
         cachePath = context.getCacheDir().getAbsolutePath();
         Intrinsics.checkNotNullExpressionValue(cachePath, "getAbsolutePath(...)");
      }
      cacheDirPath = cachePath;
      File externalFilesDir = context.getExternalFilesDir(null);
      String filesPath;
      if (externalFilesDir != null) {
         filesPath = externalFilesDir.getAbsolutePath();
      } else {
         filesPath = null;
      }
      if (filesPath == null) {
         filesPath = context.getFilesDir().getAbsolutePath();
         Intrinsics.checkNotNullExpressionValue(filesPath, "getAbsolutePath(...)");
      }
      filesDirPath = filesPath;
      // When no external Downloads folder exists, the download path falls back to the internal
      // files directory itself, not to a Downloads subfolder there.
      File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
      if (downloadsDir != null) {
         downloadPath = downloadsDir.getAbsolutePath();
      }
      if (downloadPath == null) {
         downloadPath = context.getFilesDir().getAbsolutePath();
         Intrinsics.checkNotNullExpressionValue(downloadPath, "getAbsolutePath(...)");
      }
      downloadDir = downloadPath;
      if (subDirectory != null) {
         cacheDirPath = FileUtilsKt.joinPath(cacheDirPath, subDirectory);
         filesDirPath = FileUtilsKt.joinPath(filesDirPath, subDirectory);
         downloadDir = FileUtilsKt.joinPath(downloadDir, subDirectory);
      }
      // Once per process, remove leftover PDF files from the internal cache directory.
      if (!CacheUtils.cacheCleaned) {
         CacheUtils.cacheCleaned = true;
         try {
            File[] files = context.getCacheDir().listFiles();
            if (files != null && files.length != 0) {
               for (File file : files) {
                  if (file.isFile()) {
                     String path = file.getAbsolutePath();
                     Intrinsics.checkNotNull(path);
                     // Takes the file name after the last "/" and then the text after its last
                     // "."; a name without a dot yields the whole path, which does not equal
                     // "pdf". The match ignores case, so "a.PDF" is deleted too.
                     if (StringsKt.equals(StringsKt.substringAfterLast(StringsKt.substringAfterLast(path, "/", path), ".", path), "pdf", true)) {
                        file.delete();
                     }
                  }
               }
            }
         } catch (Exception ignored) {}
      }
   }

   /**
    * isDocument picks between the two schemes. The segments are joined with "/" and no length
    * limit, since a limit of -1 means no truncation.
    */
   public static String buildBelvirixUri(List pathSegments, boolean isDocument) {
      return h_2.m(new Object[]{isDocument ? "belvirixRD" : "belvirixRS", "belvirix",
            CollectionsKt.joinToString((Iterable) pathSegments, "/", "", "", -1, "...", null)}, 3, "%s://%s/%s", "format(...)");
   }

   // Splits a document uri into its type flag and the path segments after the host.
   public static Pair parseBelvirixUri(String uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      // The check looks for the document scheme anywhere in the string, case-sensitively, not only
      // at the start.
      boolean isDocument = StringsKt.contains(uri, "belvirixRD", false);
      List parts = StringsKt.split(uri, new String[]{"/"}, false, 0);
      ArrayList segments = new ArrayList<>();
      int size = ((Collection) parts).size();
      for (int i = 3; i < size; i++) {
         segments.add(parts.get(i));
      }
      return new Pair<>(isDocument, segments);
   }

   /**
    * Reads the stream in 1024-byte chunks until read returns -1 and hex-encodes the digest with
    * toHex. The caller keeps ownership of the stream, which is left open. Any Exception makes the
    * result null.
    */
   public static String computeStreamMd5(InputStream stream) {
      String result = null;
      try {
         byte[] buffer = new byte[1024];
         MessageDigest digest = MessageDigest.getInstance("MD5");
         int read;
         do {
            read = stream.read(buffer);
            if (read > 0) {
               digest.update(buffer, 0, read);
            }
         } while (read != -1);
         byte[] hash = digest.digest();
         Intrinsics.checkNotNull(hash);
         return toHex(hash);
      } catch (Exception e) {} catch (Throwable e) {
         throw e;
      }
      return result;
   }

   // Returns the offset and size of the part of the page rect that lies on screen, or null when it is empty or too big.
   public static Pair computeVisibleRect(RectF normalizedPageRect, Size screenSize) {
      Intrinsics.checkNotNullParameter(normalizedPageRect, "normalizedPageRect");
      Intrinsics.checkNotNullParameter(screenSize, "screenSize");
      float width = normalizedPageRect.width();
      float height = normalizedPageRect.height();
      PointF offset = new PointF(0.0F, 0.0F);
      float left = normalizedPageRect.left;
      // A left edge at or before 0 moves the offset right by the off-screen amount. For example,
      // left -100 and right 900 on an 800-wide screen: width 1000 minus 100 is 900, then minus the
      // 100 past the right edge is 800.
      if (left <= 0.0F) {
         width -= offset.x = -left;
      }
      if (normalizedPageRect.right > screenSize.getWidth()) {
         width -= normalizedPageRect.right - screenSize.getWidth();
      }
      float top = normalizedPageRect.top;
      if (top <= 0.0F) {
         height -= offset.y = -top;
      }
      float visibleHeight = normalizedPageRect.bottom > screenSize.getHeight()
            ? height - (normalizedPageRect.bottom - screenSize.getHeight()) : height;
      SizeF visibleSize = new SizeF(width, visibleHeight);
      // The int casts mean a visible side below 1 pixel, including negative sizes from rects
      // wholly off screen, counts as empty.
      if ((int) visibleSize.getWidth() > 0 && (int) visibleSize.getHeight() > 0) {
         // The size is rejected only when a side reaches 6000 and the area exceeds 6000 by 6000. A
         // 7000 by 6000 area of 42,000,000 returns null, while 7000 by 100 passes.
         if (visibleSize.getWidth() >= 6000.0F || visibleSize.getHeight() >= 6000.0F) {
            float visibleWidth = visibleSize.getWidth();
            if (visibleSize.getHeight() * visibleWidth > 36000000) {
               Log.w("screencache", "size error - Too Big Size");
               return null;
            }
         }
         return new Pair<>(offset, visibleSize);
      }
      Log.w("screencache", "size error - Wrong Size");
      return null;
   }

   /**
    * The min test runs first, so when min is above max, a value below min returns min. Example:
    * clamp(5, 0, 3) returns 3.
    */
   public static float clamp(float value, float min, float max) {
      if (value < min) {
         return min;
      }
      if (value > max) {
         return max;
      }
      return value;
   }

   public static int clamp(int value, int min, int max) {
      if (value < min) {
         return min;
      }
      if (value > max) {
         return max;
      }
      return value;
   }

   /**
    * Identity equality covers two nulls, giving 0. A single null sorts before any value.
    */
   public static int compareNullable(Comparable first, Comparable second) {
      if (first == second) {
         return 0;
      }
      if (first == null) {
         return -1;
      }
      if (second == null) {
         return 1;
      }
      return first.compareTo(second);
   }

   /**
    * Adding 256 forces three hex digits, and dropping the first keeps a zero-padded pair. Byte -1
    * gives 511, "1ff", then "ff". Byte 10 gives 266, "10a", then "0a".
    */
   public static String toHex(byte[] bytes) {
      String hex = "";
      for (byte value : bytes) {
         String digits = Integer.toString((value & 0xff) + 256, 16);
         Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
         String pair = digits.substring(1);
         Intrinsics.checkNotNullExpressionValue(pair, "substring(...)");
         hex = hex + pair;
      }
      return hex;
   }

   /**
    * Handles two cache files per page: the page key itself and the key with "_a". Each is copied
    * independently, and a source is deleted only when move is set and its own copy reported
    * success.
    */
   public static void copyCacheThumbFiles(String srcDocKey, String srcPageKey, String destDocKey, String dstPageKey, boolean move) {
      Intrinsics.checkNotNullParameter(srcDocKey, "srcDocKey");
      Intrinsics.checkNotNullParameter(srcPageKey, "srcPageKey");
      Intrinsics.checkNotNullParameter(destDocKey, "destDocKey");
      Intrinsics.checkNotNullParameter(dstPageKey, "dstPageKey");
      String thumbPath = FileUtilsKt.joinPath(getDocumentDir(srcDocKey), srcPageKey);
      if (AppUtils.copyFile(thumbPath, FileUtilsKt.joinPath(getDocumentDir(destDocKey), dstPageKey), "copyCacheThumbFiles", true) && move) {
         FileUtilsKt.deleteFile(thumbPath);
      }
      String annotationThumbPath = FileUtilsKt.joinPath(getDocumentDir(srcDocKey), srcPageKey.concat("_a"));
      if (AppUtils.copyFile(annotationThumbPath, FileUtilsKt.joinPath(getDocumentDir(destDocKey), dstPageKey.concat("_a")), "copyCacheThumbFiles_", true) && move) {
         FileUtilsKt.deleteFile(annotationThumbPath);
      }
   }

   /**
    * Children are removed first so that each directory is empty when its own delete runs. If
    * listFiles returns null for a directory, the method returns without deleting that directory.
    */
   public static void deleteRecursively(File file) {
      if (file.isDirectory()) {
         File[] files = file.listFiles();
         if (files == null) {
            return;
         }
         for (File child : files) {
            Intrinsics.checkNotNull(child);
            deleteRecursively(child);
         }
      }
      file.delete();
   }

   /**
    * Hashes the file at path the same way as computeStreamMd5 and closes the stream when it was opened.
    * Returns null when opening or reading fails.
    */
   public static String computeFileMd5(String path) {
      FileInputStream stream = null;
      String result = null;
      // The labelled block lets a finished digest break out to the shared close below. An
      // Exception after the stream opened also falls through to that close, with result still
      // null. A failure before opening returns at once, because there is nothing to close.
      read: {
         try {
            stream = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while (true) {
               int read = stream.read(buffer);
               if (read > 0) {
                  digest.update(buffer, 0, read);
               }
               if (read != -1) {
                  continue;
               }
               byte[] hash = digest.digest();
               Intrinsics.checkNotNull(hash);
               result = toHex(hash);
               break read;
            }
         } catch (Exception e) {
            if (stream == null) {
               return result;
            }
         } catch (Throwable e) {
            if (stream != null) {
               try {
                  stream.close();
               } catch (Exception closeError) {}
            }
            throw e;
         }
      }
      try {
         stream.close();
      } catch (Exception e) {}
      return result;
   }

   public static String getDocumentDir(String documentKey) {
      Intrinsics.checkNotNullParameter(documentKey, "documentKey");
      return h_2.m(new Object[]{h_2.m(new Object[]{cacheDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)"), documentKey},
            2, "%s/%s", "format(...)");
   }

   /**
    * Returns false only for a hidden file named ".PDF" in any letter case. Every other file,
    * hidden or not, is shown.
    */
   public boolean shouldShow(File file) {
      return !file.isHidden() || !StringsKt.equals(file.getName(), ".PDF", true);
   }

   public CacheUtils(int i) {}
}
