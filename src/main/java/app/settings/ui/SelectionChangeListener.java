/*
 * Single callback without arguments; the new selection must be read from the adapter.
 */
package app.settings.ui;

/**
 * Told by a file tree adapter after its selected keys changed (FileTreeAdapter.updateSelectionStates).
 */
public interface SelectionChangeListener {
    void onSelectionChanged();
}
