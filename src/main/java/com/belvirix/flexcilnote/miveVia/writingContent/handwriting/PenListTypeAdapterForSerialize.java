/*
 * Converts PenSettings to and from a JSON object for Gson. write emits a "pens" array of per-pen
 * objects with type, color, width, straight, dashtype and usedTime, followed by eraserWidth and
 * autoDeselect. read accepts those keys in any order, also consumes a "recentColors" array, and
 * skips any other key. Color is stored as an unsigned 32-bit number, so the long read in read
 * undoes the mask applied in write.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.handwriting;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import app.copyright.PenType;

import app.pen.PenItem;

import app.drawing2.PenSettings;

import java.io.IOException;

public final class PenListTypeAdapterForSerialize extends TypeAdapter {
    @Override
    public Object read(JsonReader in) throws IOException {
        // A null reader returns null without consuming any input.
        Object obj = null;
        if (in != null) {
            PenSettings penSettings = new PenSettings();
            in.beginObject();
            // These pen fields are declared outside the pens loop and never reset per entry, so a
            // pen object that omits a key gets the previous pen's value. Only the first pen falls
            // back to these defaults: width 1.0, type 1, and zero or false for the rest.
            long usedTime = 0;
            int color = 0;
            int dashType = 0;
            float width = 1.0f;
            int type = 1;
            boolean straight = false;
            while (in.hasNext()) {
                String name = in.nextName();
                if (name != null) {
                    switch (name) {
                        case "pens":
                            in.beginArray();
                            while (in.hasNext()) {
                                in.beginObject();
                                while (in.hasNext()) {
                                    String penKey = in.nextName();
                                    if (penKey != null) {
                                        switch (penKey) {
                                            case "usedTime":
                                                usedTime = in.nextLong();
                                                // continue resumes the enclosing while loop and so
                                                // bypasses the skipValue below. Each handled key
                                                // must end this way, or the following token would be
                                                // skipped as well.
                                                continue;
                                            case "type":
                                                type = in.nextInt();
                                                continue;
                                            case "color":
                                                // The color is read as a long and then narrowed
                                                // because write emits it masked to 0..4294967295.
                                                // For example, opaque black (int -16777216) is
                                                // stored as 4278190080, which is out of range for
                                                // nextInt. Casting that long back to int gives
                                                // -16777216.
                                                color = (int) in.nextLong();
                                                continue;
                                            case "width":
                                                width = (float) in.nextDouble();
                                                continue;
                                            case "dashtype":
                                                dashType = in.nextInt();
                                                continue;
                                            case "straight":
                                                straight = in.nextBoolean();
                                                continue;
                                            default:
                                                break;
                                        }
                                    }
                                    in.skipValue();
                                }
                                in.endObject();
                                penSettings.getPens().add(new PenItem(type, color, width, straight, dashType, usedTime));
                            }
                            in.endArray();
                            continue;
                        case "eraserWidth":
                            penSettings.setEraserWidth((float) in.nextDouble(), false);
                            continue;
                        case "autoDeselect":
                            penSettings.setAutoDeselect(in.nextBoolean());
                            continue;
                        case "recentColors":
                            in.beginArray();
                            while (in.hasNext()) {
                                in.beginObject();
                                // Each recentColors element is consumed as an object, and nothing
                                // from it is kept; write never emits this key.
                                in.endObject();
                            }
                            in.endArray();
                            continue;
                        default:
                            break;
                    }
                }
                // Reached for unknown keys, whose whole value, including any nested arrays or
                // objects, is skipped.
                in.skipValue();
            }
            in.endObject();
            obj = penSettings;
        }
        return obj;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        PenSettings penSettings = (PenSettings) value;
        // A null writer or value writes nothing at all, not even a JSON null.
        if (out != null && penSettings != null) {
            out.beginObject();
            out.name("pens");
            out.beginArray();
            for (PenItem penItem : penSettings.getPens()) {
                out.beginObject();
                out.name("type");
                // Type is stored as the numeric value of the pen's type, which read passes back as
                // an int to the PenItem constructor.
                int typeValue = penItem.getType().value;
                out.value(Integer.valueOf(typeValue));
                out.name("color");
                out.value(penItem.getColor() & 0xFFFFFFFFL);
                out.name("width");
                out.value(penItem.getStrokeWidth());
                out.name("straight");
                out.value(penItem.isStraightLine());
                out.name("dashtype");
                int dashType = penItem.getDashType();
                out.value(Integer.valueOf(dashType));
                out.name("usedTime");
                long usedTime = penItem.getUsedTime();
                out.value(usedTime);
                out.endObject();
            }
            out.endArray();
            out.name("eraserWidth");
            // Eraser width and auto-deselect follow the pens array as top-level keys; recentColors
            // is not written.
            out.value(penSettings.getEraserWidth());
            out.name("autoDeselect");
            out.value(penSettings.getAutoDeselect());
            out.endObject();
        }
    }
}
