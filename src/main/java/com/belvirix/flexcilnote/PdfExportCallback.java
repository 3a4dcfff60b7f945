/*
 * Tracks a chain of PDF exports over paths, one instance per index. cancelState carries the shared
 * cancel flag and a weak reference to the running processor, and the EditCallback receives the
 * outcome. Each successful save arrives through onProgressUpdate, which either asks the activity
 * to export the next index or, after the last path, clears the processor reference and reports
 * through callback.onReset. Cancellation and results end the chain through callback.onCancel or
 * callback.onConfirm.
 */
package com.belvirix.flexcilnote;

import android.widget.Toast;

import app.backup.MainActivityTaskRunnable;
import app.backup.PdfCancelClickListener;

import app.popup.EditCallback;

import com.belvirix.androidpdfium.PdfProcessor;
import com.belvirix.flexcilnote.dmc.R;

import tasks.PdfTask;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import pdf.annotation.LineGroup;

import kotlin.collections.CollectionsKt;

public final class PdfExportCallback implements MainActivity.PdfProcessListener {
    public final MainActivity activity;
    public final PdfCancelClickListener cancelState;
    public final EditCallback callback;
    public final LineGroup exportOptions;
    public final List<String> paths;
    public final int index;

    @Override
    public boolean isCancelled() {
        return this.cancelState.cancelled;
    }

    @Override
    public void onStart() {
        this.callback.onCancel();
    }

    @Override
    public void onProgressUpdate(final String path, final String name) {
        // A cancel noticed between files stops the chain here: the processor reference is dropped
        // and onStart reports it through callback.onCancel.
        if (this.cancelState.cancelled) {
            this.cancelState.processorRef = null;
            this.onStart();
            return;
        }

        // With 3 paths the last index is 2, so index 2 gives n = 3 and ends the chain, while index
        // 0 gives n = 1 and goes on to paths[1].
        final int n = this.index + 1, lastIndex = CollectionsKt.getLastIndex(this.paths);
        if (lastIndex < n) {
            this.cancelState.processorRef = null;
            if (this.exportOptions.closed) {
                Toast.makeText(this.activity, com.belvirix.flexcilnote.dmc.R.string.copyright_export_msg_included_copyrightobj, Toast.LENGTH_SHORT).show();
            }
            this.callback.onReset();
            return;
        }

        final int none = MainActivity.NONE;
        // processorRef stays set here until the next export's onProcessorReady replaces it.
        this.activity.exportPdfFile(n, this.callback, this.paths);
    }

    @Override
    public void onFinish() {
        this.callback.onConfirm();
    }

    @Override
    public void onResult(final PdfTask.ExportError exportError) {
        // The processor is released from cancelState before either outcome is reported.
        this.cancelState.processorRef = null;

        if (this.cancelState.cancelled) {
            this.callback.onCancel();
        } else {
            this.callback.onConfirm();
        }
    }

    @Override
    public void onProcessorReady(final WeakReference<PdfProcessor> weakReference) {
        final MainActivity activity = this.activity;
        String s = activity.getResources().getText(R.string.progressing_title_multiple_pdfexport_fmt).toString();
        // The title shows a 1-based position and the total, e.g. index 1 of 5 paths gives 2 and 5.
        String string = String.format(s, Arrays.copyOf(new Object[] { this.index + 1, this.paths.size() }, 2));
        activity.runOnUiThread(new MainActivityTaskRunnable(string, activity, 0));
        // Held weakly, so cancelState does not keep the processor from being collected.
        this.cancelState.processorRef = weakReference;
    }

    public PdfExportCallback(final MainActivity activity, final int index, final List<String> paths, final PdfCancelClickListener cancelState, final EditCallback callback, final LineGroup exportOptions) {
        this.activity = activity;
        this.index = index;
        this.paths = paths;
        this.cancelState = cancelState;
        this.callback = callback;
        this.exportOptions = exportOptions;
    }
}
