package app.settings.ui;

import app.popup.EditCallback;
import java.util.Set;

/**
 * Callbacks for export selection, renaming and reset.
 */
public interface ExportCallback {
    boolean isSelectionValid(Set<String> selection);
    void onItemSelected(EditCallback callback);
    void onNameChanged(String oldName, String newName);
    void reset();
}
