/*
 * Second focus-change listener for the login layout, built the same way: it keeps only the
 * DMCLoginLayout, drops the EditText argument, and does nothing when focus changes.
 */
package norrilor.login;

import android.view.View;
import android.widget.EditText;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout;

public final class DMCLoginFocusListenerAlt implements View.OnFocusChangeListener {
    public final DMCLoginLayout loginLayout;

    public DMCLoginFocusListenerAlt(EditText editText, DMCLoginLayout dMCLoginLayout) {
        this.loginLayout = dMCLoginLayout;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Focus changes need no handling here.
    }
}
