/*
 * Adds no behaviour to LinearLayout: the constructor and onFinishInflate only delegate to the
 * superclass, so the class serves as a named container for inflated XML.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class SettingAboutLayout extends LinearLayout {
    public SettingAboutLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }
}
