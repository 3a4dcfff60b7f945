package app.audio.share;

import android.webkit.WebView;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCWebViewLayout;
import com.belvirix.flexcilnote.dmc.R;

/**
 * Lazily supplies the web view of the web view layout.
 */
public final class WebViewProvider extends ae.l_2 implements zd.a_2 {
    public final DMCWebViewLayout webViewLayout;

    public WebViewProvider(DMCWebViewLayout webViewLayout) {
        super(0);
        this.webViewLayout = webViewLayout;
    }

    @Override
    public final WebView invoke() {
        // The cast assumes the view with this id is a WebView.
        return (WebView) this.webViewLayout.findViewById(R.id.wv_dmc);
    }
}
