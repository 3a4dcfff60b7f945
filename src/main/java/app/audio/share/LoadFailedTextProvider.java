/*
 * No-argument function that looks up the tv_load_failed text view in the given web view layout.
 * The lookup is repeated on every call and returns null if no view has that id.
 */
package app.audio.share;

import android.widget.TextView;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCWebViewLayout;
import com.belvirix.flexcilnote.dmc.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadFailedTextProvider extends Lambda implements Function0 {
    public final DMCWebViewLayout webViewLayout;

    public LoadFailedTextProvider(DMCWebViewLayout webViewLayout) {
        super(0);
        this.webViewLayout = webViewLayout;
    }

    @Override
    public final TextView invoke() {
        return (TextView) this.webViewLayout.findViewById(R.id.tv_load_failed);
    }
}
