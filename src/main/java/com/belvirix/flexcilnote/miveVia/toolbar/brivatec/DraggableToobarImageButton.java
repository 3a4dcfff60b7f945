/*
 * An image button that, after a long click, forwards every later touch event to a separate
 * listener until the finger is lifted. The button still handles each event normally. The
 * long-click listener set after inflation raises the flag, onTouchEvent reads it and clears it,
 * and setOnLongPressedTouchListener supplies the target listener.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.brivatec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public final class DraggableToobarImageButton extends AppCompatImageButton {
    public boolean longPressed;
    public OnTouchListener onLongPressedTouchListener;

    public DraggableToobarImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                DraggableToobarImageButton.this.longPressed = true;
                // Returning true consumes the long click, so the button performs no regular click
                // when the finger is lifted.
                return true;
            }
        });
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // after a long press, touch events are forwarded until the finger is lifted
        if (this.longPressed && event != null) {
            OnTouchListener onTouchListener = this.onLongPressedTouchListener;
            if (onTouchListener != null) {
                onTouchListener.onTouch(this, event);
            }
            // Action 1 is MotionEvent.ACTION_UP, so the flag clears only after the up event itself
            // has been forwarded.
            if (event.getAction() == 1) {
                this.longPressed = false;
            }
        }
        // Each event also reaches the superclass, so pressed state and long-click detection keep
        // working.
        return super.onTouchEvent(event);
    }

    public final void setOnLongPressedTouchListener(OnTouchListener onTouchListener) {
        this.onLongPressedTouchListener = onTouchListener;
    }
}
