/*
 * Holds two bounded stacks of undoable actions, one for undo and one for redo.
 */
package app.edit;

import app.undo.UndoableAction;

public final class HistoryStacks {
    public final BoundedStack<UndoableAction> undoStack = new BoundedStack<>();
    public final BoundedStack<UndoableAction> redoStack = new BoundedStack<>();
}
