/*
 * Converts a RecentList to and from a JSON array of item objects using Gson's streaming reader and
 * writer. Reading keeps only the string under each object's "key" and hands the collected keys to
 * setKeys. Writing resolves each stored key through DocumentManager.findItemRecursive and lets the
 * found FileItem write its own summary object. Keys with no matching item are left out of the
 * output, so reading back what was written can give a shorter list.
 */
package com.belvirix.flexcilnote.data;

import kotlin.jvm.internal.Intrinsics;

import app.document.DocumentManager;
import app.document.RecentList;

import app.fileitem.FileItem;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JBelvirixRecentListAdapter extends TypeAdapter {
    /**
     * Expects an array of objects; listed names are consumed with a typed reader call, so a value
     * of another type, for example text under "favorite", makes the read throw instead of being
     * skipped.
     */
    @Override
    public final Object read(JsonReader jsonInputReader) throws IOException {
        // A null reader yields null, not an empty list.
        if (jsonInputReader == null) {
            return null;
        }
        RecentList recentList = new RecentList();
        ArrayList arrayList = new ArrayList();
        jsonInputReader.beginArray();
        while (jsonInputReader.hasNext()) {
            jsonInputReader.beginObject();
            while (jsonInputReader.hasNext()) {
                String name = jsonInputReader.nextName();
                if (name != null) {
                    // Only the keys are kept; the other known fields are read and dropped.
                    switch (name) {
                        case "key": {
                            String key = jsonInputReader.nextString();
                            Intrinsics.checkNotNullExpressionValue(key, "nextString(...)");
                            arrayList.add(key);
                            // continue goes back to the name loop, so skipValue below runs only
                            // for names whose value nothing has consumed yet.
                            continue;
                        }
                        case "name":
                            jsonInputReader.nextString();
                            continue;
                        case "type":
                            jsonInputReader.nextInt();
                            continue;
                        case "state":
                            jsonInputReader.nextString();
                            continue;
                        case "document":
                            jsonInputReader.nextString();
                            continue;
                        case "favorite":
                            jsonInputReader.nextBoolean();
                            continue;
                        default:
                            break;
                    }
                }
                // Reached for a null name or any name the switch doesn't list; skipping its value
                // lines the reader up on the next name.
                jsonInputReader.skipValue();
            }
            jsonInputReader.endObject();
        }
        jsonInputReader.endArray();
        // Keys keep their array order, and duplicates are not removed.
        recentList.setKeys(arrayList);
        return recentList;
    }

    /**
     * A null writer or null list writes nothing, not even an empty array.
     */
    @Override
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        RecentList recentList = (RecentList) obj;
        if (jsonOutputWriter == null || recentList == null) {
            return;
        }
        jsonOutputWriter.beginArray();
        Iterator<String> it = recentList.getKeys().iterator();
        while (it.hasNext()) {
            FileItem fileItem = DocumentManager.findItemRecursive(it.next());
            if (fileItem != null) {
                fileItem.writeJsonSummary(jsonOutputWriter);
            }
        }
        jsonOutputWriter.endArray();
    }
}
