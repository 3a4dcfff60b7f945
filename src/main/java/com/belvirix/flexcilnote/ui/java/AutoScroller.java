/*
 * Repeats a fixed vertical step on the main thread for as long as isScrolling stays set.
 * startScroll sets the direction and posts step, which reports one step and reposts itself every
 * 16 ms. Clearing isScrolling ends the loop at the next step, which then calls onDragStopped once
 * and posts nothing more.
 */
package com.belvirix.flexcilnote.ui.java;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Scrolls a list step by step while a dragged item is held near its top or bottom edge. UP moves
 * the content up (the list scrolls towards its end), DOWN towards its start. Each step is passed
 * to the listener until isScrolling is cleared, then the listener is told the scrolling stopped.
 */
public final class AutoScroller {
    public enum ScrollDirection {
        UP,
        DOWN
    }

    public interface AutoScrollListener {
        void onDragScroll(int dx, int dy);

        void onDragStopped();
    }

    private static final long STEP_DELAY_MS = 16L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AutoScrollListener listener;
    private final int stepPixels;
    public boolean isScrolling;
    private ScrollDirection direction = ScrollDirection.UP;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!isScrolling) {
                listener.onDragStopped();
                return;
            }
            listener.onDragScroll(0, direction == ScrollDirection.UP ? stepPixels : -stepPixels);
            handler.postDelayed(this, STEP_DELAY_MS);
        }
    };

    public AutoScroller(Context context, AutoScrollListener listener) {
        this.listener = listener;
        // Eight density-independent pixels, at least 1: a density of 2.0 gives 16 px.
        this.stepPixels = Math.max(1, (int) (8 * context.getResources().getDisplayMetrics().density));
    }

    public void startScroll(ScrollDirection direction) {
        this.direction = direction;
        // While a loop is running, only the direction changes, and the loop picks it up on its
        // next step.
        if (this.isScrolling) {
            return;
        }
        this.isScrolling = true;
        // Keeps at most one step queued.
        this.handler.removeCallbacks(this.step);
        this.handler.post(this.step);
    }
}
