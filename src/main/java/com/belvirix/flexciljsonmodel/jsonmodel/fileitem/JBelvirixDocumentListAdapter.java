/*
 * Gson adapter that turns a JSON array into a FileItemList and back. Each element is handed to
 * FileItem, which parses itself from the reader and writes itself with writeJson. Items keep array
 * order in both directions.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.fileitem;

import com.google.gson.TypeAdapter;

import app.fileitem.FileItem;
import app.fileitem.FileItemList;

import java.io.IOException;
import java.util.ArrayList;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JBelvirixDocumentListAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonInputReader) throws IOException {
        FileItemList list;
        // A null reader yields null rather than an empty list.
        if (jsonInputReader == null) {
            list = null;
        } else {
            list = new FileItemList(new ArrayList());
            jsonInputReader.beginArray();
            while (jsonInputReader.hasNext()) {
                FileItem fileItem = new FileItem(jsonInputReader);
                list.getItems().add(fileItem);
            }
            jsonInputReader.endArray();
        }
        return list;
    }

    @Override
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        FileItemList list = (FileItemList)obj;
        // A null writer or list writes nothing, not even a JSON null.
        if (jsonOutputWriter != null && list != null) {
            jsonOutputWriter.beginArray();
            for (FileItem item : list.getItems()) {
                item.writeJson(jsonOutputWriter);
            }
            jsonOutputWriter.endArray();
        }
    }
}
