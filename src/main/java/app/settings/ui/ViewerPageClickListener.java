/*
 * Sets one viewer option in the shared view settings per click: color filter, popup scroll
 * direction or page layout. After each real change it asks the settings layout to refresh that
 * option's selection; an unchanged value leads to no write and no refresh.
 */
package app.settings.ui;

import android.view.View;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;
import app.viewer.ViewerColorMode;
import com.belvirix.flexcilnote.ui.slideup.SettingViewerLayout;

public final class ViewerPageClickListener implements View.OnClickListener {
    public final int action; public final SettingViewerLayout target;
    public ViewerPageClickListener(SettingViewerLayout target, int action) { this.action = action; this.target = target; }
    @Override public void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                int colorMode = AppSettings.viewSettings.getColorFilterMode();
                ViewerColorMode normal = ViewerColorMode.NORMAL;
                // 0 is the stored value this branch treats as already normal. From a stored 2, for
                // example, the mode is reset to NORMAL and the filter selection is redrawn.
                if (colorMode != 0) {
                    AppSettings.viewSettings.setColorFilterMode(normal);
                    target.updateColorFilterModeSelection();
                }
                break;
            }
            case 1: {
                // Turns popup horizontal scrolling off only when it is currently on. If it is
                // already off, nothing is written or refreshed.
                if (AppSettings.viewSettings.getPopupHorzScroll()) {
                    AppSettings.viewSettings.setPopupHorzScroll(false);
                    target.updatePopupScrollSelection();
                }
                break;
            }
            default: {
                // Every action beyond 1, or below 0, selects FOUR_PAGE. A repeat click finds the
                // same enum instance and changes nothing.
                EraserEditorState pageLayout = AppSettings.viewSettings.getPageViewMode();
                EraserEditorState fourPage = EraserEditorState.FOUR_PAGE;
                if (pageLayout != fourPage) {
                    AppSettings.viewSettings.setPageViewMode(fourPage);
                    target.updatePageViewSelection();
                }
                break;
            }
        }
    }
}
