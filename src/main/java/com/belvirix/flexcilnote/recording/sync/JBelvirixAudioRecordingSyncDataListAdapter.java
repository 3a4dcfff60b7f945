package com.belvirix.flexcilnote.recording.sync;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import android.util.ArrayMap;

import app.audio.data.DocumentValues;
import app.audio.data.PageValues;
import app.audio.data.SyncData;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Gson adapter that flattens the nested document → page → value map of SyncData into one JSON
 * array of items, and rebuilds the map from that array on read.
 */
public final class JBelvirixAudioRecordingSyncDataListAdapter extends TypeAdapter {
    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        SyncData syncData = (SyncData) obj;
        if (jsonOutputWriter == null || syncData == null) {
            return;
        }
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("items");
        jsonOutputWriter.beginArray();
        // Each value becomes one item carrying its document and page keys, so an item can be read
        // back without any nesting.
        Iterator it = syncData.documents.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            String str = (String) next.getKey();
            Iterator it2 = ((DocumentValues) next.getValue()).documents.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry next2 = (Map.Entry) it2.next();
                String str2 = (String) next2.getKey();
                ArrayMap values = ((PageValues) next2.getValue()).values;
                int size = values.size();
                // Page values are copied into a list of pairs first; a page with no values adds no
                // items.
                List entries = EmptyList.INSTANCE;
                if (size != 0) {
                    Iterator it3 = values.entrySet().iterator();
                    if (it3.hasNext()) {
                        Map.Entry first = (Map.Entry) it3.next();
                        if (!it3.hasNext()) {
                            entries = CollectionsKt.listOf(new Pair(first.getKey(), first.getValue()));
                        } else {
                            ArrayList list = new ArrayList(values.size());
                            list.add(new Pair(first.getKey(), first.getValue()));
                            do {
                                Map.Entry next3 = (Map.Entry) it3.next();
                                list.add(new Pair(next3.getKey(), next3.getValue()));
                            } while (it3.hasNext());
                            entries = list;
                        }
                    }
                }
                for (Pair pair : (List<Pair>) entries) {
                    String str3 = (String) pair.getFirst();
                    // The value is written as a double under "addtime" and its key as the "obj"
                    // string.
                    double doubleValue = ((Number) pair.getSecond()).doubleValue();
                    jsonOutputWriter.beginObject();
                    jsonOutputWriter.name("addtime");
                    jsonOutputWriter.value(doubleValue);
                    jsonOutputWriter.name("dockey");
                    jsonOutputWriter.value(str);
                    jsonOutputWriter.name("pagekey");
                    jsonOutputWriter.value(str2);
                    jsonOutputWriter.name("obj");
                    jsonOutputWriter.value(str3);
                    jsonOutputWriter.endObject();
                }
            }
        }
        jsonOutputWriter.endArray();
        jsonOutputWriter.endObject();
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader jsonInputReader) throws IOException {
        if (jsonInputReader == null) {
            return null;
        }
        SyncData syncData = new SyncData();
        jsonInputReader.beginObject();
        while (jsonInputReader.hasNext()) {
            if (Intrinsics.areEqual(jsonInputReader.nextName(), "items")) {
                jsonInputReader.beginArray();
                while (jsonInputReader.hasNext()) {
                    jsonInputReader.beginObject();
                    // Fields may arrive in any order, so each is held until the item's object
                    // closes.
                    Double d10 = null;
                    String str = null;
                    String str2 = null;
                    String str3 = null;
                    while (jsonInputReader.hasNext()) {
                        String nextName = jsonInputReader.nextName();
                        if (nextName != null) {
                            switch (nextName) {
                                case "pagekey":
                                    str2 = jsonInputReader.nextString();
                                    continue;
                                case "addtime":
                                    d10 = jsonInputReader.nextDouble();
                                    continue;
                                case "obj":
                                    str3 = jsonInputReader.nextString();
                                    continue;
                                case "dockey":
                                    str = jsonInputReader.nextString();
                                    continue;
                                default:
                                    break;
                            }
                        }
                        // Unknown field names, or a null name, have their value skipped so the
                        // reader stays in step.
                        jsonInputReader.skipValue();
                    }
                    // An item lacking any of the four fields is dropped quietly rather than
                    // failing the whole read.
                    if (d10 != null && str != null && str2 != null && str3 != null) {
                        syncData.addValue(d10, str, str2, str3);
                    }
                    jsonInputReader.endObject();
                }
                jsonInputReader.endArray();
            } else {
                jsonInputReader.skipValue();
            }
        }
        jsonInputReader.endObject();
        // The result is only kept when at least one page holds values.
        Iterator it = syncData.documents.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            Iterator it2 = ((DocumentValues) next.getValue()).documents.entrySet().iterator();
            while (it2.hasNext()) {
                if (!((PageValues) ((Map.Entry) it2.next()).getValue()).values.isEmpty()) {
                    return syncData;
                }
            }
        }
        return null;
    }
}
