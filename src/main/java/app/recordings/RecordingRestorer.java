/*
 * Exports and restores recordings. copyAudio zips one stored recording into a destination folder.
 * restoreBackup unpacks a backup archive into a fresh scratch folder under the cache directory and
 * picks out its .rinfo, .flxa and .rsync files. It then gives the recording a new random key,
 * copies the audio under that key, rewrites document, page and value keys through the
 * DocumentIndex maps, and saves. The caller's fileKeyIndex receives the old-to-new recording key
 * pair, and documentIndex is only read.
 */
package app.recordings;

import android.util.ArrayMap;

import androidx.activity.h_2;

import app.analytics.CacheUtils;
import app.audio.data.DocumentValues;
import app.audio.data.PageValues;
import app.audio.data.RecordingSyncInfo;
import app.audio.data.SyncData;
import kotlin.jvm.internal.Intrinsics;
import androidx.collection.ArraySet;
import app.document.DocumentIndex;
import app.files.FileUtilsKt;
import app.files.ZipUtilsKt;
import app.files2.AppUtils;
import kotlin.Triple;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RecordingRestorer {
    // Writes the recording stored under audioKey to destDir as <audioKey>.smaudio.
    public static void copyAudio(String destDir, String audioKey) {
        Intrinsics.checkNotNullParameter(audioKey, "audioKey");
        String flxaFilePath = h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Recordings"}, 2, "%s/%s", "format(...)");
        String flxaPath = h_2.m(new Object[]{flxaFilePath, audioKey}, 2, "%s/%s", "format(...)");

        // Nothing is created or written when b_2.E returns false for the source path.
        if (!android.support.v4.media.session.b_2.E(flxaPath))
            return;
        File destFile = new File(destDir);
        if (!destFile.exists())
            destFile.mkdirs();
        String audioFileName = h_2.m(new Object[]{destDir, audioKey.concat(".smaudio")}, 2, "%s/%s", "format(...)");
        ZipUtilsKt.zipFile(flxaPath, audioFileName, Boolean.FALSE, null);
    }

    // Restores a recording from a backup under a new file key and maps its document and page keys to the restored ones.
    public static void restoreBackup(String zipPath, DocumentIndex documentIndex, androidx.collection.ArrayMap fileKeyIndex) {
        String flxaFilePath = h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Recordings"}, 2, "%s/%s", "format(...)");
        File flxaParentFile = new File(flxaFilePath);
        if (!flxaParentFile.exists())
            flxaParentFile.mkdirs();
        String recordingsPath = FileUtilsKt.joinPath(FileUtilsKt.joinPath(CacheUtils.cacheDirPath, "restore/flexcilbackup"), "Recordings");
        File recordingsFile = new File(recordingsPath);
        // Leftovers from an earlier restore are deleted first, so the directory scan below sees
        // only this archive's files.
        if (recordingsFile.exists())
            FilesKt.deleteRecursively(recordingsFile);
        recordingsPath = FileUtilsKt.joinPath(FileUtilsKt.joinPath(CacheUtils.cacheDirPath, "restore/flexcilbackup"), "Recordings");
        File recordingsFile2 = new File(recordingsPath);
        if (!recordingsFile2.exists())
            recordingsFile2.mkdirs();
        try {
            // A failed unzip ends the restore without any error, leaving the scratch folder in
            // place.
            if (!ZipUtilsKt.unzipFile(zipPath, recordingsPath))
                return;
            String flxaPath = null;
            String rinfoFile = null;
            String syncPath = null;
            File file = new File(recordingsPath);
            // list returns null when the folder cannot be read; then nothing is found and the
            // method returns at the flxa check.
            String[] fileNames = file.list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    // The extension is the text after the last dot of the name's last path
                    // segment, e.g. "a/rec.flxa" gives "flxa". A name with no dot yields the whole
                    // name and matches none of the three kinds.
                    String ext = StringsKt.substringAfterLast(StringsKt.substringAfterLast(fileName, "/", fileName), ".", StringsKt.substringAfterLast(fileName, "/", fileName));
                    // A later file with the same extension replaces an earlier match, until all
                    // three kinds are found and the scan stops.
                    if (Intrinsics.areEqual(ext, "rinfo")) {
                        rinfoFile = FileUtilsKt.joinPath(recordingsPath, fileName);
                    } else if (Intrinsics.areEqual(ext, "flxa")) {
                        flxaPath = FileUtilsKt.joinPath(recordingsPath, fileName);
                    } else if (Intrinsics.areEqual(ext, "rsync")) {
                        syncPath = FileUtilsKt.joinPath(recordingsPath, fileName);
                    }
                    if (rinfoFile != null && flxaPath != null && syncPath != null)
                        break;
                }
            }
            // The audio and info files are required; the sync file is optional.
            if (flxaPath == null)
                return;
            File flxaFile = new File(flxaPath);
            if (!flxaFile.isFile() || !flxaFile.exists())
                return;
            if (rinfoFile == null)
                return;
            RecordingSyncInfo recordingInfo = RecordingSyncInfo.SyncFiles.loadInfoFromPath(rinfoFile, true);
            if (recordingInfo == null)
                return;
            // The edits below go to this map object, the one recordingInfo held after loading and
            // the one that is saved at the end.
            Map<String, Set<String>> pageBookmarks = recordingInfo.pageBookmarks;
            if (syncPath != null)
                recordingInfo.loadSyncData(syncPath);
            // Copies the original key before the field is overwritten, so the index below can map
            // from it.
            char[] charArray = recordingInfo.key.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
            String originalKey = new String(charArray);
            String randomKey = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(randomKey, "toString(...)");
            // Locale.ROOT keeps the upper-casing independent of the device locale.
            String newKey = randomKey.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(newKey, "toUpperCase(...)");
            recordingInfo.key = newKey;
            // The mapping is recorded before the audio copy, so it stays in fileKeyIndex even if a
            // later step throws.
            fileKeyIndex.put(originalKey, newKey);
            String recordingFlxaDir = CacheUtils.getRecordingDir(newKey);
            File recordingFlxaFile = new File(recordingFlxaDir);
            if (!recordingFlxaFile.exists())
                recordingFlxaFile.mkdirs();
            AppUtils.copyFile(flxaPath, CacheUtils.getAudioPath(newKey), "restoreAudioFile", true);
            ArrayMap docIndex = documentIndex.entries;
            // The document key is replaced only when the index knows it; otherwise the backup's
            // key is kept.
            String matchedDocKey = (String) docIndex.get(recordingInfo.documentKey);
            if (matchedDocKey != null) {
                char[] docKeyChars = matchedDocKey.toCharArray();
                Intrinsics.checkNotNullExpressionValue(docKeyChars, "toCharArray(...)");
                recordingInfo.documentKey = new String(docKeyChars);
            }
            // Renames are collected first and applied after the loop, because removing or putting
            // keys while iterating the map's entrySet would break the iteration.
            ArrayList<Triple<String, String, Set<String>>> movedBookmarks = new ArrayList<>();
            ArrayMap subPageIndex = documentIndex.children;

            // Only documents found in docIndex are moved. Their pages go through the matched
            // document's byParent map, and unmapped pages are dropped. E.g. {D1:{P1,P2}} with
            // D1→D9 and only P1→Q1 becomes {D9:{Q1}}.
            for (Map.Entry<String, Set<String>> bookmarkEntry : pageBookmarks.entrySet()) {
                String originalDocKey = bookmarkEntry.getKey();
                String matchedDocKeyRef = (String) docIndex.get(originalDocKey);
                if (matchedDocKeyRef != null) {
                    DocumentIndex.Buckets parentDocMap = (DocumentIndex.Buckets) subPageIndex.get(matchedDocKeyRef);
                    Set<String> pageSet = bookmarkEntry.getValue();
                    ArraySet<String> subPage = new ArraySet<>(0);

                    for (String pageKey : pageSet) {
                        // A missing bucket or byParent map leaves the document with an empty page
                        // set.
                        if (parentDocMap != null && parentDocMap.byParent != null) {
                            String matchedPageKey = (String) parentDocMap.byParent.get(pageKey);
                            if (matchedPageKey != null) {
                                subPage.add(matchedPageKey);
                            }
                        }
                    }
                    movedBookmarks.add(new Triple(originalDocKey, matchedDocKeyRef, subPage));
                }
            }

            for (Triple<String, String, Set<String>> bookmarkMovement : movedBookmarks) {
                String originalDocKey = bookmarkMovement.getFirst();
                String matchedDocKeyRef = bookmarkMovement.getSecond();
                Set<String> matchedPages = bookmarkMovement.getThird();
                // Remove comes before put, so when the matched key equals the original the new set
                // is still stored.
                pageBookmarks.remove(originalDocKey);
                pageBookmarks.put(matchedDocKeyRef, matchedPages);
            }

            ArrayList<Triple<String, String, DocumentValues>> movedValues = new ArrayList<>();
            SyncData syncData = recordingInfo.syncData;
            if (syncData != null) {
                ArrayMap documents = syncData.documents;
                Set<Map.Entry<String, DocumentValues>> documentSet = documents.entrySet();

                // Mirrors the bookmark remap for per-page values. A value is kept only if its
                // document, page and variable key all map, and it is re-added under the matched
                // page and variable keys as a double.
                for (Map.Entry<String, DocumentValues> documentEntry : documentSet) {
                    String originalDocKey = documentEntry.getKey();
                    String matchedDocKeyRef = (String) docIndex.get(originalDocKey);
                    if (matchedDocKeyRef != null) {
                        DocumentValues newDocumentValues = new DocumentValues();
                        DocumentIndex.Buckets parentDocMap = (DocumentIndex.Buckets) subPageIndex.get(matchedDocKeyRef);
                        Set<Map.Entry<String, PageValues>> pageSet = documentEntry.getValue().documents.entrySet();

                        for (Map.Entry<String, PageValues> pageValuesEntry : pageSet) {
                            String originalPageKey = pageValuesEntry.getKey();
                            if (parentDocMap != null && parentDocMap.byParent != null) {
                                String matchedPageKey = (String) parentDocMap.byParent.get(originalPageKey);
                                if (matchedPageKey != null) {
                                    // byDate is looked up with the original page key, and the map
                                    // it returns translates variable keys.
                                    Map varMap = (Map) parentDocMap.byDate.get(originalPageKey);
                                    Set<Map.Entry<String, Number>> varSet = pageValuesEntry.getValue().values.entrySet();

                                    for (Map.Entry<String, Number> pageValueEntry : varSet) {
                                        String variableKey = pageValueEntry.getKey();
                                        if (varMap != null) {
                                            String matchedVarKey = (String) varMap.get(variableKey);
                                            if (matchedVarKey != null) {
                                                newDocumentValues.addValue(pageValueEntry.getValue().doubleValue(), matchedPageKey, matchedVarKey);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A document whose pages or variables all fail to map is still moved, with
                        // an empty DocumentValues.
                        movedValues.add(new Triple(originalDocKey, matchedDocKeyRef, newDocumentValues));
                    }
                }

                for (Triple<String, String, DocumentValues> valuesMovement : movedValues) {
                    String originalDocKey = valuesMovement.getFirst();
                    String matchedDocKeyRef = valuesMovement.getSecond();
                    DocumentValues matchedValues = valuesMovement.getThird();
                    documents.remove(originalDocKey);
                    documents.put(matchedDocKeyRef, matchedValues);
                }
            }
            // The info and sync data are saved after the key and maps are rewritten, so they are
            // stored under the new key.
            recordingInfo.saveSyncInfo(false);
            recordingInfo.saveSyncData(false);
        } catch (Exception ex) {
            // Any failure ends the restore with only a stack trace; the key mapping and copied
            // audio from earlier steps remain.
            ex.printStackTrace();
        }
    }
}
