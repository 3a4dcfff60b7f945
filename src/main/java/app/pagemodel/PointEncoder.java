/*
 * Packs a stroke's points into a Base64 string and unpacks such strings into point lists. encode
 * stores each point's x and y relative to the given origin and its width as is. decode adds no
 * origin back, so decoded points stay relative unless the caller shifts them.
 */
package app.pagemodel;

import kotlin.jvm.internal.Intrinsics;

import app.richtext.Coordinate;
import app.richtext.StrokePoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.List;

public final class PointEncoder {
    // Layout: little-endian point count, then x, y and width as floats for each point.
    public static String encode(Coordinate origin, List<StrokePoint> points) {
        try {
            Intrinsics.checkNotNullParameter(points, "points");
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

            int pointCount = points.size();
            byte[] pointCountBytes = new byte[4];
            ByteBuffer.wrap(pointCountBytes).order(ByteOrder.LITTLE_ENDIAN).putInt(pointCount);
            byteStream.write(pointCountBytes);

            for (StrokePoint pointItem : points) {
                // With origin (10, 20), a point (15, 25) of width 2 is stored as (5, 5, 2). Two
                // points give 4 + 24 = 28 bytes, or 40 Base64 characters.
                float xValue = pointItem.getX() - origin.getX();
                byte[] x = new byte[4];
                ByteBuffer.wrap(x).order(ByteOrder.LITTLE_ENDIAN).putFloat(xValue);
                byteStream.write(x);

                float yValue = pointItem.getY() - origin.getY();
                byte[] y = new byte[4];
                ByteBuffer.wrap(y).order(ByteOrder.LITTLE_ENDIAN).putFloat(yValue);
                byteStream.write(y);

                float wValue = pointItem.getWidth();
                byte[] w = new byte[4];
                ByteBuffer.wrap(w).order(ByteOrder.LITTLE_ENDIAN).putFloat(wValue);
                byteStream.write(w);
            }

            String base64Encoded = Base64.getEncoder().encodeToString(byteStream.toByteArray());
            Intrinsics.checkNotNullExpressionValue(base64Encoded, "encodeToString(...)");
            return base64Encoded;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static void decode(String base64String, List<StrokePoint> points) {
        Intrinsics.checkNotNullParameter(points, "points");
        // Text that isn't valid Base64 makes the decoder throw IllegalArgumentException; an empty
        // string yields no points.
        byte[] decodedBytes = Base64.getDecoder().decode(base64String);
        Intrinsics.checkNotNull(decodedBytes);

        // Skips the leading point count; each point takes 12 bytes.
        for (int i = 4; i < decodedBytes.length; i += 12) {
            // The stored count is never read back, so the byte length alone decides how many
            // points are produced. A trailing piece shorter than 12 bytes makes ByteBuffer.wrap
            // throw IndexOutOfBoundsException.
            float x = ByteBuffer.wrap(decodedBytes, i, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            float y = ByteBuffer.wrap(decodedBytes, i + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            float width = ByteBuffer.wrap(decodedBytes, i + 8, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();

            // Points are appended after whatever the list already holds.
            points.add(new StrokePoint(x, y, width));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original exception unchanged.
        throw (T) thrown;
    }
}
