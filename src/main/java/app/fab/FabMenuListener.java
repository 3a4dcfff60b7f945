/*
 * Every method takes no arguments, so the menu passes no data and the implementer decides what
 * each button does.
 */
package app.fab;

/**
 * Actions of the document list's floating menu (FabMenuLayout's buttons and its dimmed
 * background).
 */
public interface FabMenuListener {
    void onDismiss();

    void onImportFile();

    void onCreateNote();

    void onImportImage();

    void onCreateFolder();

    void onImportFromCloud();

    void onCancel();
}
