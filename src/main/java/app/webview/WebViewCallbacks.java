/*
 * Three callbacks with no arguments; implementers must handle all three.
 */
package app.webview;

/**
 * Page events of a BelvirixWebView: progress shown when a load is asked for, then page started and
 * finished.
 */
public interface WebViewCallbacks {
    void onPageStarted();

    void onPageFinished();

    void showProgress();
}
