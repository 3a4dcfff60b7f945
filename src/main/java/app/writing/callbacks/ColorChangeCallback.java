/*
 * Listener for indexed add, remove and update events by name, plus open and reset.
 */
package app.writing.callbacks;

public interface ColorChangeCallback {

    public void onAdd(int index, String name);

    public void onRemove(int index, String name);

    public void onUpdate(int index, String name);

    public void onOpen();

    public void onReset();
}
