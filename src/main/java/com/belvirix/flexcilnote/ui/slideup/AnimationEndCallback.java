/*
 * Carries a content listener through the exit animation of a slide-up panel. Only onReset acts: it
 * posts a runnable built from that listener onto the layout's UI queue, while cancel and confirm
 * do nothing.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.popup.EditCallback;

public final class AnimationEndCallback implements EditCallback {
    public AnimationEndCallback(SlideUpContainerLayout layout, SlideUpContentContainer.ContentListener contentListener) {
        this.layout = layout;
        this.contentListener = contentListener;
    }
    public final SlideUpContainerLayout layout;
    public final SlideUpContentContainer.ContentListener contentListener;

    @Override
    public final void onCancel() { }
    @Override
    public final void onConfirm() { }

    @Override
    public final void onReset() {
        layout.post(new androidx.activity.ViewActionRunnable(16, contentListener));
    }
}
