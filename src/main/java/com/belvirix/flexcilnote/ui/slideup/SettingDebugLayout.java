/*
 * Debug section holding a single purchasedPlanner flag that callers read and write through the
 * getter and setter; inflation adds nothing beyond the superclass.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class SettingDebugLayout extends LinearLayout {
    /**
     * Starts false, and nothing in this class reads or changes it except the accessors.
     */
    public boolean purchasedPlanner;

    public SettingDebugLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final boolean getPurchasedPlanner() {
        return this.purchasedPlanner;
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    public final void setPurchasedPlanner(boolean purchasedPlanner) {
        this.purchasedPlanner = purchasedPlanner;
    }
}
