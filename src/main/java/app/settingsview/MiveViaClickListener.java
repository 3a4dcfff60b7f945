/*
 * Click listener whose type index picks one of three view-setting buttons on the settings layout:
 * vertical scrolling, sepia colour filter, or one-page view. Each branch acts only when the stored
 * value differs, then stores it, notifies the layout's callback and redraws that button group; a
 * click on the already selected option does nothing.
 */
package app.settingsview;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;
import app.viewer.ViewerColorMode;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;

public final class MiveViaClickListener implements View.OnClickListener {

    /**
     * 0 is vertical scroll, 1 sepia, any other value one-page mode; MiveViaModeClickListener type
     * 0 sets the opposite scroll direction.
     */
    public final int type;

    public final MiveViaSettingsLayout layout;

    public MiveViaClickListener(MiveViaSettingsLayout miveViaSettingsLayout, int i) {
        this.type = i;
        this.layout = miveViaSettingsLayout;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        MiveViaSettingsLayout miveViaSettingsLayout = this.layout;
        switch (i) {
            case 0:
                // Vertical means horzScroll false, so this acts only while horizontal scrolling is
                // on.
                if (AppSettings.viewSettings.getHorzScroll()) {
                    AppSettings.viewSettings.setHorzScroll(false);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onLayoutChanged(miveViaSettingsLayout.pageModeValue);
                    }
                    miveViaSettingsLayout.updateScrollDirectionButtons();
                }
                return;
            case 1:
                // The mode is read as an int; a stored mode of 2 is treated as sepia already and
                // the click is ignored.
                if (AppSettings.viewSettings.getColorFilterMode() != 2) {
                    AppSettings.viewSettings.setColorFilterMode(ViewerColorMode.SEPIA);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onColorModeChanged();
                    }
                    miveViaSettingsLayout.updateColorFilterButtons();
                }
                return;
            default:
                if (AppSettings.viewSettings.getPageViewMode() != EraserEditorState.ONE_PAGE) {
                    AppSettings.viewSettings.setPageViewMode(EraserEditorState.ONE_PAGE);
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
