package com.tonyodev.fetch2;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.Status (the library is not served here): where a
 * download stands.
 */
public enum Status {
    NONE(0),
    QUEUED(1),
    DOWNLOADING(2),
    PAUSED(3),
    COMPLETED(4),
    CANCELLED(5),
    FAILED(6),
    REMOVED(7),
    DELETED(8),
    ADDED(9);

    public final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
