/*
 * Focus-change listener for the login layout that keeps only the DMCLoginLayout passed to it, not
 * the EditText argument. Its onFocusChange takes no action on focus gain or loss.
 */
package norrilor.login;

import android.view.View;
import android.widget.EditText;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout;

public final class DMCLoginFocusListener implements View.OnFocusChangeListener {
    public final DMCLoginLayout loginLayout;

    public DMCLoginFocusListener(EditText editText, DMCLoginLayout dMCLoginLayout) {
        this.loginLayout = dMCLoginLayout;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Focus changes need no handling here.
    }
}
