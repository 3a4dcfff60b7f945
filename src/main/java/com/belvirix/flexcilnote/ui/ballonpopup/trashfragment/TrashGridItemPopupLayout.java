/*
 * A popup for a single trashed grid item, offering a restore button and a delete button. Callers
 * set the item's file key and an ActionListener. FileDeleteCallback reads both fields, so the key
 * must be set before a delete goes through.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.trashfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import norrilor.login.ClickDispatcher;

import com.belvirix.flexcilnote.dmc.R;

import norrilor.PopupClickListener;

import ui.callbacks.AudioStateListener;

public final class TrashGridItemPopupLayout extends LinearLayout implements AudioStateListener {

    public ActionListener listener;

    /**
     * This is null until setFileKey is called. FileDeleteCallback.onReset requires it to be
     * non-null.
     */
    public String fileKey;

    public static final int STATE_IDLE = 0;

    public TrashGridItemPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // popup.AudioStateListener
    public final void onStateChanged() {
    }

    public final String getFileKey() {
        return this.fileKey;
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Both buttons are looked up after inflation, and a missing id leaves that button without
        // a listener.
        View objectViewId = findViewById(R.id.id_btn_restore);
        View finalBtnRestore = objectViewId instanceof View ? objectViewId : null;
        if (finalBtnRestore != null) {
            finalBtnRestore.setOnClickListener(new ClickDispatcher(15, this));
        }
        View objectViewId2 = findViewById(R.id.id_btn_delete);
        View finalBtnDelete = objectViewId2 instanceof View ? objectViewId2 : null;
        // Delete is wired last, so returning early here skips nothing.
        if (finalBtnDelete == null) {
            return;
        }
        finalBtnDelete.setOnClickListener(new PopupClickListener(10, this));
    }

    public final void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public final void setListener(ActionListener actionListener) {
        this.listener = actionListener;
    }

    /**
     * onDeleted is called by FileDeleteCallback after the trashed item is removed. onRequest
     * receives a callback that is bound to one layout.
     */
    public static interface ActionListener {
        void onDeleted();

        void onRequest(TrashGridItemPopupLayout$FileDeleteCallback fileDeleteCallback);
    }
}
