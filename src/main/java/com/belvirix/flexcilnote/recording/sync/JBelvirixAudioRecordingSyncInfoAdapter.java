/*
 * Converts a RecordingSyncInfo to and from a JSON object holding the recording key, the name, the
 * starting document, two timing numbers and an includeDocuments array. That array lists, for each
 * document key, the page keys it covers. write emits these from the object's fields and its
 * pageBookmarks map. read collects them in any order, returns null for incomplete input and
 * otherwise builds a new RecordingSyncInfo. The needsLoad flag chosen at construction is the
 * adapter's only state and is passed into every object that read creates.
 */
package com.belvirix.flexcilnote.recording.sync;

import kotlin.jvm.internal.Intrinsics;

import android.util.ArrayMap;
import android.util.ArraySet;

import app.audio.data.RecordingSyncInfo;
import app.constants.AppResources;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class JBelvirixAudioRecordingSyncInfoAdapter extends TypeAdapter {
    /**
     * Fixed for the adapter's lifetime. The no-argument constructor sets it false, and read hands
     * it to each RecordingSyncInfo it builds.
     */
    public final boolean needsLoad;

    public JBelvirixAudioRecordingSyncInfoAdapter() {
        this.needsLoad = false;
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonOutputWriter, Object value) throws IOException {
        // A null writer or a null value writes nothing.
        RecordingSyncInfo recordingSyncInfo = (RecordingSyncInfo) value;
        if (jsonOutputWriter == null || recordingSyncInfo == null) {
            return;
        }
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("key");
        jsonOutputWriter.value(recordingSyncInfo.key);
        jsonOutputWriter.name("name");
        jsonOutputWriter.value(recordingSyncInfo.name);
        jsonOutputWriter.name("startdoc");
        jsonOutputWriter.value(recordingSyncInfo.documentKey);
        // The "start" key is written from totalDuration, and read passes that same number back as
        // the fourth RecordingSyncInfo constructor argument, so the two methods must change
        // together.
        jsonOutputWriter.name("start");
        jsonOutputWriter.value(recordingSyncInfo.totalDuration);
        jsonOutputWriter.name("duration");
        jsonOutputWriter.value(recordingSyncInfo.duration);
        jsonOutputWriter.name("includeDocuments");
        jsonOutputWriter.beginArray();
        // One object per pageBookmarks entry. A document whose page set is empty still appears,
        // with an empty "pages" array.
        Iterator<Map.Entry<String, Set<String>>> it = recordingSyncInfo.pageBookmarks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Set<String>> entry = it.next();
            jsonOutputWriter.beginObject();
            jsonOutputWriter.name("dockey");
            jsonOutputWriter.value(entry.getKey());
            jsonOutputWriter.name("pages");
            jsonOutputWriter.beginArray();
            Iterator<String> pages = entry.getValue().iterator();
            while (pages.hasNext()) {
                jsonOutputWriter.value(pages.next());
            }
            jsonOutputWriter.endArray();
            jsonOutputWriter.endObject();
        }
        jsonOutputWriter.endArray();
        jsonOutputWriter.endObject();
    }

    public JBelvirixAudioRecordingSyncInfoAdapter(boolean needsLoad) {
        this.needsLoad = needsLoad;
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader jsonInputReader) throws IOException {
        if (jsonInputReader == null) {
            return null;
        }
        // Becomes the page-bookmark map of the result: each document key maps to the set of page
        // keys read for it.
        ArrayMap arrayMap = new ArrayMap();
        jsonInputReader.beginObject();
        String name = null;
        String documentKey = null;
        String key = null;
        Double start = null;
        Double duration = null;
        while (jsonInputReader.hasNext()) {
            String nextName = jsonInputReader.nextName();
            if (nextName != null) {
                switch (nextName) {
                    case "duration":
                        duration = jsonInputReader.nextDouble();
                        continue;
                    case "includeDocuments":
                        jsonInputReader.beginArray();
                        while (jsonInputReader.hasNext()) {
                            // A new set for each document object, so pages from one entry never
                            // carry over into the next.
                            ArraySet arraySet = new ArraySet();
                            jsonInputReader.beginObject();
                            String docKey = null;
                            while (jsonInputReader.hasNext()) {
                                String entryName = jsonInputReader.nextName();
                                if (!Intrinsics.areEqual(entryName, "dockey")) {
                                    if (!Intrinsics.areEqual(entryName, "pages")) {
                                        jsonInputReader.skipValue();
                                    } else {
                                        jsonInputReader.beginArray();
                                        while (jsonInputReader.hasNext()) {
                                            String pageKey = jsonInputReader.nextString();
                                            // Duplicate page keys collapse in the set.
                                            arraySet.add(pageKey);
                                        }
                                        jsonInputReader.endArray();
                                    }
                                } else {
                                    docKey = jsonInputReader.nextString();
                                }
                            }
                            jsonInputReader.endObject();
                            // An entry without "dockey" is dropped together with its pages. A
                            // repeated dockey replaces the set stored earlier, because
                            // ArrayMap.put overwrites.
                            if (docKey != null) {
                                arrayMap.put(docKey, arraySet);
                            }
                        }
                        jsonInputReader.endArray();
                        continue;
                    case "key":
                        key = jsonInputReader.nextString();
                        continue;
                    case "name":
                        name = jsonInputReader.nextString();
                        continue;
                    case "start":
                        start = jsonInputReader.nextDouble();
                        continue;
                    case "startdoc":
                        documentKey = jsonInputReader.nextString();
                        continue;
                    default:
                        break;
                }
            }
            // Consumes the value of any unrecognised or null name.
            jsonInputReader.skipValue();
        }
        jsonInputReader.endObject();
        // Every field except name is required, along with at least one document that has a dockey.
        // For example, "includeDocuments":[] yields null even when key, startdoc, start and
        // duration are all present.
        if (documentKey == null || key == null || start == null || duration == null || arrayMap.isEmpty()) {
            return null;
        }
        if (name == null) {
            name = AppResources.defaultRecordItemName;
        }
        RecordingSyncInfo recordingSyncInfo = new RecordingSyncInfo(documentKey, key, name, start.doubleValue(), arrayMap, this.needsLoad);
        // duration is not a constructor argument, so it is set after construction.
        recordingSyncInfo.duration = duration;
        return recordingSyncInfo;
    }
}
