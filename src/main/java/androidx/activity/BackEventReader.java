/*
 * Wraps the platform BackEvent constructor and getters in one shared instance, INSTANCE, with one
 * method per value. BackEventCompat reads all four values through it, and newBackEvent takes those
 * same values in constructor order.
 */
package androidx.activity;

import android.window.BackEvent;

public final class BackEventReader {
    public static final BackEventReader INSTANCE = new BackEventReader();

    public final BackEvent newBackEvent(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public final float readProgress(BackEvent backEvent) {
        return backEvent.getProgress();
    }

    public final int readSwipeEdge(BackEvent backEvent) {
        return backEvent.getSwipeEdge();
    }

    public final float readTouchX(BackEvent backEvent) {
        return backEvent.getTouchX();
    }

    public final float readTouchY(BackEvent backEvent) {
        return backEvent.getTouchY();
    }
}
