package app.settings.ui;

/**
 * Confirm action paired with the folder-only state the caller can query first (only folders can
 * be picked).
 */
public interface SettingActionHandler {
    void onConfirm();

    boolean isFolderOnlyMode();
}
