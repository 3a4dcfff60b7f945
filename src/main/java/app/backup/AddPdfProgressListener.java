/*
 * Copy listener for the PDF import. It turns each byte count reported during the copy into a title
 * built from the gettingFileFormat text and a readable size, and hands that title to the picker
 * callback. It reports cancellation from the shared flag and ignores start, error and complete
 * events.
 */
package app.backup;

import app.constants.AppResources;
import app.files.FileUtilsKt;
import app.fileutil.CopyListener;
import app.popup.PickerCallback;

import java.util.Arrays;

public final class AddPdfProgressListener implements CopyListener {
    public final PickerCallback listener;
    public final CancelClickListener cancelFlag;

    public AddPdfProgressListener(PickerCallback pickerCallback, CancelClickListener cancelClickListener) {
        this.listener = pickerCallback;
        this.cancelFlag = cancelClickListener;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(long j) {
        // The size is formatted by FileUtilsKt.formatFileSize and wrapped in a one-element
        // argument array for the format string.
        String format = String.format(AppResources.gettingFileFormat, Arrays.copyOf(new Object[]{FileUtilsKt.formatFileSize(j)}, 1));
        if (this.listener != null) {
            this.listener.onTitleChanged(format);
        }
    }

    @Override
    public final boolean isCanceled() {
        // This is the same flag AddPdfFileCallback reads, so a cancel during the copy is visible
        // here too.
        return this.cancelFlag.canceled;
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onComplete() {
    }
}
