/*
 * A ViewPager that turns off user swiping until setSwipePagingEnabled(true) is called, and that
 * never changes pages on left, right or tab key presses. The constructor uses reflection to
 * replace ViewPager's private mScroller with a FixedDurationScroller set to 400 ms with a
 * decelerate curve. As a result, every scrolled page change takes that same time, whatever
 * distance or duration ViewPager requests.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.loginFlow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public final class DMCLoginFlowPager extends ViewPager {
    /**
     * Defaults to false. Both touch handlers read it, so touch paging stays off until it is set to
     * true.
     */
    public boolean swipePagingEnabled;

    /**
     * Uses its own duration field for every scroll. That field is 0 until it is assigned, so an
     * unassigned instance scrolls instantly.
     */
    public static final class FixedDurationScroller extends Scroller {
        public int duration;

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is discarded, including the one ViewPager computes for smooth
            // scrolls. The fixed field value is used instead.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }
    }

    public DMCLoginFlowPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Swap the pager's internal scroller for one with a fixed scroll duration; failures are ignored.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller fixedDurationScroller = new FixedDurationScroller(getContext(), new DecelerateInterpolator());
            // Scroller durations are in milliseconds, so each page change takes 400 ms.
            fixedDurationScroller.duration = 400;
            field.set(this, fixedDurationScroller);
        } catch (Exception unused) {
        }
    }

    // Left/right arrow and tab key presses must not change the page.
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_TAB) {
                // Returning true reports the key as handled, so ViewPager's own arrow and tab
                // paging never runs.
                return true;
            }
        }
        return super.executeKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // When disabled, returning false means the pager never steals a gesture, so children still
        // get their touches.
        if (this.swipePagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.swipePagingEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        // Returning false declines the gesture, so the pager cannot be dragged to another page.
        return false;
    }

    public final void setSwipePagingEnabled(boolean enabled) {
        this.swipePagingEnabled = enabled;
    }
}
