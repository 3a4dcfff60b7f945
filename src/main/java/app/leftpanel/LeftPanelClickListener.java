package app.leftpanel;

import android.view.View;
import android.webkit.WebView;

import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;

/**
 * Click listener for the left panel; action 0 steps the web view back, and any other value shows
 * the loading progress and loads the course page once the token is checked.
 */
public final class LeftPanelClickListener implements View.OnClickListener {
    public final int action;
    public final LeftPannelContainerLayout layout;

    public LeftPanelClickListener(LeftPannelContainerLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                WebView webView = layout.webView;
                // Going back is attempted only when the web view has history, so a click with no
                // history does nothing.
                if (webView != null && webView.canGoBack()) {
                    WebView backView = layout.webView;
                    if (backView != null) {
                        backView.goBack();
                    }
                }
                return;
            }
            default: {
                View panelView = layout.progressView;
                // The page is loaded only when the progress is missing or not visible, so repeated
                // clicks do not start another load.
                if (panelView == null || panelView.getVisibility() != View.VISIBLE) {
                    View shownView = layout.progressView;
                    if (shownView != null) {
                        shownView.setVisibility(View.VISIBLE);
                    }
                    // The token check runs even when there is no progress view; only the visibility
                    // change is skipped then.
                    layout.checkToken(new LeftPannelContainerLayout.CourseUrlProvider(layout));
                }
                return;
            }
        }
    }
}
