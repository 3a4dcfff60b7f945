/*
 * Handles the positive button by dismissing the dialog and forwarding the stored value to the
 * fragment's listener as a sample download request.
 */
package app.store.clicklisteners;

import android.content.DialogInterface;

import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment;

public final class ConfirmDismissClickListener implements DialogInterface.OnClickListener {

    public final ProductDetailsDialogFragment fragment;
    public final String resultValue;

    public ConfirmDismissClickListener(ProductDetailsDialogFragment fragment, String s) {
        this.fragment = fragment;
        this.resultValue = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only -1, DialogInterface.BUTTON_POSITIVE, acts; the fragment is not checked up front, so
        // a null fragment fails only when the value is non-null.
        if (which == -1) {
            dialog.dismiss();
            String value = this.resultValue;
            if (value != null) {
                ProductDetailsDialogFragment.ProductDialogListener listener = fragment.listener;
                if (listener != null) {
                    listener.onSampleDownloadRequested(value);
                }

            }
        }
    }

}
