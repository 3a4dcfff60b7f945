/*
 * Applies one viewer display choice to the shared view settings when clicked. It then asks the
 * settings layout to refresh the selection for that option. The action code fixed at construction
 * picks the choice.
 */
package app.settings.ui;

import android.view.View;

import app.settings.AppSettings;
import app.viewer.EraserEditorState;
import app.viewer.ViewerColorMode;
import com.belvirix.flexcilnote.ui.slideup.SettingViewerLayout;

public final class ViewerLayoutClickListener implements View.OnClickListener {
    public final int action; public final SettingViewerLayout target;
    public ViewerLayoutClickListener(SettingViewerLayout target, int action) { this.action = action; this.target = target; }
    @Override public void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                // The stored mode is read as an int, and 3 is the value checked before choosing
                // INVERTGRAYSCALE. Clicking when 3 is already stored writes nothing and refreshes
                // nothing, while a stored 0 is replaced.
                int colorMode = AppSettings.viewSettings.getColorFilterMode();
                ViewerColorMode invertGrayscale = ViewerColorMode.INVERTGRAYSCALE;
                if (colorMode != 3) {
                    AppSettings.viewSettings.setColorFilterMode(invertGrayscale);
                    target.updateColorFilterModeSelection();
                }
                break;
            }
            default: {
                // Any action other than 0 selects TWO_PAGE. The stored mode is compared by
                // identity, so a repeat click leaves both the settings and the layout untouched.
                EraserEditorState pageLayout = AppSettings.viewSettings.getPageViewMode();
                EraserEditorState twoPage = EraserEditorState.TWO_PAGE;
                if (pageLayout != twoPage) {
                    AppSettings.viewSettings.setPageViewMode(twoPage);
                    target.updatePageViewSelection();
                }
                break;
            }
        }
    }
}
