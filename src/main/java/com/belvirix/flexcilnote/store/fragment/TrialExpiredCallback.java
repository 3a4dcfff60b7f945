/*
 * Popup callback in which only the reset action does work: it writes true to
 * isPromotionTrialExpired in the trial preferences, starts a trial sized as CHECK_INTERVAL days in
 * milliseconds, turns off CacheUtils, refreshes the dialog fragment's trial text and asks its
 * listener to handle a dismiss. Confirm and cancel do nothing.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.analytics.CacheUtils;
import app.billing2.DateInfo;
import app.billing2.PurchaseChecker;
import kotlin.jvm.internal.Intrinsics;
import app.popup.EditCallback;

public final class TrialExpiredCallback implements EditCallback {
    public final ProductDetailsDialogFragment fragment;
    public final Context context;

    public TrialExpiredCallback(FragmentActivity activity, ProductDetailsDialogFragment fragment) {
        this.context = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onReset() {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // Preferences may be null, in which case the flag write is skipped but the rest of the
        // reset still runs.
        SharedPreferences preferences = PurchaseChecker.TrialPrefs.getPreferences(context);
        SharedPreferences.Editor editor;
        if (preferences != null) {
            editor = preferences.edit();
        } else {
            editor = null;
        }

        if (editor != null) {
            editor.putBoolean("isPromotionTrialExpired", true);
        }

        if (editor != null) {
            // commit writes the change synchronously on the calling thread.
            editor.commit();
        }

        // The expiry check runs after the flag is written, and its result is passed on to
        // startTrial.
        boolean trialExpired = PurchaseChecker.TrialPrefs.isTrialExpired(context);
        // 86400000 ms per day
        PurchaseChecker.TrialPrefs.startTrial(86400000L * PurchaseChecker.CHECK_INTERVAL, context, trialExpired);
        int flag = DateInfo.DEFAULT_VALUE;
        // CacheUtils.enabled is a static field, so turning it off affects every user of it in the
        // process.
        CacheUtils.enabled = false;
        flag = ProductDetailsDialogFragment.DEFAULT_FLAG;
        ProductDetailsDialogFragment fragment = this.fragment;
        fragment.updateTrialText();
        ProductDetailsDialogFragment.ProductDialogListener listener = fragment.listener;
        // With no listener only the trial text is refreshed; when the listener is a
        // SampleDownloadCallback, this schedules the store product list refresh.
        if (listener != null) {
            listener.onDismissRequested();
        }
    }

    @Override
    public final void onCancel() {
    }
}
