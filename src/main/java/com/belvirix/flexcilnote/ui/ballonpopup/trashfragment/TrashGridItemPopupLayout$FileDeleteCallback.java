/*
 * Callback used when deleting an item from the trash. onCancel and onConfirm are empty, so onReset
 * is the only method that acts. It permanently deletes the trashed item named by the layout's file
 * key, tells the layout's listener, and then posts a task onto the layout's view queue.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.trashfragment;

import java.util.Objects;

import androidx.activity.TaskRunnable;

import app.document.DocumentManager;

import app.popup.EditCallback;

public final class TrashGridItemPopupLayout$FileDeleteCallback implements EditCallback {

    public final TrashGridItemPopupLayout layout;

    public TrashGridItemPopupLayout$FileDeleteCallback(TrashGridItemPopupLayout trashGridItemPopupLayout) {
        this.layout = trashGridItemPopupLayout;
    }

    @Override // app.popup.EditCallback
    public final void onCancel() {
    }

    @Override // app.popup.EditCallback
    public final void onConfirm() {
    }

    @Override // app.popup.EditCallback
    public final void onReset() {
        TrashGridItemPopupLayout trashGridItemPopupLayout = this.layout;
        String str = trashGridItemPopupLayout.getFileKey();
        // This throws NullPointerException when no file key was set, before anything is deleted or
        // any listener is notified.
        Objects.requireNonNull(str);
        DocumentManager.deleteTrashedItem(str);
        TrashGridItemPopupLayout.ActionListener actionListener = trashGridItemPopupLayout.listener;
        if (actionListener != null) {
            actionListener.onDeleted();
        }
        // The task is posted to run later on the layout's message queue instead of immediately
        // inside this callback.
        trashGridItemPopupLayout.post(new TaskRunnable(12, trashGridItemPopupLayout));
    }
}
