/*
 * Relays import events from DocumentManager to the picker callback and the main activity. onStart
 * calls the picker's onOpen directly, while page progress, status and finish events are each
 * posted to the activity's decor view, so their UI work runs on the main thread. Cancellation is
 * read from the shared CancelClickListener flag, the same object the copy step checks.
 */
package app.backup;

import android.app.Activity;

import app.document.DocumentManager;
import app.popup.PickerCallback;

import com.belvirix.flexcilnote.MainActivity;

public final class AddPdfFileCallback implements DocumentManager.ImportListener {
    public final MainActivity context;
    public final PickerCallback listener;
    public final CancelClickListener cancelFlag;

    public AddPdfFileCallback(MainActivity mainActivity, PickerCallback pickerCallback, CancelClickListener cancelClickListener) {
        this.context = mainActivity;
        this.listener = pickerCallback;
        this.cancelFlag = cancelClickListener;
    }

    @Override
    public final void onStart() {
        PickerCallback pickerCallback = this.listener;
        if (pickerCallback != null) {
            pickerCallback.onOpen();
        }
    }

    @Override
    public final boolean isCancelled() {
        // The flag is read on every call, so a cancel click made after the import has begun is
        // seen on the next call.
        return this.cancelFlag.canceled;
    }

    @Override
    public final void onPageProgress(int i, int i2) {
        MainActivity mainActivity = this.context;
        mainActivity.getWindow().getDecorView().post(new ProgressPercentRunnable(i2, i, mainActivity));
    }

    @Override
    public final void onStatus(String str) {
        this.context.getWindow().getDecorView().post(new androidx.activity.ViewActionRunnable(5, this.listener));
    }

    @Override
    public final void onFinish() {
        Activity activity = this.context;
        activity.getWindow().getDecorView().post(new androidx.fragment.app.e_2(activity, 2, this.listener));
    }
}
