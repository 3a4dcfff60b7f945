/*
 * A LinearLayout that holds one swappable content view and passes click events on to a controller.
 * handleEvent hands each Runnable to forwardEvent, which gives it to ballonContainerController
 * when one is set. setContentLayout removes the view it added on the previous call before adding
 * the new one.
 */
package com.belvirix.flexcilnote.ui.ballonpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import popup.ViewClickListener;

public final class BallonContentLayout extends LinearLayout implements ViewClickListener {

    @Nullable
    public ViewClickListener ballonContainerController;
    @Nullable
    public ViewGroup contentLayout;

    @Override
    public final void handleEvent(@Nullable Runnable event) {
        forwardEvent(event);
    }

    public final void forwardEvent(Runnable event) {
        // Events that arrive before setBallonContainerController is called are dropped, not
        // queued.
        if (ballonContainerController != null) {
            ballonContainerController.handleEvent(event);
        }
    }

    public final void setBallonContainerController(ViewClickListener ballonContainerController) {
        this.ballonContainerController = ballonContainerController;
    }

    public final void setContentLayout(@NonNull ViewGroup contentLayout) {
        // Removing the old view first stops repeated calls from stacking content views. On the
        // first call there is nothing to remove.
        if (this.contentLayout != null) {
            removeView(this.contentLayout);
        }
        this.contentLayout = contentLayout;
        addView(contentLayout);
    }

    public BallonContentLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
