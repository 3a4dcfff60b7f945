/*
 * Shows the current zoom as a percentage together with a scale-lock toggle. onFinishInflate binds
 * the child views that the other methods update; before that they are null and their updates are
 * skipped. The layout fades in through setLockVisible and hides through a shared runnable posted
 * on the main-thread handler. Taps arrive as stroke events: a segment that starts inside the lock
 * container flips the stored lock flag for the popup note or the main view, chosen by
 * isInPopupNote, and restarts the hide timer.
 */
package com.belvirix.flexcilnote.miveVia;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ViewActionRunnable;

import app.constants.LayoutMetrics;
import app.settings.AppSettings;
import gesture.StrokeListener;

import com.belvirix.flexcilnote.dmc.R;

public final class ScaleLockLayout extends RelativeLayout implements StrokeListener {
    public static final int defaultValue = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance is kept so that removeCallbacks can find and cancel the exact runnable
     * that scheduleHide posted.
     */
    public final ViewActionRunnable hideRunnable = new ViewActionRunnable(18,this);
    public View topMarginView;
    public LinearLayout lockContainer;
    public ImageButton lockIconButton;
    public TextView scaleValueText;
    public boolean isInPopupNote;
    public int touchStartToolType;

    public final void scheduleHide(long delayMs) {
        this.handler.postDelayed(this.hideRunnable, delayMs);
    }

    /**
     * Returns false whenever the layout is invisible or gone, so a tap never toggles a hidden
     * lock.
     */
    public final boolean hitTestLock(PointF point) {
        if (this.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            // Shifts the point by the view's position in its parent. For example, (120, 80) with
            // the layout at (100, 50) becomes (20, 30), which is then truncated to ints for the
            // rectangle test.
            PointF localPoint = new PointF(point.x - this.getX(), point.y - this.getY());
            Rect localRect = LayoutMetrics.getRectInContentLayout(this.lockContainer);
            return localRect.contains((int)localPoint.x, (int)localPoint.y);
        }
    }

    /**
     * The flag only shows or hides the top margin. The layout itself is always shown and any
     * pending hide is cancelled, so it stays up until the next scheduleHide.
     */
    public final void setLockVisible(boolean visible) {
        if (visible) {
            View topMargin = this.topMarginView;
            if (topMargin != null) {
                topMargin.setVisibility(View.VISIBLE);
            }
        } else {
            View topMargin = this.topMarginView;
            if (topMargin != null) {
                topMargin.setVisibility(View.GONE);
            }
        }

        this.handler.removeCallbacks(this.hideRunnable);
        // An already visible layout is left as it is, so repeated calls don't restart the fade
        // from transparent.
        if (this.getVisibility() == View.VISIBLE) {
            return;
        }

        this.setAlpha(0.0F);
        this.setVisibility(View.VISIBLE);
        this.animate().alpha(1.0F).setDuration(250L).setInterpolator(new AccelerateInterpolator()).start();
    }

    public final void updateScaleDisplay(float scale, boolean canZoomOut) {
        // The factor is scaled and truncated: 1.25 gives "125%" and 0.999 gives "99%".
        String scaleText = String.format("%d%%", (int)(scale * 100));
        TextView valueText = this.scaleValueText;
        if (valueText != null) {
            valueText.setText(scaleText);
        }

        View container = this.lockContainer;
        if (container != null) {
            container.setSelected(canZoomOut);
        }

        boolean isLocked = AppSettings.viewSettings.isLockScale(this.isInPopupNote);
        View lockIcon = this.lockIconButton;
        if (lockIcon != null) {
            lockIcon.setSelected(isLocked);
        }

        this.invalidate();
    }

    @Override
    public final void onStrokeSegment(PointF startPoint, PointF endPoint) {
        if (this.hitTestLock(startPoint)) {
            boolean isLocked = AppSettings.viewSettings.isLockScale(this.isInPopupNote);
            // Reads the flag back after storing its inverse, so the icon shows the value that was
            // actually saved.
            AppSettings.viewSettings.setLockScale(this.isInPopupNote, !isLocked);
            isLocked = AppSettings.viewSettings.isLockScale(this.isInPopupNote);
            View lockIcon = this.lockIconButton;
            if (lockIcon != null) {
                lockIcon.setSelected(isLocked);
            }

            // Cancelling first keeps a single pending hide, which fires 2.4 seconds after the last
            // toggle.
            this.handler.removeCallbacks(this.hideRunnable);
            this.scheduleHide(2400L);
        }

    }

    @Override
    public final void onStrokePoint(int toolType, PointF viewPoint, PointF contentPoint) {
        this.touchStartToolType = toolType;
    }

    @Override
    public final void onStrokeMove(PointF viewPoint, PointF contentPoint) {
    }

    @Override
    public final void onStrokeCancel() {
    }

    @Override
    public int getTouchStartToolType() {
        return this.touchStartToolType;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View view = this.findViewById(R.id.id_lockscale_topmargin);
        this.topMarginView = view instanceof View ? view : null;
        view = this.findViewById(R.id.id_lockcontainer);
        this.lockContainer = view instanceof LinearLayout ? (LinearLayout)view : null;
        view = this.findViewById(R.id.id_lockicon_btn);
        this.lockIconButton = view instanceof ImageButton ? (ImageButton)view : null;
        view = this.findViewById(R.id.id_scale_value);
        this.scaleValueText = view instanceof TextView ? (TextView)view : null;
    }

    public final void setIsInPopupNote(boolean isInPopupNote) {
        this.isInPopupNote = isInPopupNote;
    }

    public ScaleLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
