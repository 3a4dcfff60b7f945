/*
 * Tracks one audio recording's links to annotations. For each document and page it stores the time
 * given for each object, and it also tracks which pages of which documents carry such entries.
 * addSyncEntry feeds a SyncData that is loaded lazily from the recording's .rsync file.
 * cleanAndSave prunes entries whose objects have left their page, then persists the .rinfo info
 * and the .rsync data before calling TemplateCache.attachAudio. Each save either queues a task on
 * ThumbnailState.worker or writes a _back copy first. Both loaders fall back to that copy when the
 * main file is empty or fails to parse.
 */
package app.audio.data;

import kotlin.jvm.internal.Intrinsics;

import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Log;

import app.analytics.CacheUtils;
import app.cache.page.PageContentStore;
import app.cache.page.PageRegistry;
import app.files.TimeUtils;
import app.pagemodel.PageObject;
import app.pdf.TemplateCache;
import app.render.tasks.FileTaskHandler;
import app.render.tasks.SaveJsonFileTaskItem;
import app.render.tasks.ThumbnailState;
import app.settings.AppSettings;

import com.belvirix.flexcilnote.recording.sync.JBelvirixAudioRecordingSyncDataListAdapter;
import com.belvirix.flexcilnote.recording.sync.JBelvirixAudioRecordingSyncInfoAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

public final class RecordingSyncInfo {
   /**
    * Recording key: it names the directory under Belvirix/Recordings and the .rsync and .rinfo
    * files inside it.
    */
   public String key;
   /**
    * Primary document: mode 0 only accepts entries for it, removeDocument may move it, and
    * attachAudio receives it.
    */
   public String documentKey;
   public final String name;
   public final double totalDuration;
   public double duration;
   /**
    * Maps a document key to the set of page keys that received an entry; cleanAndSave removes
    * pages whose entries were all pruned.
    */
   public final Map<String, Set<String>> pageBookmarks;
   /**
    * True while the .rsync file has not been found; addSyncEntry retries loading only while it
    * holds.
    */
   public boolean needsLoad;
   /**
    * Null until the data is loaded or the first entry arrives; saveSyncData writes nothing while
    * it is null.
    */
   public SyncData syncData;

   /**
    * Starts a new recording and makes the key's directory if it is absent. needsLoad ends false,
    * so the first addSyncEntry starts an empty SyncData instead of reading a file.
    */
   public RecordingSyncInfo(String documentKey, String key, String name) {
      this.needsLoad = true;
      // toCharArray followed by new String gives this object its own String instance, as
      // addSyncEntry does for its keys.
      char[] _char = documentKey.toCharArray();
      Intrinsics.checkNotNullExpressionValue(_char, "toCharArray(...)");
      this.documentKey = new String(_char);
      this.key = key;
      this.name = name;
      this.totalDuration = TimeUtils.currentTimeSeconds();
      this.pageBookmarks = new ArrayMap<>();
      String path = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath, "Belvirix/Recordings"}, 2));
      Intrinsics.checkNotNullExpressionValue(path, "format(...)");
      path = String.format("%s/%s", Arrays.copyOf(new Object[]{path, key}, 2));
      Intrinsics.checkNotNullExpressionValue(path, "format(...)");
      File file = new File(path);
      if (!file.exists()) {
         file.mkdirs();
      }

      this.needsLoad = false;
   }

   /**
    * Rebuilds a recording from stored values. pageBookmarks keeps the passed map itself, so later
    * changes made here alter that same map.
    */
   public RecordingSyncInfo(String documentKey, String key, String name, double totalDuration, ArrayMap pageBookmarks, boolean hadSyncData) {
      Intrinsics.checkNotNullParameter(name, "name");
      this.needsLoad = true;
      char[] _char = documentKey.toCharArray();
      Intrinsics.checkNotNullExpressionValue(_char, "toCharArray(...)");
      this.documentKey = new String(_char);
      this.key = key;
      this.name = name;
      this.totalDuration = totalDuration;
      this.pageBookmarks = pageBookmarks;
      // With existing sync data the file is loaded lazily on first use
      if (hadSyncData) {
         this.needsLoad = true;
      } else {
         // The data is loaded now when no sync data was flagged. If the file is absent, needsLoad
         // stays true from above and syncData stays null, so addSyncEntry tries again later.
         this.loadSyncData(SyncFiles.syncDataPath(key));
      }
   }

   /**
    * Returns false when CacheUtils.enabled is set, when mode 0 rejects another document, or when
    * the object already has a time on that page. For example, adding object o1 on page p1 at 3.0
    * and again at 5.0 returns true, then false, and keeps 3.0.
    */
   public final boolean addSyncEntry(String documentKey, String pageKey, PageObject object, double time) {
      if (CacheUtils.enabled) {
         return false;
      }
      int mode = AppSettings.globalConfig.getAudioRecordingType();
      // Mode 0 (single document) only tracks this recording's own document
      if (mode == 0 && !Intrinsics.areEqual(documentKey, this.documentKey)) {
         return false;
      }
      char[] objectChars = object.getKey().toCharArray();
      Intrinsics.checkNotNullExpressionValue(objectChars, "toCharArray(...)");
      String cachedObjectKey = new String(objectChars);
      char[] documentChars = documentKey.toCharArray();
      Intrinsics.checkNotNullExpressionValue(documentChars, "toCharArray(...)");
      String cachedDocumentKey = new String(documentChars);
      char[] pageChars = pageKey.toCharArray();
      Intrinsics.checkNotNullExpressionValue(pageChars, "toCharArray(...)");
      String cachedPageKey = new String(pageChars);
      // The page is bookmarked before the data is updated, so it is recorded even when addValue
      // below returns false for a duplicate.
      if (this.pageBookmarks.containsKey(cachedDocumentKey)) {
         Set<String> pageSet = this.pageBookmarks.get(cachedDocumentKey);
         if (pageSet != null) {
            pageSet.add(cachedPageKey);
         }
      } else {
         ArraySet<String> pageSet = new ArraySet<>();
         pageSet.add(cachedPageKey);
         this.pageBookmarks.put(cachedDocumentKey, pageSet);
      }

      // Loading is retried only until the file is found, because loadSyncData clears needsLoad as
      // soon as the file exists, even if parsing then fails.
      if (this.syncData == null && this.needsLoad) {
         this.loadSyncData(SyncFiles.syncDataPath(this.key));
      }

      // A missing or unreadable file leaves a fresh empty SyncData. A later saveSyncData writes
      // this new data to the .rsync path, replacing what was there.
      if (this.syncData == null) {
         this.syncData = new SyncData();
      }

      SyncData data = this.syncData;
      return data != null ? data.addValue(time, cachedDocumentKey, cachedPageKey, cachedObjectKey) : false;
   }

   /**
    * Reads SyncData through the list adapter. A parse failure retries with the _back path, and if
    * that also fails, syncData becomes null. Checked I/O exceptions outside that inner handling,
    * such as a missing backup after an empty main file, are rethrown undeclared through
    * sneakyThrow.
    */
   public final void loadSyncData(String path) {
      try {
         File file = new File(path);
         if (file.exists()) {
            // Cleared before parsing, so addSyncEntry does not retry a file that fails to parse.
            this.needsLoad = false;
            // An empty file means the last write was interrupted; use the backup
            if (file.length() <= 0L) {
               path = String.format("%s_back", Arrays.copyOf(new Object[]{path}, 1));
               Intrinsics.checkNotNullExpressionValue(path, "format(...)");
            }

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(SyncData.class, new JBelvirixAudioRecordingSyncDataListAdapter());
            Gson gson = gsonBuilder.create();
            FileReader fileReader = new FileReader(path);

            try {
               this.syncData = gson.fromJson(fileReader, SyncData.class);
            } catch (Exception e) {
               try {
                  String backPath = String.format("%s_back", Arrays.copyOf(new Object[]{path}, 1));
                  Intrinsics.checkNotNullExpressionValue(backPath, "format(...)");
                  FileReader backFileReader = new FileReader(backPath);
                  this.syncData = gson.fromJson(backFileReader, SyncData.class);
               } catch (Exception e1) {
                  this.syncData = null;
                  e1.printStackTrace();
               }
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Removes only the bookmark entry; SyncData keeps that document's values. When the primary
    * document is removed, the first remaining key in the map's iteration order takes over; with
    * none left, documentKey keeps the removed key. The info is written synchronously.
    */
   public final void removeDocument(String docKey) {
      Map<String, Set<String>> bookmarks = this.pageBookmarks;
      bookmarks.remove(docKey);
      if (Intrinsics.areEqual(this.documentKey, docKey)) {
         String firstKey = (String) CollectionsKt.firstOrNull(bookmarks.keySet());
         if (firstKey != null) {
            this.documentKey = firstKey;
         }
      }

      this.saveSyncInfo(false);
   }

   /**
    * isReplace enables pruning against each page's current annotation keys, and layerType picks
    * queued (true) or immediate (false) saving for both files. Pages with no PageRegistry entry
    * are skipped and keep their values.
    */
   public final void cleanAndSave(boolean layerType, boolean isReplace) {
      SyncData data = this.syncData;
      Map<String, Set<String>> globalSet = this.pageBookmarks;
      if (data != null && isReplace) {
         ArrayList<Pair> deletedDocuments = new ArrayList<>();
         SyncData current = this.syncData;
         Intrinsics.checkNotNull(current);
         for (Map.Entry documentEntry : (Set<Map.Entry>) current.documents.entrySet()) {
            String docKey = (String) documentEntry.getKey();
            for (Map.Entry pageEntry : (Set<Map.Entry>) ((DocumentValues) documentEntry.getValue()).documents.entrySet()) {
               String pageKey = (String) pageEntry.getKey();
               PageContentStore pageContent = PageRegistry.getPageItem(docKey, pageKey);
               if (pageContent == null) {
                  continue;
               }
               ArrayList objectIds = pageContent.getAnnotationKeys();
               PageValues pageValues = (PageValues) pageEntry.getValue();
               // Drop entries whose objects no longer exist on the page
               ArrayList removedKeys = new ArrayList<>();
               for (Map.Entry valueEntry : (Set<Map.Entry>) pageValues.values.entrySet()) {
                  if (!objectIds.contains(valueEntry.getKey())) {
                     removedKeys.add(valueEntry.getKey());
                  }
               }
               // Keys are collected first and removed afterwards so the map is not changed while
               // its entry set is iterated. For example, values {a: 1.0, b: 2.0} with annotation
               // keys [b] leave {b: 2.0}.
               for (Object removedKey : removedKeys) {
                  pageValues.values.remove((String) removedKey);
               }
               // An emptied page keeps its empty PageValues in SyncData. Only its bookmark is
               // removed, after the loops, for the same iteration reason.
               if (pageValues.values.isEmpty()) {
                  deletedDocuments.add(new Pair(docKey, pageKey));
               }
            }
         }
         for (Pair deleted : deletedDocuments) {
            String docKey = (String) deleted.getFirst();
            String pageKey = (String) deleted.getSecond();
            Set<String> pageSet = globalSet.get(docKey);
            if (pageSet == null) {
               continue;
            }
            pageSet.remove(pageKey);
         }
      }

      // Info and data are saved after pruning, so both files reflect it before attachAudio is
      // called.
      this.saveSyncInfo(layerType);
      this.saveSyncData(layerType);
      int mode = AppSettings.globalConfig.getAudioRecordingType();
      // Only mode 1 passes the bookmarked pages along
      if (mode == 1) {
         TemplateCache.attachAudio(this.key, this.documentKey, globalSet);
      } else {
         TemplateCache.attachAudio(this.key, this.documentKey, null);
      }
   }

   /**
    * Serializes this object with the info adapter to the .rinfo path. With layerType the write is
    * queued on ThumbnailState.worker, and nothing happens if that worker is null. Otherwise the
    * file is written here, and any exception is only printed.
    */
   public final void saveSyncInfo(boolean layerType) {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(RecordingSyncInfo.class, new JBelvirixAudioRecordingSyncInfoAdapter());
      Gson gson = gsonBuilder.create();
      String path = SyncFiles.syncInfoPath(this.key);
      if (layerType) {
         ArrayList tasks = new ArrayList<>();
         tasks.add(new SaveJsonFileTaskItem(path, gson, false, this));
         FileTaskHandler worker = ThumbnailState.worker;
         if (worker != null) {
            worker.queueJsonSaves(tasks);
         }
      } else {
         try {
            StringWriter tmp = new StringWriter();
            gson.toJson(this, tmp);
            tmp.flush();
            tmp.close();
            String jsonData = tmp.toString();
            Intrinsics.checkNotNullExpressionValue(jsonData, "toString(...)");
            // An empty serialization writes neither file.
            if (jsonData.length() > 0) {
               // Write the backup first and overwrite the main file only once it is complete
               String bakFilePath = String.format("%s_back", Arrays.copyOf(new Object[]{path}, 1));
               Intrinsics.checkNotNullExpressionValue(bakFilePath, "format(...)");
               Writer bakWriter = new FileWriter(bakFilePath);
               bakWriter.write(jsonData);
               bakWriter.flush();
               bakWriter.close();
               File bakFile = new File(bakFilePath);
               // If the backup is missing or empty, the main file is left as it was. An
               // interrupted main write can leave that file empty, and the loaders then read this
               // _back copy.
               if (bakFile.exists() && bakFile.length() > 0L) {
                  Writer writer = new FileWriter(path);
                  writer.write(jsonData);
                  writer.flush();
                  writer.close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
      }
   }

   /**
    * Uses the same save scheme as saveSyncInfo, for the .rsync file with the data adapter. While
    * syncData is null, the existing file is left untouched.
    */
   public final void saveSyncData(boolean layerType) {
      if (this.syncData == null) {
         return;
      }
      Log.d("AudioBookmark", "called saveSyncData");
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(SyncData.class, new JBelvirixAudioRecordingSyncDataListAdapter());
      Gson gson = gsonBuilder.create();
      String path = SyncFiles.syncDataPath(this.key);
      if (layerType) {
         ArrayList tasks = new ArrayList<>();
         tasks.add(new SaveJsonFileTaskItem(path, gson, false, this.syncData));
         FileTaskHandler worker = ThumbnailState.worker;
         if (worker != null) {
            worker.queueJsonSaves(tasks);
         }
      } else {
         try {
            StringWriter tmp = new StringWriter();
            gson.toJson(this.syncData, tmp);
            tmp.flush();
            tmp.close();
            String jsonData = tmp.toString();
            Intrinsics.checkNotNullExpressionValue(jsonData, "toString(...)");
            if (jsonData.length() > 0) {
               // Write the backup first and overwrite the main file only once it is complete
               String bakFilePath = String.format("%s_back", Arrays.copyOf(new Object[]{path}, 1));
               Intrinsics.checkNotNullExpressionValue(bakFilePath, "format(...)");
               Writer bakWriter = new FileWriter(bakFilePath);
               bakWriter.write(jsonData);
               bakWriter.flush();
               bakWriter.close();
               File bakFile = new File(bakFilePath);
               if (bakFile.exists() && bakFile.length() > 0L) {
                  Writer writer = new FileWriter(path);
                  writer.write(jsonData);
                  writer.flush();
                  writer.close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased, so the original throwable is rethrown unchanged; the RuntimeException return
      // type only lets callers write throw sneakyThrow(t).
      throw (T) thrown;
   }

   /**
    * Builds the per-recording file paths and loads a stored RecordingSyncInfo.
    */
   public static final class SyncFiles {

      /**
       * For key r1 this yields <filesDir>/Belvirix/Recordings/r1/r1.rsync; the backup path adds
       * _back to it.
       */
      public static String syncDataPath(String key) {
         Intrinsics.checkNotNullParameter(key, "key");
         Object[] parts = new Object[2];
         String path = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath, "Belvirix/Recordings"}, 2));
         Intrinsics.checkNotNullExpressionValue(path, "format(...)");
         path = String.format("%s/%s", Arrays.copyOf(new Object[]{path, key}, 2));
         Intrinsics.checkNotNullExpressionValue(path, "format(...)");
         parts[0] = path;
         parts[1] = key.concat(".rsync");
         Intrinsics.checkNotNullParameter(parts[1], "subPath");
         path = String.format("%s/%s", Arrays.copyOf(parts, 2));
         Intrinsics.checkNotNullExpressionValue(path, "format(...)");
         return path;
      }

      /**
       * Uses the same layout with the .rinfo extension, for example .../Recordings/r1/r1.rinfo.
       */
      public static String syncInfoPath(String key) {
         Intrinsics.checkNotNullParameter(key, "key");
         Object[] parts = new Object[2];
         String path = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath, "Belvirix/Recordings"}, 2));
         Intrinsics.checkNotNullExpressionValue(path, "format(...)");
         path = String.format("%s/%s", Arrays.copyOf(new Object[]{path, key}, 2));
         Intrinsics.checkNotNullExpressionValue(path, "format(...)");
         parts[0] = path;
         parts[1] = key.concat(".rinfo");
         Intrinsics.checkNotNullParameter(parts[1], "subPath");
         path = String.format("%s/%s", Arrays.copyOf(parts, 2));
         Intrinsics.checkNotNullExpressionValue(path, "format(...)");
         return path;
      }

      public static RecordingSyncInfo loadInfo(String key, boolean isReplace) {
         Intrinsics.checkNotNullParameter(key, "key");
         return loadInfoFromPath(syncInfoPath(key), isReplace);
      }

      /**
       * Returns null when the file does not exist, or when both it and its _back copy fail to
       * parse; an empty main file goes straight to the backup. isReplace is handed to the info
       * adapter. As in loadSyncData, checked I/O errors outside the parse fallback propagate
       * undeclared.
       */
      public static RecordingSyncInfo loadInfoFromPath(String path, boolean isReplace) {
         try {
            File file = new File(path);
            if (!file.exists()) {
               return null;
            }
            // An empty file means the last write was interrupted; use the backup
            if (file.length() <= 0L) {
               path = String.format("%s_back", Arrays.copyOf(new Object[]{path}, 1));
               Intrinsics.checkNotNullExpressionValue(path, "format(...)");
            }

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(RecordingSyncInfo.class, new JBelvirixAudioRecordingSyncInfoAdapter(isReplace));
            Gson gson = gsonBuilder.create();
            FileReader fileReader = new FileReader(path);

            try {
               return gson.fromJson(fileReader, RecordingSyncInfo.class);
            } catch (Exception e) {
               String backPath = String.format("%s_back", Arrays.copyOf(new Object[]{path}, 1));
               Intrinsics.checkNotNullExpressionValue(backPath, "format(...)");
               try {
                  return gson.fromJson(new FileReader(backPath), RecordingSyncInfo.class);
               } catch (Exception e1) {
                  e1.printStackTrace();
                  return null;
               }
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }
   }
}
