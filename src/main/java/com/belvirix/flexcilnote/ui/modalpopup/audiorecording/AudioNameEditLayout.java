/*
 * Popup body for renaming an audio recording. onFinishInflate finds the name field and the confirm
 * and cancel buttons by id, attaches their click handlers, and adds a watcher that enables confirm
 * only while the field holds text. It then focuses the field and posts a runnable. The host passes
 * in the controller and listener through setters and fills the field with setAudioSyncInfo. That
 * call has to come after inflation, because editText stays null until then and every use of it is
 * null-checked.
 */
package com.belvirix.flexcilnote.ui.modalpopup.audiorecording;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.TaskRunnable;
import androidx.appcompat.widget.AppCompatEditText;

import com.belvirix.flexcilnote.dmc.R;

import app.modal.ModalPopupContents;

import app.audio.data.RecordingSyncInfo;

import norrilor.PopupClickListener;

import app.callbacks.ModalController;

import app.callbacks.ReadyChecker;

import app.callback.InputCallback;

import norrilor.login.ClickDispatcher;

public final class AudioNameEditLayout extends LinearLayout implements ModalPopupContents, ReadyChecker {
    /**
     * Set by the host through setModalController and null until then; the Kotlin check there
     * throws on a null controller.
     */
    public ModalController controller;
    public AppCompatEditText editText;
    public Button confirmButton;
    public InputCallback popupListener;

    public AudioNameEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_edit_audioname);
        // A missing id or a view of another type leaves the field null, so each later use checks
        // for null instead of throwing.
        this.editText = findViewById instanceof AppCompatEditText ? (AppCompatEditText) findViewById : null;
        View findViewById2 = findViewById(R.id.id_confirm);
        this.confirmButton = findViewById2 instanceof Button ? (Button) findViewById2 : null;
        Button button = this.confirmButton;
        if (button != null) {
            button.setOnClickListener(new ClickDispatcher(17, this));
        }
        TextView textView = this.editText;
        if (textView != null) {
            // The watcher runs after every change, including the setText in setAudioSyncInfo.
            // Loading "Rec 1" enables confirm, and deleting down to an empty field disables it
            // again.
            textView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    int length;
                    if (editable != null) {
                        length = editable.length();
                    } else {
                        length = 0;
                    }
                    Button confirmButton = AudioNameEditLayout.this.confirmButton;
                    if (confirmButton != null) {
                        confirmButton.setEnabled(length > 0);
                    }
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }
        View findViewById3 = findViewById(R.id.id_cancel);
        Button button2 = findViewById3 instanceof Button ? (Button) findViewById3 : null;
        if (button2 != null) {
            button2.setOnClickListener(new PopupClickListener(14, this));
        }
        AppCompatEditText appCompatEditText = this.editText;
        if (appCompatEditText != null) {
            appCompatEditText.requestFocus();
        }
        // post queues the runnable on the view's message queue, so it runs on the UI thread only
        // after this inflation callback has returned.
        post(new TaskRunnable(14, this));
    }

    @Override
    public void setModalController(ModalController modalController) {
        Intrinsics.checkNotNullParameter(modalController, "controller");
        this.controller = modalController;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    public final void setPopupListener(InputCallback inputCallback) {
        this.popupListener = inputCallback;
    }

    public final void setAudioSyncInfo(RecordingSyncInfo recordingSyncInfo) {
        Intrinsics.checkNotNullParameter(recordingSyncInfo, "audioSyncInfo");
        String name = recordingSyncInfo.name;
        TextView textView = this.editText;
        if (textView != null) {
            textView.setText(name);
        }
        AppCompatEditText appCompatEditText = this.editText;
        if (appCompatEditText != null) {
            // A selection at name.length() puts the cursor after the last character, e.g. index 5
            // for "Rec 1", so typing appends to the loaded name.
            appCompatEditText.setSelection(name.length());
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
