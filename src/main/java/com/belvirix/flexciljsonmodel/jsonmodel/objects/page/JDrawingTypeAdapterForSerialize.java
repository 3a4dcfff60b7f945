/*
 * Converts a ShapeFigure to JSON and back. Its points travel as one string plus separate "start"
 * and "scale" objects. Read collects all three in any order and only after the closing brace turns
 * each stored point into stored * scale + start. Write emits the figure's min point as "start" and
 * its scale alongside the points string. Read never throws: any exception is printed, and the
 * figure is returned with whatever fields were set before it.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.objects.page;

import com.google.gson.TypeAdapter;

import app.copyright.ItemKind;

import java.io.IOException;
import java.util.Iterator;

import app.richtext.Coordinate;
import app.richtext.StrokePoint;

import app.pagemodel.ShapeFigure;

import app.files.PathJsonIo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JDrawingTypeAdapterForSerialize extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonInputReader) {
        ShapeFigure shapeFigure = new ShapeFigure(ItemKind.none);
        if (jsonInputReader != null) {
            try {
                // Holds the "start" offset, which is applied only after the whole object is read
                // because "start" may come before or after "points".
                Coordinate p = new Coordinate();
                jsonInputReader.beginObject();
                while (jsonInputReader.hasNext()) {
                    String key = jsonInputReader.nextName();
                    if (key != null) {
                        switch (key) {
                            case "figure":
                                shapeFigure.setFigure(jsonInputReader.nextInt());
                                continue;
                            case "fillColor":
                                // Read as long and narrowed to int so unsigned color values keep
                                // their bits, e.g. 4294901760 becomes -65536.
                                shapeFigure.setFillColor((int)jsonInputReader.nextLong());
                                continue;
                            case "points":
                                String points = jsonInputReader.nextString();
                                // ShapeFigure parses the point string itself, and the points stay
                                // unscaled and unshifted until the loop after endObject.
                                shapeFigure.setPointsFromString(points);
                                continue;
                            case "key":
                                String k = jsonInputReader.nextString();
                                shapeFigure.setKey(k);
                                continue;
                            case "mode":
                                shapeFigure.setMode(jsonInputReader.nextInt());
                                continue;
                            case "type":
                                shapeFigure.setType(jsonInputReader.nextInt());
                                continue;
                            case "scale":
                                // Only x and y are taken from the scale object, as floats, and
                                // other names are skipped.
                                jsonInputReader.beginObject();
                                while (jsonInputReader.hasNext()) {
                                    String key2 = jsonInputReader.nextName();
                                    if ("x".equals(key2)) {
                                        shapeFigure.getScale().setX((float)jsonInputReader.nextDouble());
                                        continue;
                                    }
                                    if ("y".equals(key2)) {
                                        shapeFigure.getScale().setY((float)jsonInputReader.nextDouble());
                                        continue;
                                    }
                                    jsonInputReader.skipValue();
                                }
                                jsonInputReader.endObject();
                                continue;
                            case "start":
                                jsonInputReader.beginObject();
                                while (jsonInputReader.hasNext()) {
                                    String key3 = jsonInputReader.nextName();
                                    if ("x".equals(key3)) {
                                        p.setX((float)jsonInputReader.nextDouble());
                                        continue;
                                    }
                                    if ("y".equals(key3)) {
                                        // A y value ends this pass of the loop here, and any other
                                        // name falls to skipValue.
                                        p.setY((float)jsonInputReader.nextDouble());
                                    }
                                    else {
                                        jsonInputReader.skipValue();
                                    }
                                }
                                jsonInputReader.endObject();
                                continue;
                            case "dashtype":
                                shapeFigure.setDashType(jsonInputReader.nextInt());
                                continue;
                            case "strokeColor":
                                shapeFigure.setStrokeColor((int)jsonInputReader.nextLong());
                                continue;
                        }
                    }
                    jsonInputReader.skipValue();
                }
                jsonInputReader.endObject();
                // Points are stored relative to the start point and scale.
                Iterator iter = shapeFigure.getPoints().iterator();
                Coordinate strokePoint;
                while (iter.hasNext()) {
                    strokePoint = (StrokePoint)iter.next();
                    // Each point is rewritten in place, e.g. stored x 0.5 with scale x 200 and
                    // start x 10 becomes 0.5 * 200 + 10 = 110.
                    strokePoint.setX(strokePoint.getX() * shapeFigure.getScale().getX() + p.getX());
                    strokePoint.setY(strokePoint.getY() * shapeFigure.getScale().getY() + p.getY());
                }
                return shapeFigure;
            }
            catch(Exception e) {
                // Any failure, including malformed JSON, lands here. The caller gets the figure
                // with only the fields read so far, and if the failure came before the point loop
                // its points are still unscaled.
                e.printStackTrace();
                return shapeFigure;
            }
        }
        // With a null reader the default ShapeFigure of ItemKind.none is returned.
        return shapeFigure;
    }

    @Override
    public final void write(JsonWriter jsonOutputWriter, Object obj) throws IOException {
        ShapeFigure shapeFigure = (ShapeFigure)obj;
        // A null writer or figure produces no output.
        if (jsonOutputWriter == null || shapeFigure == null) {
            return;
        }
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("figure");
        jsonOutputWriter.value(shapeFigure.getFigure());
        jsonOutputWriter.name("points");
        try {
            // If building the points string throws, an empty string is written so the "points"
            // name still gets a value.
            jsonOutputWriter.value(shapeFigure.getPointsString());
        }
        catch(Exception e) {
            jsonOutputWriter.value("");
        }

        jsonOutputWriter.name("start");
        // The min point goes out as "start", and read adds it back to each point after scaling.
        PathJsonIo.writePoint(jsonOutputWriter, shapeFigure.getMinPoint());
        jsonOutputWriter.name("mode");
        jsonOutputWriter.value(shapeFigure.getMode());
        jsonOutputWriter.name("dashtype");
        jsonOutputWriter.value(shapeFigure.getDashType());
        jsonOutputWriter.name("fillColor");
        // Both colors are masked so they are written unsigned, the inverse of the long-to-int
        // narrowing in read.
        jsonOutputWriter.value(shapeFigure.getFillColor() & 0xFFFFFFFFL);
        jsonOutputWriter.name("strokeColor");
        jsonOutputWriter.value(shapeFigure.getStrokeColor() & 0xFFFFFFFFL);
        jsonOutputWriter.name("key");
        jsonOutputWriter.value(shapeFigure.getKey());
        jsonOutputWriter.name("type");
        jsonOutputWriter.value(shapeFigure.getType());
        jsonOutputWriter.name("scale");
        // Scale is written last, and read applies it wherever it appears.
        PathJsonIo.writePoint(jsonOutputWriter, shapeFigure.getScale());
        jsonOutputWriter.endObject();
    }
}
