/*
 * Converts SyncData to and from a flat JSON object whose "items" array holds one record per
 * object. SyncData is a three-level map from document key to page key to object id, with a numeric
 * add time for each object. write walks documents, then pages, then values, and emits addtime,
 * dockey, pagekey and obj for each one. read rebuilds the tree through SyncData.addValue and
 * returns null when the result holds no values. The two methods share no state.
 */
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

public final class JBelvirixAudioRecordingSyncDataListAdapter extends TypeAdapter {
    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonOutputWriter, Object value) throws IOException {
        // The cast comes before the null check. A null value writes nothing at all, not even a
        // JSON null, and a value of any other type throws ClassCastException.
        SyncData syncData = (SyncData) value;
        if (jsonOutputWriter == null || syncData == null) {
            return;
        }
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("items");
        jsonOutputWriter.beginArray();
        Iterator documentIterator = syncData.documents.entrySet().iterator();
        while (documentIterator.hasNext()) {
            Map.Entry documentEntry = (Map.Entry) documentIterator.next();
            String documentKey = (String) documentEntry.getKey();
            // Each document's own map, named documents, maps page keys to PageValues; a document
            // with an empty page map writes no items.
            Iterator pageIterator = ((DocumentValues) documentEntry.getValue()).documents.entrySet().iterator();
            while (pageIterator.hasNext()) {
                Map.Entry pageEntry = (Map.Entry) pageIterator.next();
                String pageKey = (String) pageEntry.getKey();
                ArrayMap values = ((PageValues) pageEntry.getValue()).values;
                int size = values.size();
                // The page's values are copied into a list of key/value pairs. No entries keeps
                // the shared empty list, exactly one uses a single-element list, and more fill an
                // ArrayList presized to the map size, so the loop below treats all three cases
                // alike.
                List entries = EmptyList.INSTANCE;
                if (size != 0) {
                    Iterator valueIterator = values.entrySet().iterator();
                    if (valueIterator.hasNext()) {
                        Map.Entry firstEntry = (Map.Entry) valueIterator.next();
                        if (!valueIterator.hasNext()) {
                            entries = CollectionsKt.listOf(new Pair(firstEntry.getKey(), firstEntry.getValue()));
                        } else {
                            ArrayList list = new ArrayList(values.size());
                            list.add(new Pair(firstEntry.getKey(), firstEntry.getValue()));
                            do {
                                Map.Entry valueEntry = (Map.Entry) valueIterator.next();
                                list.add(new Pair(valueEntry.getKey(), valueEntry.getValue()));
                            } while (valueIterator.hasNext());
                            entries = list;
                        }
                    }
                }
                for (Pair pair : (List<Pair>) entries) {
                    String objectId = (String) pair.getFirst();
                    // Values are read as Number and widened to double, so an int add time of 12 is
                    // written as 12.0; a value that is not a Number throws ClassCastException.
                    double doubleValue = ((Number) pair.getSecond()).doubleValue();
                    // Example: documents {"d1": {"p1": {"o1": 3.5}}} produces one item
                    // {"addtime":3.5,"dockey":"d1","pagekey":"p1","obj":"o1"}. The document and
                    // page keys repeat on every item because the nesting is flattened.
                    jsonOutputWriter.beginObject();
                    jsonOutputWriter.name("addtime");
                    jsonOutputWriter.value(doubleValue);
                    jsonOutputWriter.name("dockey");
                    jsonOutputWriter.value(documentKey);
                    jsonOutputWriter.name("pagekey");
                    jsonOutputWriter.value(pageKey);
                    jsonOutputWriter.name("obj");
                    jsonOutputWriter.value(objectId);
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
            // Only the "items" key is parsed; any other top-level value is skipped whole, whatever
            // its type.
            if (Intrinsics.areEqual(jsonInputReader.nextName(), "items")) {
                jsonInputReader.beginArray();
                while (jsonInputReader.hasNext()) {
                    jsonInputReader.beginObject();
                    // The four fields are reset for each item and may arrive in any order; if a
                    // key is repeated, its last value wins.
                    Double time = null;
                    String documentKey = null;
                    String pageKey = null;
                    String objectId = null;
                    while (jsonInputReader.hasNext()) {
                        String nextName = jsonInputReader.nextName();
                        if (nextName != null) {
                            switch (nextName) {
                                case "pagekey":
                                    pageKey = jsonInputReader.nextString();
                                    continue;
                                case "addtime":
                                    time = jsonInputReader.nextDouble();
                                    continue;
                                case "obj":
                                    objectId = jsonInputReader.nextString();
                                    continue;
                                case "dockey":
                                    documentKey = jsonInputReader.nextString();
                                    continue;
                                default:
                                    break;
                            }
                        }
                        // Reached for unknown names and for a null name, so their values are
                        // consumed and the reader stays aligned on the next name.
                        jsonInputReader.skipValue();
                    }
                    // An item missing any of the four fields is dropped quietly instead of failing
                    // the whole read.
                    if (time != null && documentKey != null && pageKey != null && objectId != null) {
                        syncData.addValue(time, documentKey, pageKey, objectId);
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
        Iterator documentIterator = syncData.documents.entrySet().iterator();
        // This makes read return null for an object without "items", for an empty array, and for
        // an array whose items all lacked a field.
        while (documentIterator.hasNext()) {
            Map.Entry documentEntry = (Map.Entry) documentIterator.next();
            Iterator pageIterator = ((DocumentValues) documentEntry.getValue()).documents.entrySet().iterator();
            while (pageIterator.hasNext()) {
                if (!((PageValues) ((Map.Entry) pageIterator.next()).getValue()).values.isEmpty()) {
                    return syncData;
                }
            }
        }
        return null;
    }
}
