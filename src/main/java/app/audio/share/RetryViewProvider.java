/*
 * No-argument function that finds the rl_retry view group in the web view layout. The lookup is
 * repeated on every call rather than cached, and yields null if the id is absent.
 */
package app.audio.share;

import android.view.ViewGroup;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCWebViewLayout;
import com.belvirix.flexcilnote.dmc.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryViewProvider extends Lambda implements Function0 {
    public final DMCWebViewLayout webViewLayout;

    public RetryViewProvider(DMCWebViewLayout webViewLayout) {
        super(0);
        this.webViewLayout = webViewLayout;
    }

    @Override
    public final ViewGroup invoke() {
        return (ViewGroup) this.webViewLayout.findViewById(R.id.rl_retry);
    }
}
