/*
 * Lets callers take default, IO, main, single-thread and unconfined coroutine dispatchers from one
 * injectable source instead of hard-coding Dispatchers.
 */
package com.belvirix.androidpdfium.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public interface DispatcherProvider {
    CoroutineDispatcher default_();

    CoroutineDispatcher io();

    CoroutineDispatcher main();

    ExecutorCoroutineDispatcher singleThread();

    CoroutineDispatcher unconfined();
}
