/*
 * Single callback; the colour arrives as one packed ARGB int.
 */
package color.picker;

/**
 * Told of each colour the custom colour editor produces.
 */
public interface ColorChangedListener {
    void onColorChanged(int color);
}
