package app.settingsview;

import app.settings.AppSettings;
import app.viewer.PageLayoutMode;
import app.viewer.ViewerColorMode;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;

/**
 * Type 0 picks normal colour, type 1 disables the option, and any other value picks four-page
 * layout. Each acts only when the setting differs.
 */
public final class MiveViaLayoutClickListener implements View.OnClickListener {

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
                // Value 0 is checked against NORMAL; this must stay in step with how colour modes
                // are stored.
                if (AppSettings.instance.getColorModeValue() != 0) {
                    AppSettings.instance.setColorMode(ViewerColorMode.NORMAL);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onColorModeChanged();
                    }
                    miveViaSettingsLayout.updateColorModeButtons();
                }
                return;
            case 1:
                if (AppSettings.instance.isOptionEnabled()) {
                    AppSettings.instance.setOptionEnabled(false);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onOptionChanged(miveViaSettingsLayout.optionIndex);
                    }
                    miveViaSettingsLayout.updateOptionButtons();
                }
                return;
            default:
                if (AppSettings.instance.getPageLayout() != PageLayoutMode.FOUR_PAGE) {
                    AppSettings.instance.setPageLayout(PageLayoutMode.FOUR_PAGE);
                    SettingsCallback callback = miveViaSettingsLayout.listener;
                    if (callback != null) {
                        callback.onPageModeChanged(miveViaSettingsLayout.viewIndex);
                    }
                    miveViaSettingsLayout.updatePageLayoutButtons();
                }
                return;
        }
    }
}
