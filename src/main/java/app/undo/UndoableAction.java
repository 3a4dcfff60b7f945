/*
 * Subclasses must make execute and undo inverses of each other, because they may run in turn
 * repeatedly. documentKey and pageKey name the page the change belongs to.
 */
package app.undo;

/**
 * One change to the objects of a page that the editor can undo and redo: execute applies it
 * (again), undo takes it back. getCommand tells the document what else changed with it, such as
 * references added or removed; null when nothing did.
 */
public abstract class UndoableAction {
    public final String documentKey;
    public final String pageKey;

    protected UndoableAction(String documentKey, String pageKey) {
        this.documentKey = documentKey;
        this.pageKey = pageKey;
    }

    public abstract void execute();

    public abstract void undo();

    public ActionCommand getCommand() {
        return null;
    }
}
