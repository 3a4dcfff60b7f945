/*
 * Copy listener used while a picked file is copied for restore. Only onProgress acts: it shows the
 * size reported so far, formatted, as the activity's progress text. isCanceled always returns
 * false, so the copy is never stopped from here.
 */
package app.backup;

import com.belvirix.flexcilnote.MainActivity;

import app.constants.AppResources;
import app.fileutil.CopyListener;
import app.files.FileUtilsKt;

public final class RestoreProgressListener implements CopyListener {
    public final MainActivity activity;

    public RestoreProgressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(long size) {
        String message = androidx.activity.h_2.m(new Object[]{FileUtilsKt.formatFileSize(size)}, 1,
                AppResources.gettingFileFormat, "format(...)");
        this.activity.showProgressText(message, null);
    }

    @Override
    public final void onError() {
    }

    @Override
    public final boolean isCanceled() {
        return false;
    }

    @Override
    public final void onComplete() {
    }
}
