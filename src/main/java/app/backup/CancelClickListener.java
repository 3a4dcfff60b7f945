/*
 * Handles a cancel tap by setting a flag that running work can check, then tells the picker
 * callback, if any, that the job was canceled and calls its onOpen.
 */
package app.backup;

import android.view.View;

import app.popup.PickerCallback;

import com.belvirix.flexcilnote.dmc.R;

public final class CancelClickListener implements View.OnClickListener {
    public final PickerCallback listener;
    /**
     * Set to true by a click and never reset here.
     */
    public boolean canceled;

    public CancelClickListener(PickerCallback pickerCallback) {
        this.listener = pickerCallback;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view0) {
        this.canceled = true;
        PickerCallback pickerCallback = this.listener;
        if(pickerCallback != null) {
            pickerCallback.onSelect(R.string.progressing_msg_canceled);
        }
        if(pickerCallback != null) {
            pickerCallback.onOpen();
        }
    }
}
