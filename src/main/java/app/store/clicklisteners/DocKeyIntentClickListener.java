/*
 * On the positive button, closes the dialog and hands the fragment a result intent that carries
 * the stored document key.
 */
package app.store.clicklisteners;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvirix.flexcilnote.store.fragment.StoreProductDetailsFragment;

public final class DocKeyIntentClickListener implements DialogInterface.OnClickListener {

    public final StoreProductDetailsFragment fragment;

    public final String docKey;


    public DocKeyIntentClickListener(StoreProductDetailsFragment fragment, String docKey) {
        this.fragment = fragment;
        this.docKey = docKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            dialog.dismiss();
            Intent resultIntent = new Intent();
            // A null key is still put as an extra under args_doc_key.
            resultIntent.putExtra("args_doc_key", docKey);
            fragment.finishWithResult(resultIntent);
        }
    }

}
