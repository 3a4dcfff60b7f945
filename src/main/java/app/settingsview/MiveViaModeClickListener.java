/*
 * Click listener whose type index picks horizontal scrolling, night colour filter, or horizontal
 * popup scrolling; it is the counterpart of the listeners that select vertical scrolling. Each
 * branch stores and reports a change only when the current value differs, then refreshes the
 * matching buttons.
 */
package app.settingsview;

import app.settings.AppSettings;
import app.viewer.ViewerColorMode;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;

public final class MiveViaModeClickListener implements View.OnClickListener {

    /**
     * 0 is main horizontal scroll, 1 night mode, any other value horizontal popup scroll.
     */
    public final int type;

    public final MiveViaSettingsLayout layout;

    public MiveViaModeClickListener(MiveViaSettingsLayout miveViaSettingsLayout, int i) {
        this.type = i;
        this.layout = miveViaSettingsLayout;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        MiveViaSettingsLayout miveViaSettingsLayout = this.layout;
        switch (i) {
            case 0:
                // Acts only while vertical; the callback gets pageModeValue through
                // onLayoutChanged.
                if (!AppSettings.viewSettings.getHorzScroll()) {
                    AppSettings.viewSettings.setHorzScroll(true);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onLayoutChanged(miveViaSettingsLayout.pageModeValue);
                    }
                    miveViaSettingsLayout.updateScrollDirectionButtons();
                }
                return;
            case 1:
                // A stored int mode of 1 is taken as night already, so nothing happens.
                if (AppSettings.viewSettings.getColorFilterMode() != 1) {
                    AppSettings.viewSettings.setColorFilterMode(ViewerColorMode.NIGHT);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onColorModeChanged();
                    }
                    miveViaSettingsLayout.updateColorFilterButtons();
                }
                return;
            default:
                // Turning horizontal popup scroll on reports layoutValue through onOptionChanged,
                // then redraws the popup direction buttons.
                if (!AppSettings.viewSettings.getPopupHorzScroll()) {
                    AppSettings.viewSettings.setPopupHorzScroll(true);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onOptionChanged(miveViaSettingsLayout.layoutValue);
                    }
                    miveViaSettingsLayout.updatePopupScrollDirectionButtons();
                }
                return;
        }
    }
}
