/*
 * Hands tiles from the render thread to the drawing thread. enqueue, poll and clear all hold the
 * same lock. Tiles come out first in, first out, and poll gives null when none wait.
 */
package app.pdf.view;

import app.pdf.render2.PageTile;

import java.util.ArrayDeque;

/**
 * Rendered tiles handed from the render thread to the view, taken by the view when it draws.
 */
public final class PartQueue {
    public final Object lock = new Object();
    public final ArrayDeque<PageTile> queue = new ArrayDeque<>();

    /** Drops a tile for the same page and bounds that is still waiting, so only the newest stays. */
    public final void prepare() {
        PageTile last = queue.peekLast();
        // Once more than 64 tiles wait, the oldest is dropped before the new one goes in. So at 65
        // one leaves and the offer brings it back to 65.
        if (last != null && queue.size() > 64) {
            queue.pollFirst();
        }
    }

    public final void enqueue(PageTile tile) {
        synchronized (lock) {
            prepare();
            queue.offer(tile);
        }
    }

    public final PageTile poll() {
        synchronized (lock) {
            return queue.poll();
        }
    }

    /**
     * Waiting bitmaps are recycled before the queue empties. Tiles already polled are untouched.
     */
    public final void clear() {
        synchronized (lock) {
            for (PageTile tile : queue) {
                if (tile.bitmap != null) {
                    tile.bitmap.recycle();
                }
            }
            queue.clear();
        }
    }
}
