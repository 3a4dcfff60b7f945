/*
 * Handles dialog buttons: on the positive button it dismisses the dialog and passes the stored
 * value to the fragment's listener as a sample download request.
 */
package app.store.clicklisteners;

import android.content.DialogInterface;

import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmCallbackClickListener implements DialogInterface.OnClickListener {

    public final ProductDetailsDialogFragment fragment;
    public final String resultValue;

    public ConfirmCallbackClickListener(ProductDetailsDialogFragment fragment, String s) {
        this.fragment = fragment;
        this.resultValue = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProductDetailsDialogFragment fragment = this.fragment;
        // Throws at once if the handler was built with a null fragment, even when a non-positive
        // button was pressed.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // -1 is DialogInterface.BUTTON_POSITIVE; other buttons do nothing here.
        if (which == -1) {
            dialog.dismiss();
            String value = this.resultValue;
            // A null value or an absent listener still dismisses the dialog but sends nothing.
            if (value != null) {
                ProductDetailsDialogFragment.ProductDialogListener listener = fragment.listener;
                if (listener != null) {
                    listener.onSampleDownloadRequested(value);
                }

            }
        }
    }
}
