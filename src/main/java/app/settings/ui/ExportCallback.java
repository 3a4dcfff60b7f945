package app.settings.ui;

import app.popup.EditCallback;
import java.util.Set;

/**
 * The backup and restore actions of the settings panel, carried out by the main screen.
 */
public interface ExportCallback {
    /** Backs up the documents with these keys; false when nothing was started. */
    boolean onBackup(Set<String> fileKeys);
    /** Asked before the document picker opens; the callback's onReset opens it. */
    void onConfirm(EditCallback callback);
    /** Restores the backup file into the folder with this key (null for the top level). */
    void onRestore(String backupFilePath, String parentKey);
    void onOpenBackupFolder();
}
