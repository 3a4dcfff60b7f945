/*
 * Declares open, close, selection-by-index and title-change callbacks for a picker.
 */
package app.popup;

public interface PickerCallback {
    void onClose();

    void onOpen();

    void onSelect(int i10);

    void onTitleChanged(String str);
}
