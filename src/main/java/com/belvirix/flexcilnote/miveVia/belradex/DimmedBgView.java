/*
 * A full-area view that hands each touch to one replaceable listener; the listener's answer
 * decides whether the touch is consumed.
 */
package com.belvirix.flexcilnote.miveVia.belradex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class DimmedBgView extends View {

    public interface DimmedTouchListener {
        boolean onDimmedTouch();
    }

    public DimmedTouchListener dimmedTouchListener;

    public DimmedBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // With no listener set, the touch is reported as unhandled and is not consumed.
        DimmedTouchListener listener = this.dimmedTouchListener;
        return listener != null && listener.onDimmedTouch();
    }

    public final void setDimmedTouchListener(DimmedTouchListener listener) {
        this.dimmedTouchListener = listener;
    }
}
