/*
 * Popup body for creating or renaming a bookmark. onFinishInflate wires the edit field, a confirm
 * button that is enabled only while the field holds text, and a cancel button, then focuses the
 * field and posts a runnable. setBookmarkInfo sets the mode. A null entry marks a new bookmark
 * with confirm disabled, while an existing entry fills the field with its display name and clears
 * the new flag. That method writes to the views found during inflation, so it leaves the field
 * untouched if called before onFinishInflate has run.
 */
package com.belvirix.flexcilnote.ui.modalpopup.bookmark;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.l_2;
import androidx.appcompat.widget.AppCompatEditText;

import app.audio.share.CheckClickListener;

import com.belvirix.flexcilnote.dmc.R;

import app.modal.ModalPopupContents;

import app.callbacks.ModalController;

import app.callbacks.ReadyChecker;

import app.ui.callback.ActionHandler;

import outline.DocumentEntry;

import norrilor.login.ClickDispatcher;

public final class BookmarkEditLayout extends LinearLayout implements ModalPopupContents, ReadyChecker {
    public ModalController controller;
    public AppCompatEditText editText;
    /**
     * True for a new bookmark. setNewBookmark and setBookmarkInfo both write it, so whichever runs
     * last decides the value.
     */
    public boolean isNewBookmark;
    public ActionHandler popupListener;
    public Button confirmButton;

    public BookmarkEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View editView = findViewById(R.id.id_edit_bookmark);
        // Missing ids or views of the wrong type become null, and each later access checks for
        // that.
        this.editText = editView instanceof AppCompatEditText ? (AppCompatEditText) editView : null;
        View confirmView = findViewById(R.id.id_confirm);
        this.confirmButton = confirmView instanceof Button ? (Button) confirmView : null;
        Button button = this.confirmButton;
        if (button != null) {
            button.setOnClickListener(new CheckClickListener(19, this));
        }
        TextView editField = this.editText;
        if (editField != null) {
            // Recomputed after each edit: length 0 leaves confirm disabled, and any other length
            // enables it.
            editField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    boolean enabled = true;
                    int length = editable != null ? editable.length() : 0;
                    if (length <= 0) {
                        enabled = false;
                    }
                    Button confirmButton = BookmarkEditLayout.this.confirmButton;
                    if (confirmButton != null) {
                        confirmButton.setEnabled(enabled);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        View cancelView = findViewById(R.id.id_cancel);
        Button cancelButton = cancelView instanceof Button ? (Button) cancelView : null;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ClickDispatcher(18, this));
        }
        AppCompatEditText appCompatEditText = this.editText;
        if (appCompatEditText != null) {
            appCompatEditText.requestFocus();
        }
        // post delays this runnable until after onFinishInflate returns and runs it on the UI
        // thread.
        post(new l_2(15, this));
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

    public final void setPopupListener(ActionHandler actionHandler) {
        this.popupListener = actionHandler;
    }

    public final void setNewBookmark(boolean isNew) {
        this.isNewBookmark = isNew;
    }

    public final void setBookmarkInfo(DocumentEntry documentEntry) {
        // A null entry leaves nothing to load. The field stays empty and confirm starts disabled
        // until the watcher sees typed text.
        if (documentEntry == null) {
            this.isNewBookmark = true;
            Button button = this.confirmButton;
            if (button != null) {
                button.setEnabled(false);
                return;
            }
            return;
        }
        String displayName = documentEntry.getDisplayName();
        TextView editField = this.editText;
        if (editField != null) {
            // setText fires the watcher, so a non-empty display name enables confirm right away.
            editField.setText(displayName);
        }
        AppCompatEditText appCompatEditText = this.editText;
        if (appCompatEditText != null) {
            // The cursor goes after the last character, e.g. index 9 for "Chapter 2".
            appCompatEditText.setSelection(displayName.length());
        }
        this.isNewBookmark = false;
    }

    public static final int DEFAULT_VALUE = 0;
}
