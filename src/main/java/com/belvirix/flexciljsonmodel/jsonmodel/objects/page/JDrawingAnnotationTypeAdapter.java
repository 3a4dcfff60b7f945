/*
 * Maps a JSON object to a TextFigure and back. Reading fills a default figure field by field, in
 * whatever order the names arrive, so absent fields keep their defaults and unrecognized names are
 * skipped. Writing always emits the same eight names, with rectangles and paths handled by
 * PathJsonIo.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.objects.page;

import android.graphics.RectF;

import com.google.gson.TypeAdapter;

import app.copyright.ItemKind;

import java.io.IOException;
import java.util.ArrayList;

import app.pagemodel.TextFigure;

import app.richtext.Polyline;

import app.files.PathJsonIo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JDrawingAnnotationTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonInputReader) throws IOException {
        // The figure starts from ItemKind.none, zeros, empty text, an empty path list and a new
        // RectF. These values stand for any field missing from the JSON.
        TextFigure textFigure = new TextFigure(ItemKind.none, 0, 0.0f, "", new ArrayList(), new RectF());
        if (jsonInputReader != null) {
            jsonInputReader.beginObject();
            while (jsonInputReader.hasNext()) {
                String key = jsonInputReader.nextName();
                if (key != null) {
                    switch (key) {
                        case "key":
                            String k = jsonInputReader.nextString();
                            textFigure.setKey(k);
                            // Each recognized case ends in continue, so the shared skipValue below
                            // runs only for unmatched names.
                            continue;
                        case "mode":
                            textFigure.setMode(jsonInputReader.nextInt());
                            continue;
                        case "text":
                            String t = jsonInputReader.nextString();
                            textFigure.setText(t);
                            continue;
                        case "type":
                            textFigure.setType(jsonInputReader.nextInt());
                            continue;
                        case "frame":
                            // The rectangle is read into the figure's own frame object rather than
                            // replacing it, and markerFrame works the same way.
                            PathJsonIo.readRect(jsonInputReader, textFigure.getFrame());
                            continue;
                        case "paths":
                            jsonInputReader.beginArray();
                            while (jsonInputReader.hasNext()) {
                                Polyline polyLine = PathJsonIo.readPath(jsonInputReader);
                                // Paths that PathJsonIo returns as null are dropped, so the list
                                // can be shorter than the JSON array.
                                if (polyLine != null) {
                                    textFigure.getPaths().add(polyLine);
                                }
                            }
                            jsonInputReader.endArray();
                            continue;
                        case "markerFrame":
                            PathJsonIo.readRect(jsonInputReader, textFigure.getMarkerFrame());
                            continue;
                        case "strokeColor":
                            // Colors travel as unsigned 32-bit numbers, and reading as long then
                            // casting to int keeps the bit pattern, e.g. 4294901760 (0xFFFF0000)
                            // becomes -65536.
                            textFigure.setStrokeColor((int)jsonInputReader.nextLong());
                            continue;
                    }
                }
                // Reached for unrecognized names and for a null name; it consumes the value so the
                // reader lands on the next name.
                jsonInputReader.skipValue();
            }
            jsonInputReader.endObject();
        }
        return textFigure;
    }

    @Override
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        TextFigure textFigure = (TextFigure)obj;
        // Writes nothing at all when the writer or the figure is null.
        if (jsonOutputWriter != null && textFigure != null) {
            jsonOutputWriter.beginObject();
            jsonOutputWriter.name("paths");
            PathJsonIo.writePaths(jsonOutputWriter, textFigure.getPaths());
            jsonOutputWriter.name("markerFrame");
            PathJsonIo.writeRect(jsonOutputWriter, textFigure.getMarkerFrame());
            jsonOutputWriter.name("mode");
            jsonOutputWriter.value(textFigure.getMode());
            jsonOutputWriter.name("frame");
            PathJsonIo.writeRect(jsonOutputWriter, textFigure.getFrame());
            jsonOutputWriter.name("text");
            jsonOutputWriter.value(textFigure.getText());
            jsonOutputWriter.name("strokeColor");
            // Masking with 0xFFFFFFFFL writes the color unsigned, e.g. -65536 becomes 4294901760,
            // which read narrows back to the same int.
            jsonOutputWriter.value(textFigure.getStrokeColor() & 0xFFFFFFFFL);
            jsonOutputWriter.name("key");
            jsonOutputWriter.value(textFigure.getKey());
            jsonOutputWriter.name("type");
            jsonOutputWriter.value(textFigure.getType());
            jsonOutputWriter.endObject();
        }
    }
}
