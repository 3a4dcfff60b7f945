/*
 * One switch listener shared by three different layouts, selected by the type index. It casts the
 * container to the layout that type expects, stores the boolean setting and then either notifies
 * the view-settings callback or asks the layout to resync its switches. A container of the wrong
 * class for its type fails with ClassCastException on the first change.
 */
package app.settingsview;

import app.settings2.AppAnalytics;
import app.settings.AppSettings;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingGeneralLayout;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 expects a MiveViaSettingsLayout, 1 a PDFExportOptionLayout, any other value a
     * SettingGeneralLayout.
     */
    public final int type;

    public final ViewGroup container;

    public SettingsCheckListener(ViewGroup viewGroup, int i) {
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
                // Stored inverted: a checked (show all annotations) switch sets the hide option to false.
                AppSettings.viewSettings.setHideAllAnnotations(!z);
                SettingsCallback callback = layout.listener;
                if (callback != null) {
                    callback.onInvertChanged();
                }
                return;
            }
            case 1: {
                PDFExportOptionLayout layout = (PDFExportOptionLayout) viewGroup;
                // Export switches are resynced after the store so they show the saved options.
                AppAnalytics.pdfSettings.setIncludeImage(z);
                layout.syncSwitchStates();
                return;
            }
            default: {
                SettingGeneralLayout view = (SettingGeneralLayout) viewGroup;
                AppAnalytics.displaySettings.setKeepScreenOn(z);
                // The window flag is applied only when the view's context is MainActivity itself;
                // any other context, such as a wrapper, saves the setting but leaves the window
                // unchanged.
                Context context = view.getContext();
                Activity activity;
                if (context instanceof MainActivity) {
                    activity = (MainActivity) context;
                } else {
                    activity = null;
                }
                // Reads the stored value back instead of using z, so the window follows what the
                // setting reports.
                if (activity != null) {
                    // 128 is the keep-screen-on window flag.
                    if (AppAnalytics.displaySettings.isKeepScreenOn()) {
                        activity.getWindow().addFlags(128);
                    } else {
                        activity.getWindow().clearFlags(128);
                    }
                }
                return;
            }
        }
    }
}
