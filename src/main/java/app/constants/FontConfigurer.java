/*
 * Static font state shared by all text drawing: configure prepares fontPaint once, and applyTo
 * puts the custom typeface on a paint only while the user-font bit is on and a typeface is loaded.
 */
package app.constants;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The typeface text boxes are drawn, measured and exported with. Until a user font is set and
 * switched on (userFontFlag in fontFlags), paints keep the default typeface and fontPath is null.
 */
public final class FontConfigurer {
    public static final int userFontFlag = 1;
    /** Bits of the custom fonts that are switched on. */
    public static int fontFlags;
    public static Typeface customTypeface;
    /** File of customTypeface; PDF free-text annotations embed it when set. */
    public static String fontPath;
    /** Shared paint for measuring exported text; not safe for concurrent use. */
    public static final Paint fontPaint = new Paint();

    private FontConfigurer() {
    }

    /** Run once at start, before text is drawn. */
    public static void configure() {
        fontPaint.setAntiAlias(true);
        fontPaint.setLinearText(true);
        // fontPaint gets the typeface set at this call; a later change to customTypeface reaches
        // it only through another applyTo.
        applyTo(fontPaint);
    }

    public static boolean isFontEnabled(int flag) {
        // Bit test: fontFlags 3 with flag 1 gives 3 & 1 = 1, so the font is enabled; fontFlags 2
        // gives 0.
        return (fontFlags & flag) != 0;
    }

    public static void applyTo(Paint paint) {
        // When either condition fails, the paint is left as it is and is not reset to a default
        // typeface.
        if (isFontEnabled(userFontFlag) && customTypeface != null) {
            paint.setTypeface(customTypeface);
        }
    }
}
