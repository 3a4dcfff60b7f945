package app.audio.share;

import android.widget.TextView;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCWebViewLayout;
import com.belvirix.flexcilnote.dmc.R;

/**
 * Lazily supplies the load-failed message text of the web view layout.
 */
public final class LoadFailedTextProvider extends ae.l_2 implements zd.a_2 {
    public final DMCWebViewLayout webViewLayout;

    public LoadFailedTextProvider(DMCWebViewLayout webViewLayout) {
        super(0);
        this.webViewLayout = webViewLayout;
    }

    @Override
    public final TextView invoke() {
        // Returns null if the layout has no view with this id.
        return (TextView) this.webViewLayout.findViewById(R.id.tv_load_failed);
    }
}
