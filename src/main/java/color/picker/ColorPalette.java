/*
 * Palette built once in a static block from StandardColorSet. Tone rows form the outer loop and
 * basic colours the inner one, so the colour list runs row by row from lightest to darkest.
 */
package color.picker;

import android.graphics.Color;

/**
 * The picker's standard page: the twelve basic colours in five tones each, from light tints to
 * dark shades, one tone per row of twelve.
 */
public final class ColorPalette extends ColorSet {

    /**
     * Declared before the static block, so it already exists when the block fills it.
     */
    public static final ColorPalette instance = new ColorPalette();

    static {
        // Each row mixes every basic colour toward white (positive amounts) or black (negative).
        float[] tones = {0.6F, 0.3F, 0.0F, -0.3F, -0.6F};
        for (float tone : tones) {
            for (int base : StandardColorSet.instance.getColors()) {
                int target = tone >= 0.0F ? 255 : 0;
                float amount = Math.abs(tone);
                // Alpha is always full. A base of (255,0,0) gives (255,153,153) at tone 0.6 and
                // (102,0,0) at tone -0.6.
                instance.addColor(Color.argb(255,
                        Math.round(Color.red(base) + (target - Color.red(base)) * amount),
                        Math.round(Color.green(base) + (target - Color.green(base)) * amount),
                        Math.round(Color.blue(base) + (target - Color.blue(base)) * amount)));
            }
        }
    }
}
