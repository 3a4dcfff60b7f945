/*
 * Reads and writes drawing geometry as JSON through Gson's streaming reader and writer. A polyline
 * is stored as an object with two keys. Its "points" value is a Base64 string of little-endian
 * binary: a 4-byte point count, then an x and a y float per point. Its "width" value is a number.
 * writePaths produces an array of these objects, and readPath reads back one element at a time.
 * Rectangles and points are plain objects of named numbers, and readRect copies a rectangle into
 * an existing Frame rather than returning one. Both readers skip keys they do not know, so extra
 * keys in the input are tolerated.
 */
package app.files;

import app.richtext.Coordinate;
import app.richtext.Frame;
import app.richtext.Polyline;

import android.graphics.PointF;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class PathJsonIo {
    /**
     * Consumes exactly one JSON object from the reader; a null reader returns null without reading
     * anything. Missing keys leave an empty point list and a width of 0.
     */
    public static final Polyline readPath(JsonReader jsonInputReader) throws IOException {
        if (jsonInputReader == null) {
            return null;
        }
        jsonInputReader.beginObject();
        ArrayList<Coordinate> points = new ArrayList<>();
        double width = 0.0d;
        while (jsonInputReader.hasNext()) {
            String nextName = jsonInputReader.nextName();
            if ("points".equals(nextName)) {
                String encoded = jsonInputReader.nextString();
                // A repeated "points" key replaces the earlier list rather than appending to it.
                points = new ArrayList<>();
                byte[] bytes = Base64.getDecoder().decode(encoded);
                // Little-endian x/y float pairs follow a 4-byte point count
                IntProgression offsets = RangesKt.step(RangesKt.until(4, bytes.length), 8);
                // The stored count is never read; the number of points comes from the byte length
                // instead. For 20 bytes the offsets are 4 and 12, giving two points; with 4 bytes
                // or fewer the range is empty and no point is added. The length must be 4 plus a
                // multiple of 8, because a trailing partial pair makes ByteBuffer.wrap throw.
                int offset = offsets.getFirst();
                int last = offsets.getLast();
                int step = offsets.getStep();
                // Skips the loop when the progression is empty; otherwise the loop runs until
                // offset equals the progression's last element.
                if (step > 0 && offset <= last || step < 0 && last <= offset) {
                    while (true) {
                        float x = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                        float y = ByteBuffer.wrap(bytes, offset + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                        points.add(new Coordinate(x, y));
                        if (offset == last) {
                            break;
                        }
                        offset += step;
                    }
                }
                continue;
            }
            if ("width".equals(nextName)) {
                width = jsonInputReader.nextDouble();
                continue;
            }
            // Any other key's value is skipped so the reader stays positioned at the next name.
            jsonInputReader.skipValue();
        }
        jsonInputReader.endObject();
        return new Polyline(points, width);
    }

    /**
     * Reads one object of x, y, width and height into the given frame. Keys absent from the input
     * stay 0, and a null reader returns without touching the frame.
     */
    public static final void readRect(JsonReader jsonInputReader, Frame frame) throws IOException {
        if (jsonInputReader == null) {
            return;
        }
        jsonInputReader.beginObject();
        float x = 0.0f;
        float y = 0.0f;
        float width = 0.0f;
        float height = 0.0f;
        while (jsonInputReader.hasNext()) {
            String nextName = jsonInputReader.nextName();
            if (nextName != null) {
                // The hash test narrows the name to a candidate key and equals confirms it; a null
                // name or any other key falls through to skipValue.
                int hashCode = nextName.hashCode();
                if (hashCode != -1221029593) {
                    if (hashCode != 113126854) {
                        if (hashCode != 120) {
                            if (hashCode == 121 && nextName.equals("y")) {
                                y = (float) jsonInputReader.nextDouble();
                                continue;
                            }
                        } else if (nextName.equals("x")) {
                            x = (float) jsonInputReader.nextDouble();
                            continue;
                        }
                    } else if (nextName.equals("width")) {
                        width = (float) jsonInputReader.nextDouble();
                        continue;
                    }
                } else if (nextName.equals("height")) {
                    height = (float) jsonInputReader.nextDouble();
                    continue;
                }
            }
            jsonInputReader.skipValue();
        }
        jsonInputReader.endObject();
        // Position and size are applied only after the whole object is read, so key order in the
        // input does not matter.
        frame.setPosition(x, y);
        frame.setSize(width, height);
    }

    /**
     * Writes the list as a JSON array with one object per polyline, in the layout readPath
     * expects; an empty list writes [].
     */
    public static final void writePaths(JsonWriter jsonOutputWriter, List<Polyline> list) throws IOException {
        jsonOutputWriter.beginArray();
        for (Polyline path : list) {
            jsonOutputWriter.beginObject();
            jsonOutputWriter.name("points");
            List<Coordinate> points = path.getPoints();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The leading int is the point count. Two points yield 4 + 16 = 20 bytes, which Base64
            // encodes to 28 characters.
            byteArrayOutputStream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(points.size()).array());
            for (Coordinate point : points) {
                byteArrayOutputStream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(point.getX()).array());
                byteArrayOutputStream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(point.getY()).array());
            }
            String encodeToString = Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
            jsonOutputWriter.value(encodeToString);
            jsonOutputWriter.name("width");
            jsonOutputWriter.value((double) path.getWidth());
            jsonOutputWriter.endObject();
        }
        jsonOutputWriter.endArray();
    }

    public static final void writePoint(JsonWriter jsonOutputWriter, Coordinate coordinate) throws IOException {
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("x");
        jsonOutputWriter.value(coordinate.getX());
        jsonOutputWriter.name("y");
        jsonOutputWriter.value(coordinate.getY());
        jsonOutputWriter.endObject();
    }

    public static final void writePointF(JsonWriter jsonOutputWriter, PointF pointF) throws IOException {
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("x");
        jsonOutputWriter.value(pointF.x);
        jsonOutputWriter.name("y");
        jsonOutputWriter.value(pointF.y);
        jsonOutputWriter.endObject();
    }

    /**
     * readRect looks up keys by name, so writing y before x still reads back correctly.
     */
    public static final void writeRect(JsonWriter jsonOutputWriter, Frame frame) throws IOException {
        jsonOutputWriter.beginObject();
        jsonOutputWriter.name("y");
        jsonOutputWriter.value(frame.getY());
        jsonOutputWriter.name("x");
        jsonOutputWriter.value(frame.getX());
        jsonOutputWriter.name("width");
        jsonOutputWriter.value(frame.getWidth());
        jsonOutputWriter.name("height");
        jsonOutputWriter.value(frame.getHeight());
        jsonOutputWriter.endObject();
    }
}
