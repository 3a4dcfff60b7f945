/*
 * Watches the user id field, hiding the login error and marking the field selected whenever it
 * holds any text, and clearing the selection when it is emptied.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public final class UserIdWatcher implements TextWatcher {
    public final EditText text;
    public final DMCLoginLayout layout;

    public UserIdWatcher(EditText inputField, DMCLoginLayout layout){
        super();
        this.text = inputField;
        this.layout = layout;
    }

    @Override
    public final void afterTextChanged(Editable text){

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int after, int count){

    }

    /**
     * Uses the field's current text, not the callback arguments; clearing the field deselects it
     * but does not bring the error back.
     */
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count){
        String value = this.text.getText().toString();

        DMCLoginLayout layout = this.layout;

        boolean hasText = !TextUtils.isEmpty(value);

        if (hasText) {
            layout.hideErrorMessage();
        }

        this.text.setSelected(hasText);
    }
}
