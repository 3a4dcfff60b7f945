/*
 * Click handler that marks an operation as canceled and, when a callback was given, passes it the
 * canceled-progress message string resource.
 */
package app.document;

import android.view.View;

import app.popup.PickerCallback;

import com.belvirix.flexcilnote.dmc.R;

public final class CancelClickListener implements View.OnClickListener {
    public final PickerCallback callback;
    /**
     * Set to true on every click and never reset in this class, so other code can poll it.
     */
    public boolean canceled;

    public CancelClickListener(PickerCallback panelCallback) {
        this.callback = panelCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.canceled = true;
        PickerCallback pickerCallback = this.callback;
        if (pickerCallback != null) {
            pickerCallback.onSelect(R.string.progressing_msg_canceled);
        }
    }
}
