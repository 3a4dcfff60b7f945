package com.tonyodev.fetch2core;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2core.Reason (the library is not served here): why a
 * FetchObserver is told about a download.
 */
public enum Reason {
    NOT_SPECIFIED,
    DOWNLOAD_ADDED,
    DOWNLOAD_QUEUED,
    DOWNLOAD_STARTED,
    DOWNLOAD_PROGRESS_CHANGED,
    DOWNLOAD_COMPLETED,
    DOWNLOAD_REMOVED,
    DOWNLOAD_DELETED,
    DOWNLOAD_ERROR,
    OBSERVER_ATTACHED
}
