/*
 * Gson type adapter that reads and writes an AudioPlaylist as an object with a single "refs" array
 * of strings. read adds each element through addRef and skips every other key. write always emits
 * the refs array, and leaves it empty when the list is null.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.document;

import app.audio.model.AudioPlaylist;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JBelvirixAudioRecordingReferencesAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonInputReader) throws IOException {
        // A null reader yields null instead of a playlist.
        if (jsonInputReader == null) {
            return null;
        }
        AudioPlaylist audioPlaylist = new AudioPlaylist();
        jsonInputReader.beginObject();
        while (jsonInputReader.hasNext()) {
            String nextName = jsonInputReader.nextName();
            if (Intrinsics.areEqual(nextName, "refs")) {
                jsonInputReader.beginArray();
                // Each element is read with nextString, so elements must be strings or numbers.
                while (jsonInputReader.hasNext()) {
                    String nextString = jsonInputReader.nextString();
                    audioPlaylist.addRef(nextString);
                }
                jsonInputReader.endArray();
            } else {
                jsonInputReader.skipValue();
            }
        }
        jsonInputReader.endObject();
        return audioPlaylist;
    }

    @Override
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        // The cast runs before the null check; a null obj casts without error and nothing is
        // written.
        AudioPlaylist audioPlaylist = (AudioPlaylist) obj;
        if (jsonOutputWriter == null || audioPlaylist == null) {
            return;
        }
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("refs");
        jsonOutputWriter.beginArray();
        ArrayList<String> arrayList = audioPlaylist.refs;
        if (arrayList != null) {
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                jsonOutputWriter.value(it.next());
            }
        }
        jsonOutputWriter.endArray();
        jsonOutputWriter.endObject();
    }
}
