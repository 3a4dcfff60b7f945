/*
 * Ends the writing fragment's popup the same way on confirm, cancel and reset. Each outcome calls
 * onPopupClosed, so the fragment's cleanup doesn't depend on which button closed the popup.
 */
package com.belvirix.flexcilnote.miveVia;

import app.popup.EditCallback;

public final class WritingFragmentActionListener implements EditCallback {
    public final WritingFragment fragment;
    @Override
    public final void onConfirm() {
        this.fragment.onPopupClosed();
    }

    @Override
    public final void onCancel() {
        this.fragment.onPopupClosed();
    }

    @Override
    public final void onReset() {
        this.fragment.onPopupClosed();
    }

    public WritingFragmentActionListener(WritingFragment fragment) {
        this.fragment = fragment;
    }
}
