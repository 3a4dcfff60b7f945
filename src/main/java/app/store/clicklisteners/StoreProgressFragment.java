/*
 * Fragment that shows and hides a progress dialog and short status dialogs on the parent fragment
 * manager, and finishes its store activity with a result. onAttach must run before
 * requireAppContext or finishWithResult, since that is where the context is stored. The progress
 * dialog is created once and reused by later showProgress calls. Each showToast replaces the
 * previous status dialog and schedules hideToastTask on the view, which onDestroyView cancels.
 */
package app.store.clicklisteners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ViewActionRunnable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import app.store.register.ProductRegistrationManager;
import app.util.ProgressDialogFragment;

import com.belvirix.flexcilnote.store.BelvirixStoreActivity;

import kotlin.jvm.internal.Intrinsics;

public class StoreProgressFragment extends Fragment {

    /**
     * Created lazily by showProgress and kept after dismissal, so later calls reuse the same
     * instance.
     */
    public ProgressDialogFragment progressFragment;

    /**
     * Built from the context on the first attach and kept across later attaches.
     */
    public ProductRegistrationManager progressHelper;
    public Context appContext;
    /**
     * Holds the most recent status dialog, so the next showToast can dismiss it first.
     */
    public ProgressDialogFragment toastFragment;
    public static final int DEFAULT_INDEX = 0;

    // Posted with a 2 second delay whenever a toast dialog is shown
    public final ViewActionRunnable hideToastTask = new ViewActionRunnable(11, this);

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.appContext = context;
        ProductRegistrationManager progressHelper2 = this.progressHelper;
        if (progressHelper2 == null) {
            progressHelper2 = new ProductRegistrationManager(context);
        }
        this.progressHelper = progressHelper2;
    }

    /**
     * Static helper that takes the fragment explicitly. The message is applied only when the
     * dialog is first created; later calls with another message keep the old text, so
     * setProgressMessage is the way to change it.
     */
    public static void showProgress(StoreProgressFragment fragment, String message) {
        ProgressDialogFragment.ProgressType progressType = ProgressDialogFragment.ProgressType.DEFAULT;
        // Dereferences the argument, so a null fragment fails here.
        fragment.getClass();
        if (fragment.progressFragment == null) {
            ProgressDialogFragment pf = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable("ARG_PROGRESS_TYPE", progressType);        // yahi default hai
            args.putString("ARG_MESSAGE", message);
            pf.setArguments(args);
            fragment.progressFragment = pf;
        }
        Fragment progressDialog = fragment.progressFragment;
        // Adds the dialog only when it is not already attached, so repeated calls while it is
        // showing do not stack copies.
        if (progressDialog == null || !progressDialog.isAdded()) {
            FragmentManager manager = fragment.getParentFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            ProgressDialogFragment progressDialogFragment = fragment.progressFragment;
            Intrinsics.checkNotNull(progressDialogFragment);
            transaction.add(progressDialogFragment, "progress_dialog_fragment");
            // Allowing state loss lets the add run even after state has been saved, though such an
            // add may not be restored later.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing when the dialog was never created or is not attached.
     */
    public final void dismissProgress() {
        Fragment progressDialog = this.progressFragment;
        if (progressDialog != null && progressDialog.isAdded()) {
            DialogFragment progressDialog2 = this.progressFragment;
            if (progressDialog2 != null) {
                progressDialog2.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View view = getView();
        if (view != null) {
            view.removeCallbacks(this.hideToastTask);
        }
    }

    /**
     * Throws if called before the fragment was attached, since appContext is set only in onAttach.
     */
    public final Context requireAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_context");
            throw null;
        }
    }

    /**
     * Does nothing unless the attached context is a BelvirixStoreActivity; otherwise the intent is
     * dropped and nothing finishes.
     */
    public final void finishWithResult(Intent resultIntent) {
        // Throws if onAttach has not run yet.
        Context context = this.requireAppContext();
        BelvirixStoreActivity belvirixStoreActivity = context instanceof BelvirixStoreActivity ? (BelvirixStoreActivity) context : null;
        if (belvirixStoreActivity != null) {
            // The result is set before finish so that it is in place when the activity closes.
            belvirixStoreActivity.setResult(301, resultIntent);
            belvirixStoreActivity.finish();
        }
    }

    /**
     * Each call creates a new status dialog of the given type with no message, after dismissing
     * the previous one if it is still attached.
     */
    public final void showToast(ProgressDialogFragment.ProgressType progressType) {
        ProgressDialogFragment previousToast = this.toastFragment;
        if (previousToast != null && previousToast.isAdded()) {
            previousToast.dismissAllowingStateLoss();
        }
        this.toastFragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PROGRESS_TYPE", progressType);
        args.putString("ARG_MESSAGE", null);
        this.toastFragment.setArguments(args);
        FragmentManager fragmentManager = this.getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ProgressDialogFragment progressDialogFragment = this.toastFragment;
        Intrinsics.checkNotNull(progressDialogFragment);
        transaction.add(progressDialogFragment, "toast_dialog");
        transaction.commitAllowingStateLoss();
        View view = getView();
        if (view != null) {
            ViewActionRunnable task = this.hideToastTask;
            // Removing the pending task first restarts the two-second timer, so after rapid calls
            // hideToastTask runs only two seconds after the last one. With no view, no task is
            // scheduled.
            view.removeCallbacks(task);
            view.postDelayed(task, 2000L);
        }
    }

    /**
     * Updates the text of a dialog that already exists; if the dialog or its message view is
     * missing, the text is dropped. A null message throws.
     */
    public final void setProgressMessage(String s) {
        Intrinsics.checkNotNullParameter(s, "message");
        ProgressDialogFragment fragment = this.progressFragment;
        if (fragment != null) {
            TextView textView = fragment.messageTextView;
            if (textView != null) {
                textView.setText(s);
            }
        }
    }
}
