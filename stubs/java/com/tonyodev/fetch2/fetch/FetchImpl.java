package com.tonyodev.fetch2.fetch;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchGroup;
import com.tonyodev.fetch2.FetchGroupListener;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.DownloadBlockInfo;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Pair;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.fetch.FetchImpl (the library is not served here): one
 * namespace's downloads, kept in memory. Each queued request is fetched with HttpURLConnection on a
 * worker thread (as many at once as the configuration's concurrent limit) and written into its
 * file; the listeners hear added, queued, started, progress (at most once per reporting interval),
 * completed or error, and removed, deleted or cancelled, on the main thread, group listeners also
 * with the download's group.
 */
public final class FetchImpl implements Fetch {
    private static final Map<String, FetchImpl> INSTANCES = new HashMap<>();

    private final FetchConfiguration configuration;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final Map<Integer, DownloadInfo> downloads = new LinkedHashMap<>();
    private final Map<Integer, Future<?>> running = new HashMap<>();
    private final Set<FetchListener> listeners = new LinkedHashSet<>();
    private volatile boolean closed;

    private FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
        int threads = Math.max(1, configuration.concurrentLimit);
        this.executor = Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, "fetch-" + configuration.namespace);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static Fetch getInstance(FetchConfiguration configuration) {
        synchronized (INSTANCES) {
            FetchImpl fetch = INSTANCES.get(configuration.namespace);
            if (fetch == null || fetch.closed) {
                fetch = new FetchImpl(configuration);
                INSTANCES.put(configuration.namespace, fetch);
            }
            return fetch;
        }
    }

    @Override
    public String getNamespace() {
        return configuration.namespace;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("This fetch instance has been closed. Create a new instance using the builder.");
        }
    }

    @Override
    public Fetch enqueue(List<Request> requests, Func<List<Pair<Request, Error>>> func) {
        throwIfClosed();
        List<Pair<Request, Error>> results = new ArrayList<>();
        List<DownloadInfo> queued = new ArrayList<>();
        synchronized (downloads) {
            for (Request request : requests) {
                DownloadInfo existing = downloads.get(request.getId());
                if (existing != null && (existing.status == Status.QUEUED || existing.status == Status.DOWNLOADING)) {
                    results.add(new Pair<>(request, Error.REQUEST_ALREADY_EXIST));
                    continue;
                }
                DownloadInfo info = toDownloadInfo(request);
                info.status = Status.QUEUED;
                downloads.put(info.id, info);
                queued.add(info);
                results.add(new Pair<>(request, Error.NONE));
            }
        }
        for (DownloadInfo info : queued) {
            Download snapshot = info.copy();
            notifyListeners(snapshot, (l, g) -> {
                l.onAdded(snapshot);
                l.onQueued(snapshot, false);
                if (g != null) {
                    FetchGroup group = groupOf(snapshot.getGroup());
                    g.onAdded(snapshot.getGroup(), snapshot, group);
                    g.onQueued(snapshot.getGroup(), snapshot, false, group);
                }
            });
        }
        synchronized (downloads) {
            for (DownloadInfo info : queued) {
                running.put(info.id, executor.submit(() -> download(info)));
            }
        }
        if (func != null) {
            uiHandler.post(() -> func.call(results));
        }
        return this;
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        List<Request> list = new ArrayList<>();
        list.add(request);
        return enqueue(list, results -> {
            Error error = results.get(0).getSecond();
            if (error == Error.NONE) {
                if (func != null) {
                    func.call(request);
                }
            } else if (func2 != null) {
                func2.call(error);
            }
        });
    }

    private DownloadInfo toDownloadInfo(Request request) {
        DownloadInfo info = new DownloadInfo();
        info.id = request.getId();
        info.namespace = configuration.namespace;
        info.url = request.getUrl();
        info.file = request.getFile();
        info.group = request.getGroupId();
        info.headers = new LinkedHashMap<>(request.getHeaders());
        info.extras = request.getExtras();
        info.tag = request.getTag();
        return info;
    }

    /** Whether info is still the live record of its id and still wanted. */
    private boolean isActive(DownloadInfo info) {
        synchronized (downloads) {
            return downloads.get(info.id) == info && (info.status == Status.QUEUED || info.status == Status.DOWNLOADING);
        }
    }

    private void download(DownloadInfo info) {
        if (!isActive(info)) {
            return;
        }
        info.status = Status.DOWNLOADING;
        // The whole file is one block covering every byte, so onStarted always reports a single
        // block; Fetch2 can split a file into several blocks fetched in parallel when its parallel
        // downloader is chosen.
        DownloadBlockInfo block = new DownloadBlockInfo();
        block.downloadId = info.id;
        block.blockPosition = 0;
        block.startByte = 0;
        Download started = info.copy();
        List<DownloadBlock> blocks = Collections.singletonList(block);
        notifyListeners(started, (l, g) -> {
            l.onStarted(started, blocks, 1);
            if (g != null) {
                g.onStarted(started.getGroup(), started, blocks, 1, groupOf(started.getGroup()));
            }
        });

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.url).openConnection();
            connection.setConnectTimeout(configuration.connectTimeoutMillis);
            connection.setReadTimeout(configuration.readTimeoutMillis);
            connection.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> header : info.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                fail(info, code == HttpURLConnection.HTTP_NOT_FOUND ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL,
                        new IOException("HTTP " + code + " for " + info.url));
                return;
            }
            info.total = connection.getContentLengthLong();
            block.endByte = info.total > 0 ? info.total - 1 : -1;
            File file = new File(info.file);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                fail(info, Error.FILE_NOT_CREATED, new IOException("cannot create " + parent));
                return;
            }
            long startedAt = System.currentTimeMillis();
            long lastReport = startedAt;
            // The file is always opened from its start and overwritten, and no Range header is
            // sent, so every run begins again at byte 0; Fetch2 instead resumes from the bytes
            // already written.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (!isActive(info)) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    info.downloaded += read;
                    block.downloadedBytes = info.downloaded;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= configuration.progressReportingIntervalMillis) {
                        lastReport = now;
                        long elapsed = Math.max(1, now - startedAt);
                        long bytesPerSecond = info.downloaded * 1000 / elapsed;
                        long eta = info.total > 0 && bytesPerSecond > 0 ? (info.total - info.downloaded) * 1000 / bytesPerSecond : -1;
                        Download progress = info.copy();
                        notifyListeners(progress, (l, g) -> {
                            l.onProgress(progress, eta, bytesPerSecond);
                            if (g != null) {
                                g.onProgress(progress.getGroup(), progress, eta, bytesPerSecond, groupOf(progress.getGroup()));
                            }
                        });
                    }
                }
            }
            if (info.downloaded == 0 && info.total != 0) {
                fail(info, Error.EMPTY_RESPONSE_FROM_SERVER, new IOException("empty response from " + info.url));
                return;
            }
            synchronized (downloads) {
                if (!isActive(info)) {
                    return;
                }
                info.total = info.downloaded;
                info.status = Status.COMPLETED;
                running.remove(info.id);
            }
            Download completed = info.copy();
            notifyListeners(completed, (l, g) -> {
                l.onCompleted(completed);
                if (g != null) {
                    g.onCompleted(completed.getGroup(), completed, groupOf(completed.getGroup()));
                }
            });
        } catch (SocketTimeoutException e) {
            fail(info, Error.CONNECTION_TIMED_OUT, e);
        } catch (UnknownHostException e) {
            fail(info, Error.UNKNOWN_HOST, e);
        } catch (FileNotFoundException e) {
            fail(info, new File(info.file).exists() ? Error.UNKNOWN_IO_ERROR : Error.FILE_NOT_CREATED, e);
        } catch (IOException e) {
            fail(info, Error.UNKNOWN_IO_ERROR, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(DownloadInfo info, Error error, Throwable throwable) {
        synchronized (downloads) {
            if (!isActive(info)) {
                return;
            }
            info.status = Status.FAILED;
            info.error = error;
            running.remove(info.id);
        }
        Download failed = info.copy();
        notifyListeners(failed, (l, g) -> {
            l.onError(failed, error, throwable);
            if (g != null) {
                g.onError(failed.getGroup(), failed, error, throwable, groupOf(failed.getGroup()));
            }
        });
    }

    @Override
    public Fetch remove(int id) {
        return drop(id, Status.REMOVED, false);
    }

    @Override
    public Fetch delete(int id) {
        return drop(id, Status.DELETED, true);
    }

    @Override
    public Fetch cancel(int id) {
        return drop(id, Status.CANCELLED, false);
    }

    @Override
    public Fetch cancelAll() {
        List<Integer> active = new ArrayList<>();
        synchronized (downloads) {
            for (DownloadInfo info : downloads.values()) {
                if (info.status == Status.QUEUED || info.status == Status.DOWNLOADING) {
                    active.add(info.id);
                }
            }
        }
        for (int id : active) {
            cancel(id);
        }
        return this;
    }

    @Override
    public Fetch deleteGroup(int groupId) {
        for (Download download : groupOf(groupId).getDownloads()) {
            delete(download.getId());
        }
        return this;
    }

    /** Stops the download if it runs; REMOVED and DELETED also forget it, DELETED deletes its file. */
    private Fetch drop(int id, Status status, boolean deleteFile) {
        throwIfClosed();
        DownloadInfo info;
        synchronized (downloads) {
            info = downloads.get(id);
            if (info == null) {
                return this;
            }
            Future<?> future = running.remove(id);
            if (future != null) {
                future.cancel(false);
            }
            info.status = status;
            if (status != Status.CANCELLED) {
                downloads.remove(id);
            }
        }
        if (deleteFile) {
            new File(info.file).delete();
        }
        Download dropped = info.copy();
        FetchGroup group = groupOf(dropped.getGroup());
        notifyListeners(dropped, (l, g) -> {
            if (status == Status.REMOVED) {
                l.onRemoved(dropped);
                if (g != null) {
                    g.onRemoved(dropped.getGroup(), dropped, group);
                }
            } else if (status == Status.DELETED) {
                l.onDeleted(dropped);
                if (g != null) {
                    g.onDeleted(dropped.getGroup(), dropped, group);
                }
            } else {
                l.onCancelled(dropped);
                if (g != null) {
                    g.onCancelled(dropped.getGroup(), dropped, group);
                }
            }
        });
        return this;
    }

    @Override
    public Fetch getDownload(int id, Func<Download> func) {
        throwIfClosed();
        Download download;
        synchronized (downloads) {
            DownloadInfo info = downloads.get(id);
            download = info == null ? null : info.copy();
        }
        uiHandler.post(() -> func.call(download));
        return this;
    }

    @Override
    public Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func) {
        throwIfClosed();
        List<Download> list = groupOf(groupId).getDownloads();
        uiHandler.post(() -> func.call(list));
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        throwIfClosed();
        synchronized (listeners) {
            listeners.add(listener);
        }
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        throwIfClosed();
        synchronized (listeners) {
            listeners.remove(listener);
        }
        return this;
    }

    @Override
    public Set<FetchListener> getListenerSet() {
        synchronized (listeners) {
            return new LinkedHashSet<>(listeners);
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        executor.shutdownNow();
        synchronized (listeners) {
            listeners.clear();
        }
        synchronized (INSTANCES) {
            if (INSTANCES.get(configuration.namespace) == this) {
                INSTANCES.remove(configuration.namespace);
            }
        }
    }

    private FetchGroup groupOf(int groupId) {
        List<Download> list = new ArrayList<>();
        synchronized (downloads) {
            for (DownloadInfo info : downloads.values()) {
                if (info.group == groupId) {
                    list.add(info.copy());
                }
            }
        }
        return new Group(groupId, configuration.namespace, list);
    }

    private interface Event {
        void send(FetchListener listener, FetchGroupListener groupListener);
    }

    /** Posts the event to the main thread for each listener attached when it runs there. */
    private void notifyListeners(Download download, Event event) {
        uiHandler.post(() -> {
            for (FetchListener listener : getListenerSet()) {
                event.send(listener, listener instanceof FetchGroupListener ? (FetchGroupListener) listener : null);
            }
        });
    }

    private static final class Group implements FetchGroup {
        private final int id;
        private final String namespace;
        private final List<Download> downloads;

        Group(int id, String namespace, List<Download> downloads) {
            this.id = id;
            this.namespace = namespace;
            this.downloads = Collections.unmodifiableList(downloads);
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getNamespace() {
            return namespace;
        }

        @Override
        public List<Download> getDownloads() {
            return downloads;
        }

        @Override
        public List<Download> getCompletedDownloads() {
            List<Download> completed = new ArrayList<>();
            for (Download download : downloads) {
                if (download.getStatus() == Status.COMPLETED) {
                    completed.add(download);
                }
            }
            return completed;
        }

        @Override
        public int getGroupDownloadProgress() {
            if (downloads.isEmpty()) {
                return -1;
            }
            int sum = 0;
            for (Download download : downloads) {
                int progress = download.getProgress();
                if (progress < 0) {
                    return -1;
                }
                sum += progress;
            }
            return sum / downloads.size();
        }
    }
}
