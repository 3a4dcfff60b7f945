/*
 * Click listener with two roles chosen by type: the inverted-grayscale colour filter or two-page
 * view. Each acts only on a real change, storing the value, notifying the layout's callback, then
 * refreshing its button group.
 */
package app.settingsview;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;
import app.viewer.ViewerColorMode;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;

public final class MiveViaPageClickListener implements View.OnClickListener {

    /**
     * 0 picks inverted grayscale; every other value, not just 1, picks two-page mode.
     */
    public final int type;

    public final MiveViaSettingsLayout layout;

    public MiveViaPageClickListener(MiveViaSettingsLayout miveViaSettingsLayout, int i) {
        this.type = i;
        this.layout = miveViaSettingsLayout;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        MiveViaSettingsLayout miveViaSettingsLayout = this.layout;
        switch (i) {
            case 0:
                // A stored int mode of 3 means the filter is already set, so the click is ignored.
                if (AppSettings.viewSettings.getColorFilterMode() != 3) {
                    AppSettings.viewSettings.setColorFilterMode(ViewerColorMode.INVERTGRAYSCALE);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onColorModeChanged();
                    }
                    miveViaSettingsLayout.updateColorFilterButtons();
                }
                return;
            default:
                // The callback receives the layout's pageModeValue field as read at this point,
                // after the new mode is stored.
                if (AppSettings.viewSettings.getPageViewMode() != EraserEditorState.TWO_PAGE) {
                    AppSettings.viewSettings.setPageViewMode(EraserEditorState.TWO_PAGE);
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
