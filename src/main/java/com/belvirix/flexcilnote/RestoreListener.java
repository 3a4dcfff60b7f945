/*
 * Restore outcome callback that only reacts to onReset, showing a short restore-complete toast on
 * the activity; onConfirm and onCancel do nothing.
 */
package com.belvirix.flexcilnote;

import android.widget.Toast;

import com.belvirix.flexcilnote.dmc.R;

import app.popup.EditCallback;

public final class RestoreListener implements EditCallback {
    public final MainActivity activity;

    @Override
    public void onConfirm() {
    }

    @Override
    public void onReset() {
        Toast.makeText(activity, R.string.msg_restore_complete, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }

    public RestoreListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
