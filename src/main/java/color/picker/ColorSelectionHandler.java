package color.picker;

/**
 * Tap target for one grid: reports the color to the adapter's host, if any, then refreshes visible
 * marks; with no host, the refresh unmarks every visible button.
 */
public final class ColorSelectionHandler implements ColorGridAdapter.ColorViewHolder.ColorSelectListener {
    public final ColorGridAdapter adapter;

    public ColorSelectionHandler(ColorGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onColorSelected(int color) {
        Integer colorAlt = color;
        ColorPickerHost listener = adapter.listener;
        if (listener != null) {
            listener.onColorChanged(colorAlt);
        }
        adapter.updateSelection();
    }
}
