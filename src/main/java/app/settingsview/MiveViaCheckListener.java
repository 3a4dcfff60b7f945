/*
 * Switch listener that, by the type index given at construction, writes one boolean view setting
 * and then tells the layout's callback, if any. Unlike the click listeners it has no
 * unchanged-value guard, so every check change stores and notifies.
 */
package app.settingsview;

import app.settings.AppSettings;

import android.widget.CompoundButton;

import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;

public final class MiveViaCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 selects annotation markers, 1 one-page flip mode, and any other value the reference-link
     * setting.
     */
    public final int type;

    public final MiveViaSettingsLayout layout;

    public MiveViaCheckListener(MiveViaSettingsLayout miveViaSettingsLayout, int i) {
        this.type = i;
        this.layout = miveViaSettingsLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.type;
        MiveViaSettingsLayout miveViaSettingsLayout = this.layout;
        // The setting is stored before the callback runs, so the callback reads the new value; a
        // null listener only skips the notification.
        switch (i) {
            case 0: {
                AppSettings.viewSettings.setShowAnnotationMarker(z);
                SettingsCallback callback = miveViaSettingsLayout.listener;
                if (callback != null) {
                    callback.onDisplayChanged();
                }
                return;
            }
            case 1: {
                AppSettings.viewSettings.setUseOnePageFlipMode(z);
                SettingsCallback callback = miveViaSettingsLayout.listener;
                if (callback != null) {
                    callback.onPageModeChanged(miveViaSettingsLayout.pageModeValue);
                }
                return;
            }
            default: {
                AppSettings.viewSettings.setShowReferenceLink(z);
                SettingsCallback callback = miveViaSettingsLayout.listener;
                if (callback != null) {
                    callback.onToggleChanged();
                }
                return;
            }
        }
    }
}
