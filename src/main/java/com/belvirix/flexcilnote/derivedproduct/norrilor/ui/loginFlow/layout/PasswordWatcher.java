/*
 * Watches the password field and reacts after each edit: it hides the login error once the field
 * has text and marks the field selected when it holds at least eight characters.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PasswordWatcher implements TextWatcher {
    public final EditText text;
    public final DMCLoginLayout layout;

    public PasswordWatcher(EditText field, DMCLoginLayout layout) {
        super();
        this.text = field;
        this.layout = layout;
    }

    @Override
    public final void afterTextChanged(Editable text) {

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int after, int count) {

    }

    /**
     * Reads the field itself rather than the callback arguments. For example, 7 characters leave
     * it unselected and 8 select it, while an empty field leaves the error as it is.
     */
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        CharSequence length = this.text.getText();
        if (length != null) {
            int len = length.length();

            if (len > 0) {
                DMCLoginLayout layout = this.layout;
                layout.hideErrorMessage();
            }

            this.text.setSelected(len >= 8);
        }
    }
}
