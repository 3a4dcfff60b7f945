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

/**
 * Gson adapter for one RecordingSyncInfo: file key, name, start document, start time, duration and
 * the pages each document touched.
 */
public final class JBelvirixAudioRecordingSyncInfoAdapter extends TypeAdapter {
    /**
     * Handed to every RecordingSyncInfo this adapter reads; the no-argument constructor sets it to
     * false.
     */
    public final boolean needsLoad;

    public JBelvirixAudioRecordingSyncInfoAdapter() {
        this.needsLoad = false;
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        RecordingSyncInfo recordingSyncInfo = (RecordingSyncInfo) obj;
        // A null writer or null info writes nothing.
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
        jsonOutputWriter.name("start");
        jsonOutputWriter.value(recordingSyncInfo.totalDuration);
        jsonOutputWriter.name("duration");
        jsonOutputWriter.value(recordingSyncInfo.duration);
        // Each pageBookmarks entry is written as an object with "dockey" and a "pages" array of
        // page keys.
        jsonOutputWriter.name("includeDocuments");
        jsonOutputWriter.beginArray();
        Iterator<Map.Entry<String, Set<String>>> it = recordingSyncInfo.pageBookmarks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Set<String>> next = it.next();
            jsonOutputWriter.beginObject();
            jsonOutputWriter.name("dockey");
            jsonOutputWriter.value(next.getKey());
            jsonOutputWriter.name("pages");
            jsonOutputWriter.beginArray();
            Iterator<String> it2 = next.getValue().iterator();
            while (it2.hasNext()) {
                jsonOutputWriter.value(it2.next());
            }
            jsonOutputWriter.endArray();
            jsonOutputWriter.endObject();
        }
        jsonOutputWriter.endArray();
        jsonOutputWriter.endObject();
    }

    public JBelvirixAudioRecordingSyncInfoAdapter(boolean z) {
        this.needsLoad = z;
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader jsonInputReader) throws IOException {
        if (jsonInputReader == null) {
            return null;
        }
        ArrayMap arrayMap = new ArrayMap();
        jsonInputReader.beginObject();
        String str = null;
        String str2 = null;
        String str3 = null;
        Double d10 = null;
        Double d11 = null;
        while (jsonInputReader.hasNext()) {
            String nextName = jsonInputReader.nextName();
            if (nextName != null) {
                switch (nextName) {
                    case "duration":
                        d11 = jsonInputReader.nextDouble();
                        continue;
                    case "includeDocuments":
                        jsonInputReader.beginArray();
                        while (jsonInputReader.hasNext()) {
                            // A fresh set for each document object, so pages never carry over
                            // between entries.
                            ArraySet arraySet = new ArraySet();
                            jsonInputReader.beginObject();
                            String str4 = null;
                            while (jsonInputReader.hasNext()) {
                                String nextName2 = jsonInputReader.nextName();
                                if (!Intrinsics.areEqual(nextName2, "dockey")) {
                                    if (!Intrinsics.areEqual(nextName2, "pages")) {
                                        jsonInputReader.skipValue();
                                    } else {
                                        jsonInputReader.beginArray();
                                        while (jsonInputReader.hasNext()) {
                                            String nextString = jsonInputReader.nextString();
                                            arraySet.add(nextString);
                                        }
                                        jsonInputReader.endArray();
                                    }
                                } else {
                                    str4 = jsonInputReader.nextString();
                                }
                            }
                            jsonInputReader.endObject();
                            // An entry without "dockey" is dropped along with its pages; a
                            // repeated dockey replaces the earlier set.
                            if (str4 != null) {
                                arrayMap.put(str4, arraySet);
                            }
                        }
                        jsonInputReader.endArray();
                        continue;
                    case "key":
                        str3 = jsonInputReader.nextString();
                        continue;
                    case "name":
                        str = jsonInputReader.nextString();
                        continue;
                    case "start":
                        d10 = jsonInputReader.nextDouble();
                        continue;
                    case "startdoc":
                        str2 = jsonInputReader.nextString();
                        continue;
                    default:
                        break;
                }
            }
            jsonInputReader.skipValue();
        }
        jsonInputReader.endObject();
        // Returns null unless start document, key, start, duration and at least one document entry
        // are present; the name alone is optional.
        if (str2 == null || str3 == null || d10 == null || d11 == null || arrayMap.isEmpty()) {
            return null;
        }
        if (str == null) {
            // A missing name falls back to the app's default record item name.
            str = AppResources.defaultRecordItemName;
        }
        RecordingSyncInfo recordingSyncInfo = new RecordingSyncInfo(str2, str3, str, d10.doubleValue(), arrayMap, this.needsLoad);
        // Duration goes in after construction because the constructor does not take it.
        recordingSyncInfo.duration = d11;
        return recordingSyncInfo;
    }
}
