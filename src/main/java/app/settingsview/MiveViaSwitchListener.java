package app.settingsview;

import android.widget.CompoundButton;

import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;

import app.settings.AppSettings;

/**
 * The "show all annotations" switch of the viewer settings: a checked switch shows them, so the
 * stored hide flag is the inverse.
 */
public final class MiveViaSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MiveViaSettingsLayout layout;
    public final int type;

    public MiveViaSwitchListener(MiveViaSettingsLayout layout, int type) {
        this.layout = layout;
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AppSettings.viewSettings.setHideAllAnnotations(!z);
        SettingsCallback callback = layout.listener;
        if (callback != null) {
            callback.onRefresh();
        }
    }
}
