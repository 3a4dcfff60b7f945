package com.tonyodev.fetch2;

import com.tonyodev.fetch2.fetch.FetchImpl;
import com.tonyodev.fetch2core.Func;

import java.util.List;
import java.util.Set;

import kotlin.Pair;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.Fetch (the library is not served here): the download
 * manager of one namespace. Requests are downloaded over HTTP into their files on worker threads;
 * listeners and callbacks are called on the main thread.
 */
public interface Fetch {
    /**
     * Fetch2's Fetch also declares pause, resume, retry and many more calls, absent here.
     */
    String getNamespace();

    boolean isClosed();

    /** Queues the requests; func receives each request with Error.NONE, or the reason it was not queued. */
    Fetch enqueue(List<Request> requests, Func<List<Pair<Request, Error>>> func);

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    /** Drops a download from Fetch, stopping it if it runs; its file stays. */
    Fetch remove(int id);

    /** Drops a download from Fetch, stopping it if it runs, and deletes its file. */
    Fetch delete(int id);

    Fetch cancel(int id);

    /** Deletes every download of the group, as delete does for one. */
    Fetch deleteGroup(int groupId);

    /** Cancels every download of this namespace that is queued or running. */
    Fetch cancelAll();

    Fetch getDownload(int id, Func<Download> func);

    Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    /** A copy of the listeners now attached. */
    Set<FetchListener> getListenerSet();

    void close();

    /**
     * Fetch2's Fetch.Impl also offers getDefaultInstance and setDefaultInstanceConfiguration,
     * absent here.
     */
    final class Impl {
        private Impl() {
        }

        /** The Fetch of the configuration's namespace, made on first use (again after it was closed). */
        public static Fetch getInstance(FetchConfiguration fetchConfiguration) {
            return FetchImpl.getInstance(fetchConfiguration);
        }
    }
}
