/*
 * A wrapper that holds one content view at a time, swapping out the previous one when new content
 * is set. It exposes that content as a ReadyChecker when the content implements one.
 */
package com.belvirix.flexcilnote.ui.modalpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.callbacks.ReadyChecker;

public final class ModalContentLayout extends LinearLayout {
    public ViewGroup contentView;

    public final void setContentLayout(ViewGroup viewGroup) {
        ViewGroup viewGroup2 = this.contentView;
        if (viewGroup2 != null) {
            // Removing the old view first keeps just one content child added through this method.
            removeView(viewGroup2);
        }
        this.contentView = viewGroup;
        addView(viewGroup);
    }

    public ModalContentLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final ReadyChecker getModalPopupStatusListener() {
        ViewGroup viewGroup = this.contentView;
        // Returns null when no content is set or the content does not implement ReadyChecker.
        ReadyChecker readyChecker = viewGroup instanceof ReadyChecker ? (ReadyChecker) viewGroup : null;
        if (readyChecker != null) {
            return readyChecker;
        }
        return null;
    }
}
