/*
 * An image view that holds one pen button's settings in public fields with getters: pen type,
 * stroke color, stroke width, dash type and an index. Nothing here draws from them. They start as
 * ball pen, dash type 0, opaque black, width 0 and index 0 until callers assign them.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.brivatec;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.copyright.PenType;

public final class PenButtonView extends AppCompatImageView {
    public int dashType = 0;
    public PenType mode = PenType.ballPen;
    public int penStrokeColor;
    public float penStrokeWidth;
    public int brivatecIndex;

    public PenButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Float components give opaque black, with alpha 1 and red, green and blue at 0.
        this.penStrokeColor = Color.argb(1.0f, 0.0f, 0.0f, 0.0f);
    }

    public final int getDashType() {
        return this.dashType;
    }

    public final PenType getMode() {
        return this.mode;
    }

    public final int getPenStrokeColor() {
        return this.penStrokeColor;
    }

    public final float getPenStrokeWidth() {
        return this.penStrokeWidth;
    }

    public final int getBrivatecIndex() {
        return this.brivatecIndex;
    }
}
