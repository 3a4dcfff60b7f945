/*
 * On the positive button, closes the dialog and passes the fragment a result intent that holds the
 * stored document key under args_doc_key.
 */
package app.store.clicklisteners;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvirix.flexcilnote.store.fragment.StoreProductDetailsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DocKeyResultClickListener implements DialogInterface.OnClickListener {

    public final StoreProductDetailsFragment fragment;

    public final String docKey;


    public DocKeyResultClickListener(StoreProductDetailsFragment fragment, String docKey) {
        this.fragment = fragment;
        this.docKey = docKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoreProductDetailsFragment fragment = this.fragment;
        // Fails at once on a null fragment, whichever button was pressed.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the fragment untouched.
        if (which == -1) {
            dialog.dismiss();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("args_doc_key", docKey);
            fragment.finishWithResult(resultIntent);
        }
    }

}
