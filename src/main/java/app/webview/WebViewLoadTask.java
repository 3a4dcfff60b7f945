/*
 * Runnable that stores a web view, URL, HTML content and reload flag, and on run passes them to
 * the view's loadUrlWithAccessToken.
 */
package app.webview;

import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewLoadTask implements Runnable {

    public final BelvirixWebView webView;
    public final String url;
    public final String htmlContent;
    public final boolean reloadSame;

    public WebViewLoadTask(BelvirixWebView webView, String url, String htmlContent, boolean reloadSame) {
        this.webView = webView;
        this.url = url;
        this.htmlContent = htmlContent;
        this.reloadSame = reloadSame;
    }

    @Override
    public final void run() {
        BelvirixWebView view = webView;
        // run throws if the view or URL is null, before any load starts.
        Intrinsics.checkNotNullParameter(view, "this$0");
        String pageUrl = url;
        Intrinsics.checkNotNullParameter(pageUrl, "$url");

        view.loadUrlWithAccessToken(pageUrl, htmlContent, reloadSame);
    }

}
