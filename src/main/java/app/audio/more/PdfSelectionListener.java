/*
 * Sits between a drag-select touch listener and a list. onDragSelectionStart saves the list's
 * current selection through SelectionCallback.getSelection and records whether the first item was
 * selected. onItemsSelected turns each reported range into onSelectRange calls, and
 * onDragSelectionEnd drops the saved copy. originalSelection and firstWasSelected hold their
 * values only between a start call and an end call, so those two calls must bracket the range
 * reports of one drag.
 */
package app.audio.more;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Turns the ranges a drag-select touch listener reports into selection changes. In
 * FirstItemDependent mode the item the drag starts on decides the direction: starting on an
 * unselected item selects what the drag covers, starting on a selected one deselects it; items the
 * drag leaves again go back to their state from before the drag.
 */
public final class PdfSelectionListener implements DragSelectTouchListener.DragSelectExtendedListener {
    public enum StartMode {
        Simple,
        FirstItemDependent
    }

    /** The list being selected in: it applies a range change and gives the selected positions. */
    public interface SelectionCallback {
        void onSelectRange(int startPosition, int endPosition, boolean selected);

        /**
         * Elements are read as Number and turned into int positions; a null list counts as nothing
         * selected.
         */
        ArrayList getSelection();
    }

    public final SelectionCallback callback;
    public StartMode startMode = StartMode.Simple;
    private HashSet<Integer> originalSelection;
    private boolean firstWasSelected;

    public PdfSelectionListener(SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDragSelectionStart(int position) {
        originalSelection = new HashSet<>();
        ArrayList selection = callback.getSelection();
        if (selection != null) {
            for (Object index : selection) {
                originalSelection.add(((Number) index).intValue());
            }
        }
        firstWasSelected = originalSelection.contains(position);
        // In Simple mode the start item is always selected; in FirstItemDependent mode it flips.
        // For example, with selection {3}, a drag starting on 5 selects 5, and a drag starting on
        // 3 deselects 3.
        boolean select = startMode == StartMode.Simple || !firstWasSelected;
        callback.onSelectRange(position, position, select);
    }

    @Override
    public void onDragSelectionEnd() {
        originalSelection = null;
    }

    @Override
    public void onItemsSelected(int start, int end, boolean selected) {
        // Without a saved selection (no drag started yet, or it has already ended), every range
        // passes through unchanged.
        if (startMode == StartMode.Simple || originalSelection == null) {
            callback.onSelectRange(start, end, selected);
            return;
        }
        if (selected) {
            callback.onSelectRange(start, end, !firstWasSelected);
            return;
        }
        // Items the drag no longer covers return to their state from before the drag.
        for (int i = start; i <= end; i++) {
            callback.onSelectRange(i, i, originalSelection.contains(i));
        }
    }
}
