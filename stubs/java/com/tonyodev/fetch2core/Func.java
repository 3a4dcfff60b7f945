package com.tonyodev.fetch2core;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2core.Func (the library is not served here): the
 * callback that receives the result of a Fetch call, on the main thread.
 */
public interface Func<R> {
    void call(R result);
}
