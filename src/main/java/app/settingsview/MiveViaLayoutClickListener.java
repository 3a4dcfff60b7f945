/*
 * Click listener whose type index picks normal colour filter, vertical popup scrolling, or
 * four-page view on the settings layout. Each branch changes nothing if the stored value already
 * matches; otherwise it stores the new value, notifies the layout's callback and refreshes the
 * affected button group.
 */
package app.settingsview;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;
import app.viewer.ViewerColorMode;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;

public final class MiveViaLayoutClickListener implements View.OnClickListener {

    /**
     * 0 is normal colour filter, 1 vertical popup scroll, any other value four-page mode.
     */
    public final int type;

    public final MiveViaSettingsLayout layout;

    public MiveViaLayoutClickListener(MiveViaSettingsLayout miveViaSettingsLayout, int i) {
        this.type = i;
        this.layout = miveViaSettingsLayout;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        MiveViaSettingsLayout miveViaSettingsLayout = this.layout;
        switch (i) {
            case 0:
                // A stored mode of 0 counts as normal already, so the click is ignored.
                if (AppSettings.viewSettings.getColorFilterMode() != 0) {
                    AppSettings.viewSettings.setColorFilterMode(ViewerColorMode.NORMAL);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onColorModeChanged();
                    }
                    miveViaSettingsLayout.updateColorFilterButtons();
                }
                return;
            case 1:
                // The popup scroll setting is separate from the main horzScroll; its change is
                // reported through onOptionChanged with layoutValue rather than pageModeValue.
                if (AppSettings.viewSettings.getPopupHorzScroll()) {
                    AppSettings.viewSettings.setPopupHorzScroll(false);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onOptionChanged(miveViaSettingsLayout.layoutValue);
                    }
                    miveViaSettingsLayout.updatePopupScrollDirectionButtons();
                }
                return;
            default:
                // Page modes are compared by the enum constant, not an int.
                if (AppSettings.viewSettings.getPageViewMode() != EraserEditorState.FOUR_PAGE) {
                    AppSettings.viewSettings.setPageViewMode(EraserEditorState.FOUR_PAGE);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onPageModeChanged(miveViaSettingsLayout.pageModeValue);
                    }
                    miveViaSettingsLayout.updatePageLayoutButtons();
                }
                return;
        }
    }
}
