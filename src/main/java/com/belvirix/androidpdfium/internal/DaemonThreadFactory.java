/*
 * Supplies threads for the single-thread executor in DefaultDispatcherProvider by delegating to
 * its daemon-thread helper.
 */
package com.belvirix.androidpdfium.internal;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        return DefaultDispatcherProvider.createDaemonThread(r);
    }
}
