/*
 * Listener for select by key, rename by path, cancel and close.
 */
package app.writing.callbacks;

public interface SelectionCallback {

    public void onSelect(String key);

    public void onRename(String path);

    public void onCancel();

    public void onClose();
}
