package com.tonyodev.fetch2core;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2core.FetchObserver (the library is not served here):
 * told when the observed data changes.
 */
public interface FetchObserver<T> {
    void onChanged(T data, Reason reason);
}
