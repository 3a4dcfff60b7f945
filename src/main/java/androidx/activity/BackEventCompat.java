/*
 * Copies a platform BackEvent's touch position, progress and swipe edge into final fields through
 * the shared BackEventReader. Later code can then read the values without going back to the event,
 * and toString prints all four.
 */
package androidx.activity;

import android.window.BackEvent;

public final class BackEventCompat {

    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;

    public BackEventCompat(BackEvent backEvent) {
        BackEventReader reader = BackEventReader.INSTANCE;
        float touchX = reader.readTouchX(backEvent);
        float touchY = reader.readTouchY(backEvent);
        float progress = reader.readProgress(backEvent);
        int swipeEdge = reader.readSwipeEdge(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + '}';
    }
}
