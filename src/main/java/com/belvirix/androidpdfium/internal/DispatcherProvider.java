package com.belvirix.androidpdfium.internal;

import coroutines.CoroutineDispatcher;
import coroutines.ExecutorCoroutineDispatcher;

/**
 * Abstracts dispatcher choice so callers do not hard-code Dispatchers; the default implementation
 * shares one singleThread dispatcher.
 */
public interface DispatcherProvider {
    CoroutineDispatcher default_();

    CoroutineDispatcher io();

    CoroutineDispatcher main();

    ExecutorCoroutineDispatcher singleThread();

    CoroutineDispatcher unconfined();
}
