/*
 * Switch listener for options in three layouts, picked by the type index given at construction.
 * Each branch casts the container to its expected layout, stores one boolean setting, then
 * notifies the view-settings callback or makes the layout refresh its switches.
 */
package app.settingsview;

import app.settings2.AppAnalytics;
import app.settings.AppSettings;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingLabLayout;

public final class SettingsLabCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 expects a MiveViaSettingsLayout, 1 a PDFExportOptionLayout, any other value a
     * SettingLabLayout; a mismatch throws ClassCastException.
     */
    public final int type;

    public final ViewGroup container;

    public SettingsLabCheckListener(ViewGroup viewGroup, int i) {
        this.type = i;
        this.container = viewGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.type;
        ViewGroup viewGroup = this.container;
        switch (i) {
            case 0: {
                MiveViaSettingsLayout layout = (MiveViaSettingsLayout) viewGroup;
                // Stored before notifying; when the layout has no listener, only the setting
                // changes.
                AppSettings.viewSettings.setShowNavigationBar(z);
                SettingsCallback callback = layout.listener;
                if (callback != null) {
                    callback.onGrayscaleChanged();
                }
                return;
            }
            case 1: {
                PDFExportOptionLayout layout = (PDFExportOptionLayout) viewGroup;
                AppAnalytics.pdfSettings.setIncludePdfBackground(z);
                layout.syncSwitchStates();
                return;
            }
            default: {
                SettingLabLayout layout = (SettingLabLayout) viewGroup;
                // The value is written before refreshSwitches so the refreshed switches can read
                // it.
                AppAnalytics.pdfSettings.setUseImportObjects(z);
                layout.refreshSwitches();
                return;
            }
        }
    }
}
