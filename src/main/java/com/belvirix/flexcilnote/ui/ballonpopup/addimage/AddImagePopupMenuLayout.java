/*
 * A popup menu with gallery, file and camera rows that reports the user's actions to an
 * ActionCallback. After inflation, onFinishInflate looks up each row by id. When the row is a
 * LinearLayout, it attaches a click object built from a numeric code and this layout.
 * onStateChanged, the AudioStateListener callback, calls the callback's onFirst. Until
 * setOnItemClickListener supplies a callback, onStateChanged does nothing.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.addimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belvirix.flexcilnote.dmc.R;

import callbacks.ActionCallback;

import norrilor.PopupClickListener;

import ui.callbacks.AudioStateListener;

public final class AddImagePopupMenuLayout extends LinearLayout implements AudioStateListener {

    public static final int defaultIndex = 0;

    @Nullable
    public ActionCallback onItemClickListener;

    @Override
    public final void onStateChanged() {
        // The null check lets the menu exist and receive state changes before any listener is
        // attached.
        if (onItemClickListener != null) {
            onItemClickListener.onFirst();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        final View galleryItem = findViewById(R.id.id_image_gallery_container);
        // If the id is missing or the view has another type, the row gets no click handler. No
        // ClassCastException is thrown.
        final LinearLayout galleryLayout = (galleryItem instanceof LinearLayout) ? (LinearLayout) galleryItem : null;
        if (galleryLayout != null) {
            // Gallery, file and camera rows report the listener's second, fourth and third item.
            galleryLayout.setOnClickListener(new norrilor.login.ClickDispatcher(9, this));
        }

        final View fileItem = findViewById(R.id.id_image_file_container);
        final LinearLayout fileLayout = (fileItem instanceof LinearLayout) ? (LinearLayout) fileItem : null;
        if (fileLayout != null) {
            fileLayout.setOnClickListener(new PopupClickListener(8, this));
        }

        final View cameraItem = findViewById(R.id.id_takephoto_container);
        final LinearLayout cameraLayout = (cameraItem instanceof LinearLayout) ? (LinearLayout) cameraItem : null;
        if (cameraLayout != null) {
            cameraLayout.setOnClickListener(new app.audio.share.ClickDispatcher(10, this));
        }
    }

    /**
     * Passing null detaches the listener, and later state changes are then ignored.
     */
    public final void setOnItemClickListener(@Nullable ActionCallback listener) {
        this.onItemClickListener = listener;
    }

    public AddImagePopupMenuLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
