/*
 * Follows the import of one file from a list of URIs and moves the import on to the next file. The
 * PickerCallback methods carry out the work: onSelect and onTitleChanged pass a message or text to
 * the activity's progress display, and onOpen marks the task canceled, shows the canceled message
 * and tells the cancel listener. onClose calls importDocuments with index + 1 unless the task was
 * canceled, so the list is handled one file at a time. setCancelAction shows the per-file title
 * and the "getting file" message and attaches the cancel listener.
 */
package app.backup;

import android.net.Uri;
import android.view.View;

import app.popup.EditCallback;
import app.popup.PickerCallback;
import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout;

import java.util.List;

public final class ImportProgressTask implements PickerCallback {

    public final List<Uri> files;
    /**
     * Set only by onOpen. Once it is true, onClose returns early, so no later file of the list is
     * started from this task.
     */
    public boolean canceled;
    /**
     * Zero-based position of the current file in files. It is passed on as index + 1 and shown as
     * index + 1.
     */
    public final int index;
    public final MainActivity activity;
    /**
     * May be null, and is then skipped on cancel. It is also passed unchanged to the next import
     * so every file shares it.
     */
    public final EditCallback cancelListener;

    public ImportProgressTask(int index, MainActivity mainActivity, EditCallback editCallback, List list) {
        this.activity = mainActivity;
        this.files = list;
        this.index = index;
        this.cancelListener = editCallback;
    }

    @Override // app.popup.PickerCallback
    public final void onOpen() {
        this.canceled = true;
        this.activity.showProgressMessage(R.string.progressing_msg_canceled);
        EditCallback editCallback = this.cancelListener;
        if (editCallback != null) {
            editCallback.onCancel();
        }
    }

    @Override // app.popup.PickerCallback
    public final void onSelect(int messageRes) {
        this.activity.showProgressMessage(messageRes);
    }

    @Override // app.popup.PickerCallback
    public final void onClose() {
        if (this.canceled) {
            return;
        }
        int nextIndex = this.index + 1;
        int unused = MainActivity.NONE;
        // Continue with the next file of the list
        this.activity.importDocuments(nextIndex, this.cancelListener, this.files);
    }

    @Override // app.popup.PickerCallback
    public final void onTitleChanged(String text) {
        this.activity.showProgressText(text, null);
    }

    public final void setCancelAction(View.OnClickListener onClickListener) {
        MainActivity mainActivity = this.activity;
        String string = mainActivity.getResources().getString(R.string.progressing_title_adddoc_fmt);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        int size = this.files.size();
        // The title gets a 1-based position capped at the list size. For index 2 of 5 files the
        // format gets 3 and 5, and min keeps an index at or past the end from showing a number
        // above the size.
        String title = androidx.activity.h_2.m(new Object[]{Integer.valueOf(Math.min(this.index + 1, size)), Integer.valueOf(size)}, 2, string, "format(...)");
        String message = mainActivity.getResources().getString(R.string.progressing_msg_getfile);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        DefaultProcessingProgressLayout defaultProcessingProgressLayout = mainActivity.processingProgressLayout;
        // Without a progress layout no cancel listener is attached, but the title and message are
        // still shown below.
        if (defaultProcessingProgressLayout != null) {
            defaultProcessingProgressLayout.setCancelActionListener(onClickListener);
        }
        mainActivity.showProgressText(message, title);
    }
}
