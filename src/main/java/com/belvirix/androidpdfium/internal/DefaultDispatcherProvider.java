/*
 * Implements DispatcherProvider by returning the standard kotlinx Dispatchers for default, IO,
 * main and unconfined work, plus one process-wide single-thread dispatcher. That dispatcher is
 * built in the static initializer from a single-thread executor whose thread comes from
 * DaemonThreadFactory. Work sent to it therefore runs in submission order on one daemon thread,
 * which does not keep the JVM alive. singleThread() and Companion.getSingleThread return the same
 * instance.
 */
package com.belvirix.androidpdfium.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl;

public final class DefaultDispatcherProvider implements DispatcherProvider {

    public static final Companion Companion = new Companion();

    /**
     * Shared by every provider instance and created once when the class loads; nothing here shuts
     * it down.
     */
    private static final ExecutorCoroutineDispatcher singleThread;

    @Override // com.belvirix.androidpdfium.internal.DispatcherProvider
    public CoroutineDispatcher default_() {
        CoroutineDispatcher default_ = Dispatchers.getDefault();
        return default_;
    }

    @Override // com.belvirix.androidpdfium.internal.DispatcherProvider
    public CoroutineDispatcher io() {
        CoroutineDispatcher io = Dispatchers.getIO();
        return io;
    }

    @Override // com.belvirix.androidpdfium.internal.DispatcherProvider
    public CoroutineDispatcher main() {
        CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
        CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        return mainDispatcher;
    }

    @Override // com.belvirix.androidpdfium.internal.DispatcherProvider
    public ExecutorCoroutineDispatcher singleThread() {
        return singleThread;
    }

    @Override // com.belvirix.androidpdfium.internal.DispatcherProvider
    public CoroutineDispatcher unconfined() {
        CoroutineDispatcher unconfined = Dispatchers.getUnconfined();
        return unconfined;
    }

    public static Thread createDaemonThread(Runnable r) {
        return newDaemonThread(r);
    }

    public static final class Companion {
        private Companion() {
        }

        public final ExecutorCoroutineDispatcher getSingleThread() {
            return DefaultDispatcherProvider.singleThread;
        }
    }

    static {
        // The executor creates its thread lazily through the factory, so that thread is a daemon
        // from the start.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());
        singleThread = new ExecutorCoroutineDispatcherImpl(newSingleThreadExecutor);
    }

    /**
     * The daemon flag is set before the thread is started, which Thread requires; setting it after
     * start throws IllegalThreadStateException.
     */
    private static final Thread newDaemonThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    }
}
