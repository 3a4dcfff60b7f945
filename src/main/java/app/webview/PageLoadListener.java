/*
 * Receives page start and finish events, which CustomWebViewClient forwards after its own
 * handling.
 */
package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageLoadListener {
    public void onPageFinished(WebView view, String url);
    public void onPageStarted(WebView view, String url, Bitmap favicon);
}
