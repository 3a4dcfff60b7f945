package app.settings.ui;

/**
 * Confirm action paired with an enabled state the caller can query first.
 */
public interface SettingActionHandler {
    void onConfirm();

    boolean isEnabled();
}
