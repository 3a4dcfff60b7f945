/*
 * Holds a kind, a target, two strings and a flag. Only kind 2 acts: it reads the web view through
 * the fragment's weak reference and loads the two strings into it with the flag.
 */
package androidx.fragment.app;

import app.mycourse.MyCourseFragment;

import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;

import java.lang.ref.WeakReference;

/**
 * The app's deferred actions with three captured values and a flag (a shrinker-merged lambda
 * group); kind picks the action and the values must be of the types that kind casts them to.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public IndexedRunnable(int kind, Object target, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The course page is loaded with the account's token into the fragment's web view,
                // if the view is still there; flag asks for the history to be cleared.
                WeakReference<BelvirixWebView> reference = ((MyCourseFragment) target).webViewRef;
                // A null reference, or one whose view has been garbage collected, skips the load
                // without effect.
                BelvirixWebView webView = reference != null ? reference.get() : null;
                if (webView != null) {
                    webView.loadUrlWithAccessToken((String) first, (String) second, flag);
                }
                return;
            }
            // Kinds other than 2 do nothing.
            default:
        }
    }
}
