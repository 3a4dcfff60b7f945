/*
 * Notifications a settings layout sends after storing a change; Integer arguments carry the
 * layout's page-mode or layout value.
 */
package app.settingsview;

public interface SettingsCallback {
    void onColorModeChanged();

    void onDisplayChanged();

    void onGrayscaleChanged();

    void onInvertChanged();

    void onLayoutChanged(Integer value);

    void onOptionChanged(Integer value);

    void onPageModeChanged(Integer value);

    void onRefresh();

    void onToggleChanged();
}
