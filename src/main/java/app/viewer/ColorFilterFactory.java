/*
 * Shared colour-mode matrices. createColorMatrix builds a fresh 4x5 matrix on each call, and
 * createColorFilter wraps it for drawing. filterColor applies the same matrix by hand to a single
 * colour, so that colour matches a filtered page.
 */
package app.viewer;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters of the viewer colour modes (ViewerColorMode values): none for normal, inverted
 * for night, sepia, and inverted grey.
 */
public final class ColorFilterFactory {
    private ColorFilterFactory() {
    }

    public static ColorMatrix createColorMatrix(int mode) {
        // Every mode other than 1, 2 and 3, normal included, gives null.
        switch (mode) {
            case 1:
                // Each channel becomes 255 minus itself, so white turns black and (30,60,90) turns
                // (225,195,165).
                return new ColorMatrix(new float[]{
                        -1f, 0f, 0f, 0f, 255f,
                        0f, -1f, 0f, 0f, 255f,
                        0f, 0f, -1f, 0f, 255f,
                        0f, 0f, 0f, 1f, 0f});
            case 2:
                return new ColorMatrix(new float[]{
                        0.393f, 0.769f, 0.189f, 0f, 0f,
                        0.349f, 0.686f, 0.168f, 0f, 0f,
                        0.272f, 0.534f, 0.131f, 0f, 0f,
                        0f, 0f, 0f, 1f, 0f});
            case 3:
                // Makes grey from the 0.299, 0.587 and 0.114 weights and then inverts it, so white
                // gives 255 - 255 = 0 in each channel and black gives 255.
                return new ColorMatrix(new float[]{
                        -0.299f, -0.587f, -0.114f, 0f, 255f,
                        -0.299f, -0.587f, -0.114f, 0f, 255f,
                        -0.299f, -0.587f, -0.114f, 0f, 255f,
                        0f, 0f, 0f, 1f, 0f});
            default:
                return null;
        }
    }

    /** The filter for a colour mode, or null for the normal mode. */
    public static ColorFilter createColorFilter(int mode) {
        ColorMatrix matrix = createColorMatrix(mode);
        return matrix == null ? null : new ColorMatrixColorFilter(matrix);
    }

    /** A colour as it appears under a colour mode. */
    public static int filterColor(int color, int mode) {
        ColorMatrix matrix = createColorMatrix(mode);
        if (matrix == null) {
            return color;
        }
        // Only the three colour rows are used, and the alpha row and alpha input column are
        // skipped, so the input alpha carries over.
        float[] m = matrix.getArray();
        float r = Color.red(color);
        float g = Color.green(color);
        float b = Color.blue(color);
        // Under sepia, white gives 344.5, 306.8 and 238.9, which round and clamp to (255,255,239).
        int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[4]);
        int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[9]);
        int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[14]);
        return Color.argb(Color.alpha(color), nr, ng, nb);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
