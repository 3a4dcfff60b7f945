/*
 * No-argument function that finds the wv_dmc web view in the web view layout. The lookup is
 * repeated on every call, and the result is null if the layout has no view with that id.
 */
package app.audio.share;

import android.webkit.WebView;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCWebViewLayout;
import com.belvirix.flexcilnote.dmc.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WebViewProvider extends Lambda implements Function0 {
    public final DMCWebViewLayout webViewLayout;

    public WebViewProvider(DMCWebViewLayout webViewLayout) {
        super(0);
        this.webViewLayout = webViewLayout;
    }

    @Override
    public final WebView invoke() {
        return (WebView) this.webViewLayout.findViewById(R.id.wv_dmc);
    }
}
