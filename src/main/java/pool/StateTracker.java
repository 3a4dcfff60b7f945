/*
 * Holds a volatile in-pool flag, so a write on one thread is seen by reads on any other.
 */
package pool;

/**
 * Pool state of a pooled object.
 */
public final class StateTracker {
    private StateTracker() {
    }

    public static final class State {
        /** True while the object sits in its pool and must not be used. */
        public volatile boolean inPool;
    }
}
