/*
 * Connects a file picker to a bitmap render listener. Both picker start and cancel forward
 * onRenderStarted. A picked file is decoded with its orientation applied and passed to
 * onBitmapRendered. Picker messages show as short toasts, and the picker's extras come from the
 * fragment.
 */
package app.writing.callbacks;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import app.files.FileUtilsKt;
import app.pdf.render.BitmapRenderCallback;

import app.picker.PickerCallback;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import java.io.File;

public final class ExportCallback implements PickerCallback {
    public final WritingFragment fragment;
    /**
     * May be null; every forwarding method checks it, so with no listener the picker events are
     * dropped.
     */
    public final BitmapRenderCallback listener;

    public ExportCallback(WritingFragment fragment, BitmapRenderCallback listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickStarted() {
        BitmapRenderCallback callback = this.listener;
        if (callback != null)
            callback.onRenderStarted();
    }

    @Override
    public void onPickCanceled() {
        BitmapRenderCallback callback = this.listener;
        if (callback != null)
            callback.onRenderStarted();
    }

    @Override
    public void onFilePicked(File file) {
        // The file is decoded even when no listener is set to receive the bitmap.
        Bitmap bitmap = FileUtilsKt.loadOrientedBitmap(file);
        BitmapRenderCallback callback = this.listener;
        if (callback != null)
            callback.onBitmapRendered(bitmap);
    }

    @Override
    public Bundle getExtras() {
        return WritingFragment.createPickerExtras(this.fragment);
    }

    @Override
    public void onPickMessage(String message) {
        // requireContext throws if the fragment is detached when the message arrives.
        Toast.makeText(this.fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
