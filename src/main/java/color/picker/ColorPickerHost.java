/*
 * Supplies the nullable selected color; receives changes and trial requests.
 */
package color.picker;

public interface ColorPickerHost {
    Integer getSelectedColor();
    void onColorChanged(Integer color);
    void onTrialRequested(TrialRequestEvent event);
}
