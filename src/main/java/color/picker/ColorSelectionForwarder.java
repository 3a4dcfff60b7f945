/*
 * Adapts the custom editor's color-changed callback to a ColorSelectListener, so edited colors
 * take the same path as swatch taps.
 */
package color.picker;

public final class ColorSelectionForwarder implements ColorChangedListener {

    public final ColorGridAdapter.ColorViewHolder.ColorSelectListener listener;

    public ColorSelectionForwarder(ColorSelectionHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void onColorChanged(int colorInt) {
        listener.onColorSelected(colorInt);
    }
}
