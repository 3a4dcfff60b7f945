/*
 * Hosts the inner slide-up panel, keeping at most one panel it added itself.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SlideUpInnerSlideContainer extends FrameLayout {
    public SlideUpInnerSlideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SlideUpContainerLayout innerContainerLayout;

    public final void setInnerSlideUpContainerLayout(SlideUpContainerLayout layout) {
        // A null layout is ignored and the current panel stays.
        if (layout == null) return;
        // The earlier panel is removed before the new one is added.
        if (innerContainerLayout != null) removeView(innerContainerLayout);

        innerContainerLayout = layout;
        addView(layout);
    }
}
