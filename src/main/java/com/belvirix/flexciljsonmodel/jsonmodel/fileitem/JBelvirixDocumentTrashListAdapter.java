/*
 * Gson adapter that reads a JSON array into a ParentInfoItemList and writes it back. Each element
 * is parsed by the ParentInfoItem constructor and written by its writeJson. Elements stay in array
 * order both ways, and a new list is built on every read.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.fileitem;

import com.google.gson.TypeAdapter;

import app.fileitem.ParentInfoItem;
import app.fileitem.ParentInfoItemList;

import java.io.IOException;
import java.util.ArrayList;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JBelvirixDocumentTrashListAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonInputReader) throws IOException {
        ParentInfoItemList list;
        // Without a reader the result is null, not an empty list.
        if (jsonInputReader == null) {
            list = null;
        } else {
            list = new ParentInfoItemList(new ArrayList());
            jsonInputReader.beginArray();
            while (jsonInputReader.hasNext()) {
                ParentInfoItem parentInfoItem = new ParentInfoItem(jsonInputReader);
                list.getItems().add(parentInfoItem);
            }
            jsonInputReader.endArray();
        }
        return list;
    }

    @Override
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        ParentInfoItemList list = (ParentInfoItemList)obj;
        // Nothing is written when either the writer or the list is null, so neither an array nor a
        // JSON null appears.
        if (jsonOutputWriter != null && list != null) {
            jsonOutputWriter.beginArray();
            for (ParentInfoItem item : list.getItems()) {
                item.writeJson(jsonOutputWriter);
            }
            jsonOutputWriter.endArray();
        }
    }
}
