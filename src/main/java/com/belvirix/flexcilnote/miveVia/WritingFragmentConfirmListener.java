/*
 * Calls the fragment's onPopupClosed when its action fires. Its handle check accepts only
 * non-empty text: "a" passes and "" fails.
 */
package com.belvirix.flexcilnote.miveVia;

import app.ui.callback.ActionHandler;

public final class WritingFragmentConfirmListener implements ActionHandler {

    public final WritingFragment fragment;

    @Override
    public final void onAction() {
        fragment.onPopupClosed();
    }

    @Override
    public final boolean handle(String it) {
       return it.length() != 0;
    }
    public WritingFragmentConfirmListener(WritingFragment fragment) {
        this.fragment = fragment;
    }
}
