/*
 * Sets one viewer option in the shared view settings per click: scroll direction, color filter or
 * page layout, chosen by the action code. The settings layout refreshes only the matching
 * selection, and only when the stored value actually changes.
 */
package app.settings.ui;

import android.view.View;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;
import app.viewer.ViewerColorMode;
import com.belvirix.flexcilnote.ui.slideup.SettingViewerLayout;

public final class ViewerOptionClickListener implements View.OnClickListener {
    public final int action; public final SettingViewerLayout target;
    public ViewerOptionClickListener(SettingViewerLayout target, int action) { this.action = action; this.target = target; }
    @Override public void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                // Turns horizontal scrolling off only when it is on. If it is already off, neither
                // the setting nor the layout is touched.
                if (AppSettings.viewSettings.getHorzScroll()) {
                    AppSettings.viewSettings.setHorzScroll(false);
                    target.updateScrollDirectionSelection();
                }
                break;
            }
            case 1: {
                int colorMode = AppSettings.viewSettings.getColorFilterMode();
                ViewerColorMode sepia = ViewerColorMode.SEPIA;
                // 2 is the stored value this branch treats as already sepia. Any other stored
                // mode, for example 0, is replaced with SEPIA and the filter selection is redrawn.
                if (colorMode != 2) {
                    AppSettings.viewSettings.setColorFilterMode(sepia);
                    target.updateColorFilterModeSelection();
                }
                break;
            }
            default: {
                // Every action other than 0 and 1 selects ONE_PAGE. The stored mode is compared by
                // identity, so a repeat click writes nothing and skips the refresh.
                EraserEditorState pageLayout = AppSettings.viewSettings.getPageViewMode();
                EraserEditorState onePage = EraserEditorState.ONE_PAGE;
                if (pageLayout != onePage) {
                    AppSettings.viewSettings.setPageViewMode(onePage);
                    target.updatePageViewSelection();
                }
                break;
            }
        }
    }
}
