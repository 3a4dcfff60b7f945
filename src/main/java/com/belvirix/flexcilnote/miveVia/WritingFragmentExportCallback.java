/*
 * Connects a file picker to a bitmap render callback for the writing fragment. Starting or
 * cancelling a pick calls onRenderStarted. A picked file is loaded through loadOrientedBitmap on
 * the calling thread, and onBitmapRendered then receives the result. Picker messages appear as
 * short toasts, and the extras handed to the picker come from the fragment's createPickerExtras.
 * With a null callback, only the toast and extras paths have an effect.
 */
package com.belvirix.flexcilnote.miveVia;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import app.files.FileUtilsKt;

import app.pdf.render.BitmapRenderCallback;

import app.picker.PickerCallback;

import java.io.File;

public final class WritingFragmentExportCallback implements PickerCallback {
    public final WritingFragment fragment;
    public final BitmapRenderCallback callback;

    @Override
    public final void onPickStarted() {
        BitmapRenderCallback renderCallback = this.callback;
        if (renderCallback != null) {
            renderCallback.onRenderStarted();
        }

    }

    @Override
    public final void onPickCanceled() {
        BitmapRenderCallback renderCallback = this.callback;
        if (renderCallback != null) {
            renderCallback.onRenderStarted();
        }

    }

    @Override
    public final void onFilePicked(File file) {
        Bitmap bitmap = FileUtilsKt.loadOrientedBitmap(file);
        BitmapRenderCallback renderCallback = this.callback;
        if (renderCallback != null) {
            renderCallback.onBitmapRendered(bitmap);
        }
    }

    @Override
    public final void onPickMessage(String text) {
        // The fragment's requireContext throws if the fragment is not attached.
        Toast.makeText(this.fragment.requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final Bundle getExtras() {
        return WritingFragment.createPickerExtras(this.fragment);
    }

    public WritingFragmentExportCallback(WritingFragment fragment, BitmapRenderCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
}
