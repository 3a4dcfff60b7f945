/*
 * A LinearLayout that carries one integer position, read and written through getPos and setPos.
 */
package com.belvirix.flexcilnote.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class GridListItemLayoutView extends LinearLayout {

    /**
     * -1 means no position has been assigned yet.
     */
    public int pos = -1;

    public GridListItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final int getPos() {
        return this.pos;
    }

    public final void setPos(int pos) {
        this.pos = pos;
    }
}
