/*
 * Holds a target, two values and a kind. Only kind 2 does anything: it casts target to
 * LeftPannelContainerLayout and both values to String, then loads them into its web view.
 */
package androidx.fragment.app;

import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;

/**
 * The app's deferred actions with three captured values (a shrinker-merged lambda group); kind
 * picks the action and the values must be of the types that kind casts them to.
 */
public final class CoursePageLoadRunnable implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public CoursePageLoadRunnable(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The editor's course panel loads the course page with the account's token.
                BelvirixWebView webView = ((LeftPannelContainerLayout) target).webView;
                // With no web view yet, the load is dropped, not retried.
                if (webView != null) {
                    // The third argument is always false here, unlike IndexedRunnable, which
                    // passes its own flag.
                    webView.loadUrlWithAccessToken((String) first, (String) second, false);
                }
                return;
            }
            default:
        }
    }
}
