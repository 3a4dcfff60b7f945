/*
 * Declares a FrameLayout subclass with only the two-argument constructor, the one used when the
 * view is inflated from an XML layout.
 */
package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AnnotaitonListItemLayout extends FrameLayout {
    public AnnotaitonListItemLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
