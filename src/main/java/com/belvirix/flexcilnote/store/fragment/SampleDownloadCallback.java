/*
 * Listener linking ProductDetailsDialogFragment to StoreProductDetailsFragment. A sample request
 * closes the dialog and finishes the fragment with an intent carrying the requested key; a dismiss
 * request schedules a refresh of the fragment's product list for when the hosting store activity
 * is resumed.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.belvirix.flexcilnote.store.BelvirixStoreActivity;

import kotlin.Unit;

public final class SampleDownloadCallback implements ProductDetailsDialogFragment.ProductDialogListener {
    public final ProductDetailsDialogFragment dialog;
    public final StoreProductDetailsFragment fragment;

    public SampleDownloadCallback(ProductDetailsDialogFragment dialog, StoreProductDetailsFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onSampleDownloadRequested(String docKey) {
        // dismissAllowingStateLoss lets the dialog close even after the host's state is saved,
        // where a plain dismiss would throw.
        this.dialog.dismissAllowingStateLoss();
        Intent intent = new Intent();
        // The key travels under "args_doc_key"; whoever reads the result must use the same key,
        // and a null key is stored as given.
        intent.putExtra("args_doc_key", docKey);
        Unit unit = Unit.INSTANCE;
        this.fragment.finishWithResult(intent);
    }

    @Override
    public final void onDismissRequested() {
        StoreProductDetailsFragment target = this.fragment;
        BelvirixStoreActivity activity;
        FragmentActivity fragmentActivity = target.getActivity();
        // The refresh applies only inside BelvirixStoreActivity; under any other host nothing
        // happens.
        if (fragmentActivity instanceof BelvirixStoreActivity) {
            activity = (BelvirixStoreActivity) fragmentActivity;
        } else {
            activity = null;
        }
        if (activity != null) {
            // The lambda captures the fragment, not its adapter, so the adapter is fetched only
            // when the refresh actually runs.
            activity.runOnResumed(() -> {
                int flag = StoreProductDetailsFragment.DEFAULT_INDEX;
                target.getProductAdapter().notifyDataSetChanged();
                return Unit.INSTANCE;
            });
        }
    }
}
