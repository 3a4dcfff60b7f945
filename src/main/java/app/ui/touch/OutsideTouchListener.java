/*
 * Passes touches that fall outside a dialog's content to the dialog so it can react to outside
 * touches. The content rectangle is shifted by the inset's left and top; for example, content at
 * (0,0) sized 300 by 200 with insets 16 and 24 gives (16,24,316,224). Touches inside return false
 * and go on as normal. Outside, ACTION_UP is rewritten to ACTION_OUTSIDE. Below API level 28 the
 * copy instead becomes ACTION_DOWN at minus slop minus one on both axes, a point past the window
 * edge.
 */
package app.ui.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        this.insetLeft = insets.left;
        this.insetTop = insets.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        int left = contentView.getLeft() + this.insetLeft;
        int right = contentView.getWidth() + left;
        int top = contentView.getTop() + this.insetTop;
        RectF area = new RectF(left, top, right, contentView.getHeight() + top);
        if (area.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        // A copy is changed so the original event passed in stays untouched.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == 1) {
            event.setAction(4);
        }
        if (Build.VERSION.SDK_INT < 28) {
            event.setAction(0);
            int i = -this.touchSlop;
            event.setLocation(i - 1, i - 1);
        }
        view.performClick();
        return this.dialog.onTouchEvent(event);
    }
}
