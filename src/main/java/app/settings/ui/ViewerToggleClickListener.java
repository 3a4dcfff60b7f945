/*
 * Switches one viewer option on per click: horizontal scrolling, the night color filter, or popup
 * horizontal scrolling. Each branch writes the shared view settings and refreshes the settings
 * layout only when the stored value differs.
 */
package app.settings.ui;

import android.view.View;

import app.settings.AppSettings;
import app.viewer.ViewerColorMode;
import com.belvirix.flexcilnote.ui.slideup.SettingViewerLayout;

public final class ViewerToggleClickListener implements View.OnClickListener {
    public final int action; public final SettingViewerLayout target;
    public ViewerToggleClickListener(SettingViewerLayout target, int action) { this.action = action; this.target = target; }
    @Override public void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                // Enables horizontal scrolling only when it is off, so clicking an already active
                // choice redraws nothing.
                if (!AppSettings.viewSettings.getHorzScroll()) {
                    AppSettings.viewSettings.setHorzScroll(true);
                    target.updateScrollDirectionSelection();
                }
                break;
            }
            case 1: {
                int colorMode = AppSettings.viewSettings.getColorFilterMode();
                ViewerColorMode night = ViewerColorMode.NIGHT;
                // 1 is the stored value this branch treats as already night. Any other stored
                // mode, for example 0 or 2, is replaced with NIGHT.
                if (colorMode != 1) {
                    AppSettings.viewSettings.setColorFilterMode(night);
                    target.updateColorFilterModeSelection();
                }
                break;
            }
            default: {
                // Every action other than 0 and 1 enables popup horizontal scrolling, but only
                // when it is currently off.
                if (!AppSettings.viewSettings.getPopupHorzScroll()) {
                    AppSettings.viewSettings.setPopupHorzScroll(true);
                    target.updatePopupScrollSelection();
                }
                break;
            }
        }
    }
}
