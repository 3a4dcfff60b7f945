/*
 * Reads a text box from JSON into a TextBox and writes it back. Read takes key, text and frame
 * directly and walks the "columns" array. There, each column object's "p" entry becomes a
 * Paragraph of styled spans, reflow integers and an offset, wrapped in a TextBlock. The TextBox is
 * built only once the outer object closes, and unknown names at every level are skipped. Write
 * delegates each column to TextBlock.writeJson and writes the frame itself as an x, y, width,
 * height object.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.objects.page;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;

import app.pagemodel.TextBox;

import app.richtext.TextBlock;
import app.richtext.Paragraph;
import app.richtext.Frame;
import app.richtext.TextSpan;
import app.richtext.TextStyle;

import app.files.PathJsonIo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JTextboxTypeAdapterForSerialize extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonInputReader) throws IOException {
        // A null reader returns null instead of an empty TextBox.
        TextBox textBox = null;
        if (jsonInputReader != null) {
            ArrayList<TextBlock> list = new ArrayList();
            Frame jRect = new Frame();
            String text = "";
            // Key and text both default to an empty string when their names are missing.
            String key = text;
            jsonInputReader.beginObject();
            while (jsonInputReader.hasNext()) {
                String s = jsonInputReader.nextName();
                if (s != null) {
                    switch (s) {
                        case "key":
                            key = jsonInputReader.nextString();
                            continue;
                        case "text":
                            text = jsonInputReader.nextString();
                            continue;
                        case "type":
                            // The type value is consumed and dropped, and write takes it from the
                            // TextBox.
                            jsonInputReader.nextInt();
                            continue;
                        case "frame":
                            // The frame is read into jRect, which stays a new Frame if "frame" is
                            // absent.
                            PathJsonIo.readRect(jsonInputReader, jRect);
                            continue;
                        case "columns":
                            jsonInputReader.beginArray();
                            while (jsonInputReader.hasNext()) {
                                // Stays null unless the column object has a "p" entry, so a column
                                // without one adds no TextBlock. If "p" appears twice, the later
                                // paragraph wins.
                                Paragraph paragraph = null;
                                jsonInputReader.beginObject();
                                while (jsonInputReader.hasNext()) {
                                    String s2 = jsonInputReader.nextName();
                                    // Names other than "p" have their values skipped.
                                    if ("p".equals(s2)) {
                                        // Spans, reflows and offset are fresh for each "p", and
                                        // offset defaults to 0.
                                        ArrayList<TextSpan> spanList = new ArrayList<>();
                                        ArrayList<Integer> reflows = new ArrayList<>();
                                        int offset = 0;

                                        jsonInputReader.beginObject();
                                        while (jsonInputReader.hasNext()) {
                                            String s3 = jsonInputReader.nextName();
                                            if (s3 != null) {
                                                // Dispatches on the name's hash code, and each case
                                                // checks the name with equals before reading.
                                                switch (s3.hashCode()) {
                                                    case -1019779949:
                                                        // A colliding name leaves the switch and its value
                                                        // is skipped.
                                                        if (!s3.equals("offset")) {
                                                            break;
                                                        }
                                                        offset = jsonInputReader.nextInt();
                                                        continue;
                                                    case -934822431:
                                                        if (!s3.equals("reflow")) {
                                                            break;
                                                        }
                                                        // Reflow integers are appended in array order, and
                                                        // an empty array leaves the list empty.
                                                        jsonInputReader.beginArray();
                                                        while (jsonInputReader.hasNext()) {
                                                            Integer reflow = jsonInputReader.nextInt();
                                                            reflows.add(reflow);
                                                        }
                                                        jsonInputReader.endArray();
                                                        continue;
                                                    case 3536714:
                                                        if (!s3.equals("span")) {
                                                            break;
                                                        }
                                                        jsonInputReader.beginArray();
                                                        while (jsonInputReader.hasNext()) {
                                                            jsonInputReader.beginObject();
                                                            // Style stays null unless the span has a "style"
                                                            // object, and spans without one are dropped once the
                                                            // span closes.
                                                            TextStyle style = null;
                                                            String spanText = "";
                                                            while (jsonInputReader.hasNext()) {
                                                                String s4 = jsonInputReader.nextName();
                                                                // Names other than "text" and "style" have their values
                                                                // skipped.
                                                                if ("text".equals(s4)) {
                                                                    spanText = jsonInputReader.nextString();
                                                                }
                                                                else if ("style".equals(s4)) {
                                                                    jsonInputReader.beginObject();
                                                                    // Defaults for a missing property: size 0 and an
                                                                    // empty family, with weight, style and color null.
                                                                    double fontSize = 0;
                                                                    String fontFamily = "";
                                                                    String fontWeight = null;
                                                                    String fontStyle = null;
                                                                    String color = null;
                                                                    while (jsonInputReader.hasNext()) {
                                                                        String s5 = jsonInputReader.nextName();
                                                                        // Unknown style names have their values skipped.
                                                                        if (s5 != null) {
                                                                            switch (s5) {
                                                                                case "font-style":
                                                                                    fontStyle = jsonInputReader.nextString();
                                                                                    continue;
                                                                                case "font-size":
                                                                                    fontSize = jsonInputReader.nextDouble();
                                                                                    continue;
                                                                                case "color":
                                                                                    color = jsonInputReader.nextString();
                                                                                    continue;
                                                                                case "font-family":
                                                                                    fontFamily = jsonInputReader.nextString();
                                                                                    continue;
                                                                                case "font-weight":
                                                                                    fontWeight = jsonInputReader.nextString();
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        jsonInputReader.skipValue();
                                                                    }
                                                                    jsonInputReader.endObject();
                                                                    // The style is built after its object closes, and a
                                                                    // second "style" in the same span replaces the
                                                                    // first.
                                                                    style = new TextStyle(fontSize, fontFamily, fontWeight, fontStyle, color);
                                                                }
                                                                else {
                                                                    jsonInputReader.skipValue();
                                                                }
                                                            }
                                                            jsonInputReader.endObject();
                                                            // A span without a style is discarded even if it has
                                                            // text, e.g. {"text":"hi"} adds nothing.
                                                            TextSpan textSpan = (style != null) ? new TextSpan(spanText, style) : null;
                                                            if (textSpan != null) {
                                                                spanList.add(textSpan);
                                                            }
                                                        }
                                                        jsonInputReader.endArray();
                                                        continue;
                                                }
                                            }
                                            // Reached for names not handled above, including names
                                            // whose hash matched a case but that failed the equals
                                            // check.
                                            jsonInputReader.skipValue();
                                        }
                                        jsonInputReader.endObject();
                                        // A paragraph is made even when the span and reflow lists
                                        // are empty.
                                        paragraph = new Paragraph(spanList, reflows, offset);
                                    } else {
                                        jsonInputReader.skipValue();
                                    }
                                }
                                jsonInputReader.endObject();
                                TextBlock textBlock = (paragraph != null) ? new TextBlock(paragraph) : null;
                                if (textBlock != null) {
                                    list.add(textBlock);
                                }
                            }
                            jsonInputReader.endArray();
                            continue;
                    }
                }
                // Top-level names other than key, text, type, frame and columns are skipped.
                jsonInputReader.skipValue();
            }
            jsonInputReader.endObject();
            // The TextBox gets the frame, the collected blocks in column order and the text, and
            // the fourth argument is passed as null.
            textBox = new TextBox(jRect, list, text, null);
            // The key is set after construction because the constructor call here does not pass
            // it.
            textBox.setKey(key);
        }
        return textBox;
    }

    @Override
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        TextBox textBox = (TextBox)obj;
        // No output for a null writer or text box.
        if (jsonOutputWriter == null || textBox == null) {
            return;
        }
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("columns");
        jsonOutputWriter.beginArray();
        // Each TextBlock writes its own JSON, while the read side above expects each column to be
        // an object whose "p" holds the paragraph.
        for (TextBlock block : textBox.getColumns()) {
            block.writeJson(jsonOutputWriter);
        }
        jsonOutputWriter.endArray();
        jsonOutputWriter.name("frame");
        Frame jRect = textBox.getFrame();
        // The frame is written inline with names in the order y, x, width, height, as boxed Floats
        // passed to JsonWriter.value(Number).
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("y");
        jsonOutputWriter.value(Float.valueOf(jRect.getY()));
        jsonOutputWriter.name("x");
        jsonOutputWriter.value(Float.valueOf(jRect.getX()));
        jsonOutputWriter.name("width");
        jsonOutputWriter.value(Float.valueOf(jRect.getWidth()));
        jsonOutputWriter.name("height");
        jsonOutputWriter.value(Float.valueOf(jRect.getHeight()));
        jsonOutputWriter.endObject();
        jsonOutputWriter.name("type");
        // Type is written from the TextBox even though read above discards it.
        jsonOutputWriter.value(textBox.getType());
        jsonOutputWriter.name("key");
        jsonOutputWriter.value(textBox.getKey());
        jsonOutputWriter.name("text");
        jsonOutputWriter.value(textBox.getText());
        jsonOutputWriter.endObject();
    }
}
