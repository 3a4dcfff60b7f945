package app.leftpanel;

import android.view.View;
import android.webkit.WebView;

import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;

/**
 * Click listener for the left panel; action 0 steps the web view back, and any other value shows
 * the panel.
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
                View panelView = layout.panelView;
                // The panel is shown only when it is missing or not visible, so repeated clicks do
                // not run showPanel again.
                if (panelView == null || panelView.getVisibility() != View.VISIBLE) {
                    View shownView = layout.panelView;
                    if (shownView != null) {
                        shownView.setVisibility(View.VISIBLE);
                    }
                    // showPanel runs even when panelView is null; only the visibility change is
                    // skipped then.
                    layout.showPanel(new LeftPannelContainerLayout.PanelShownCallback(layout));
                }
                return;
            }
        }
    }
}
