/*
 * No-argument function that returns one of two views from a frame layout, chosen by kind. With
 * kind 0, it treats the container as the web view layout and returns its ll_dmc_progress group.
 * With any other value, it treats the container as the login layout and returns its wv_dmc_signup
 * web view.
 */
package app.audio.share;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCWebViewLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout;
import com.belvirix.flexcilnote.dmc.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProgressOrSignupViewProvider extends Lambda implements Function0 {
    public final int kind;
    public final FrameLayout container;

    public ProgressOrSignupViewProvider(FrameLayout container, int kind) {
        super(0);
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final ViewGroup invoke() {
        // The container must be the layout type that matches kind. A mismatch fails with a
        // ClassCastException when invoked, not at construction.
        if (this.kind != 0) {
            DMCLoginLayout loginLayout = (DMCLoginLayout) this.container;
            return (WebView) loginLayout.findViewById(R.id.wv_dmc_signup);
        }
        DMCWebViewLayout webViewLayout = (DMCWebViewLayout) this.container;
        return (ViewGroup) webViewLayout.findViewById(R.id.ll_dmc_progress);
    }
}
