package app.settings.ui;

import android.view.View;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;
import app.viewer.ViewerColorMode;
import com.belvirix.flexcilnote.ui.slideup.SettingViewerLayout;

/**
 * Action 0 turns vertical scroll off, 1 selects sepia colour mode, any other value selects the
 * one-page layout.
 */
public final class ViewerOptionClickListener implements View.OnClickListener {
    public final int action; public final SettingViewerLayout target;
    public ViewerOptionClickListener(SettingViewerLayout target, int action) { this.action = action; this.target = target; }
    @Override public void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                if (AppSettings.instance.isVerticalScroll()) {
                    AppSettings.instance.setVerticalScroll(false);
                    // Settings and button refreshes run only when the value actually changes, so
                    // repeated taps do nothing.
                    target.updateScrollButtons();
                }
                break;
            }
            case 1: {
                int colorMode = AppSettings.instance.getColorModeValue();
                ViewerColorMode sepia = ViewerColorMode.SEPIA;
                // Value 2 is taken to be sepia here, so a stored 2 skips the update.
                if (colorMode != 2) {
                    AppSettings.instance.setColorMode(sepia);
                    target.updateColorModeButtons();
                }
                break;
            }
            default: {
                EraserEditorState pageLayout = AppSettings.instance.getPageLayout();
                EraserEditorState onePage = EraserEditorState.ONE_PAGE;
                if (pageLayout != onePage) {
                    AppSettings.instance.setPageLayout(onePage);
                    target.updatePageLayoutButtons();
                }
                break;
            }
        }
    }
}
