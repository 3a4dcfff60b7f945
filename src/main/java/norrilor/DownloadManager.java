/*
 * Runs groups of downloads through the Fetch library one group at a time and passes their events
 * to a single listener. Callers add QueueItem groups with addToQueue, and startNext enqueues the
 * requests of the item at the head of the queue, marking it so it is not sent twice. The
 * group-aware callbacks in fetchListener read each download's index and category position from its
 * extras. When the file whose index equals the last index completes or fails, they drop its group
 * from the queue and start the next one. The static fetch must be assigned before startNext or
 * onError run.
 */
package norrilor;

import android.util.Log;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchGroup;
import com.tonyodev.fetch2.FetchGroupListener;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Extras;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DownloadManager {
    public static volatile DownloadManager instance;
    /**
     * Shared by all instances and used by startNext and onError with no null check.
     */
    public static Fetch fetch;
    public static boolean initialized;
    public static final Companion Companion = new Companion();

    /**
     * Each callback checks this for null, so leaving it unset only stops the reporting, while the
     * queue handling still runs.
     */
    public DownloadListener listener;

    /**
     * Guards the queue and the isProceeded flags of its items.
     */
    public final Object LOCK_QUEUE = new Object();
    /**
     * The head of this list is the group currently handed to Fetch.
     */
    public final ArrayList<QueueItem> queue = new ArrayList<>();

    /**
     * Only the overloads that take a groupId and FetchGroup do any work; each overload for a
     * single download is empty.
     */
    public final FetchGroupListener fetchListener = new FetchGroupListener() {

        @Override
        public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
        }

        @Override
        public void onAdded(int groupId, Download download, FetchGroup fetchGroup) {
            Log.d("DMC", "onAdded " + groupId + " " + download.getId());

            Extras extras = download.getExtras();
            // The value -1 is reported when the download carries no category position.
            int categoryPosition = extras.getInt("EXTRA_CATEGORY_POSITION", -1);

            if (listener != null) {
                listener.onAdded(categoryPosition, groupId, download);
            }
        }

        @Override
        public void onError(Download download, Error error, Throwable throwable) {
        }

        @Override
        public void onStarted(Download download, List<? extends DownloadBlock> list, int totalBlocks) {
        }

        @Override
        public void onProgress(Download download, long etaInMillis, long downloadedBytesPerSecond) {
        }

        @Override
        public void onAdded(Download download) {
        }

        @Override
        public void onProgress(int groupId, Download download, long etaInMillis, long downloadedBytesPerSecond, FetchGroup group) {
            int progress = download.getProgress();
            // Values below 1, including 0 and negatives, become 1.
            if (progress < 1) progress = 1;

            Extras extras = download.getExtras();
            int currentIndex = extras.getInt("EXTRA_CURRENT_INDEX", -1);
            // When the extras are missing, the file is treated as index -1 of a group whose last
            // index is 100.
            int lastIndex = extras.getInt("EXTRA_LAST_INDEX", 100);
            int categoryPosition = extras.getInt("EXTRA_CATEGORY_POSITION", -1);

            // Each file is an equal share of the group's overall progress
            double fileProgress = (double) progress / 100 * ((double) 100 / (double) (lastIndex + 1));
            // Worked example: with lastIndex 4 each file is a fifth of the group, so file index 2
            // at 50% gives 10 + 2*20 = 50 overall.
            double totalProgress = fileProgress + currentIndex * ((double) 100 / (double) (lastIndex + 1));

            if (listener != null) {
                // NaN can arise only when lastIndex is -1: the share 100 / 0 is infinite, so a
                // currentIndex of 0 or below gives NaN and this throws. A positive currentIndex
                // gives infinity, which is clamped to Integer.MAX_VALUE.
                if (Double.isNaN(totalProgress)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                // The value is clamped to the int range and then rounded to the nearest int, with
                // halves rounding up, so 49.5 is sent as 50.
                listener.onProgress(categoryPosition, groupId, download,
                        totalProgress > Integer.MAX_VALUE ? Integer.MAX_VALUE
                                : totalProgress < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(totalProgress));
            }
        }

        @Override
        public void onCompleted(int groupId, Download download, FetchGroup group) {
            Log.d("DMC", "onCompleted groupId " + groupId + " downloadId " + download.getId());

            if (listener != null)
                listener.onCompleted(download);

            // Each finished file is reported. The group counts as finished only when this file's
            // currentIndex equals lastIndex.
            Extras extras = download.getExtras();
            int currentIndex = extras.getInt("EXTRA_CURRENT_INDEX", -1);
            int lastIndex = extras.getInt("EXTRA_LAST_INDEX", 100);
            int categoryPosition = extras.getInt("EXTRA_CATEGORY_POSITION", -1);

            if (currentIndex == lastIndex) {
                if (listener != null)
                    listener.onGroupCompleted(categoryPosition, groupId, download);
                // The group is removed before startNext runs, because startNext only looks at the
                // head, and a head still marked as proceeded would make it do nothing.
                removeFromQueue(groupId);
                startNext();
            }
        }

        @Override
        public void onQueued(int groupId, Download download, boolean waitingNetwork, FetchGroup group) {
            Log.d("DMC", "onQueued " + groupId + " " + download.getId());
            Extras extras = download.getExtras();
            int categoryPosition = extras.getInt("EXTRA_CATEGORY_POSITION", -1);
            if (listener != null)
                listener.onQueued(download);
        }

        @Override
        public void onDownloadBlockUpdated(int groupId, Download download, DownloadBlock downloadBlock, int totalBlocks, FetchGroup group) {
        }

        @Override
        public void onRemoved(int groupId, Download download, FetchGroup group) {
            Log.e("DMC", "onRemoved");
        }

        @Override
        public void onWaitingNetwork(Download download) {
        }

        @Override
        public void onCompleted(Download download) {
        }

        @Override
        public void onPaused(int groupId, Download download, FetchGroup group) {
            Log.e("DMC", "onPaused");
        }

        @Override
        public void onStarted(int groupId, Download download, List<? extends DownloadBlock> list, int totalBlocks, FetchGroup group) {
        }

        @Override
        public void onPaused(Download download) {
        }

        @Override
        public void onResumed(Download download) {
        }

        @Override
        public void onError(int groupId, Download download, Error error, Throwable throwable, FetchGroup group) {
            Log.e("DMC", "onError");

            // The failed file is deleted from Fetch before it is reported.
            fetch.delete(download.getId());

            Extras extras = download.getExtras();
            int currentIndex = extras.getInt("EXTRA_CURRENT_INDEX", -1);
            int lastIndex = extras.getInt("EXTRA_LAST_INDEX", 100);
            // The name "Unknown" is reported when the extra is absent.
            String pdfName = extras.getString("EXTRA_PDF_NAME", "Unknown");
            boolean isLast = currentIndex == lastIndex;
            int categoryPosition = extras.getInt("EXTRA_CATEGORY_POSITION", -1);

            if (listener != null)
                listener.onError(categoryPosition, groupId, download, isLast, pdfName);

            // As in onCompleted, the queue moves on only when the failed file was the last of its
            // group.
            if (isLast) {
                removeFromQueue(groupId);
                startNext();
            }
        }

        @Override
        public void onDeleted(int groupId, Download download, FetchGroup group) {
            Log.e("DMC", "onDeleted");

            Extras extras = download.getExtras();
            int currentIndex = extras.getInt("EXTRA_CURRENT_INDEX", -1);
            int lastIndex = extras.getInt("EXTRA_LAST_INDEX", 100);
            int categoryPosition = extras.getInt("EXTRA_CATEGORY_POSITION", -1);

            // Unlike onCompleted and onError, this does not remove the group from the queue. If
            // the group is still at the head, it is already marked as proceeded, so startNext
            // enqueues nothing.
            if (currentIndex == lastIndex) {
                if (listener != null)
                    listener.onDeleted(categoryPosition, groupId);
                startNext();
            }
        }

        @Override
        public void onCancelled(Download download) {
        }

        @Override
        public void onRemoved(Download download) {
        }

        @Override
        public void onDeleted(Download download) {
        }

        @Override
        public void onCancelled(int groupId, Download download, FetchGroup group) {
            Log.e("DMC", "onCancelled");
        }

        @Override
        public void onResumed(int groupId, Download download, FetchGroup group) {
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
        }

        @Override
        public void onWaitingNetwork(int groupId, Download download, FetchGroup group) {
            Log.e("DMC", "onWaitingNetwork");
        }
    };

    /**
     * Items are appended under the lock and startNext runs after it is released. If a group is
     * already in progress, the new items wait until that group is removed.
     */
    public final void addToQueue(List<QueueItem> queueItems) {
        synchronized (LOCK_QUEUE) {
            queue.addAll(queueItems);
        }
        startNext();
    }

    /**
     * Returns true if at least one queued item has this groupId.
     */
    public final boolean isQueued(int groupId) {
        synchronized (queue) {
            QueueItem queueItem = null;
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                QueueItem item = (QueueItem) iterator.next();
                if (item.groupId == groupId) {
                    queueItem = item;
                    break;
                }
            }
            return queueItem != null;
        }
    }

    /**
     * Only the first item with this groupId is removed, and an unknown id leaves the queue
     * unchanged.
     */
    public final void removeFromQueue(int groupId) {
        synchronized (LOCK_QUEUE) {
            QueueItem queueItem = null;
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                QueueItem item = (QueueItem) iterator.next();
                if (item.groupId == groupId) {
                    queueItem = item;
                    break;
                }
            }
            if (queueItem != null)
                queue.remove(queueItem);
        }
    }

    // Enqueues the requests of the first queued group unless that group is already in progress
    public final void startNext() {
        QueueItem queueItem;
        synchronized (LOCK_QUEUE) {
            queueItem = CollectionsKt.firstOrNull(queue);
        }
        if (queueItem != null) {
            boolean isProceeded;
            synchronized (LOCK_QUEUE) {
                isProceeded = queueItem.isProceeded;
            }
            // Once the head is marked, repeated calls, such as addToQueue while a group runs, do
            // nothing until the head is removed.
            if (!isProceeded) {
                synchronized (LOCK_QUEUE) {
                    queueItem.isProceeded = true;
                }
                // An item with an empty request list is still marked, but nothing is sent to
                // Fetch.
                if (queueItem.requests.size() > 0) {
                    // The enqueue result is not read.
                    fetch.enqueue(queueItem.requests, result -> {
                    });
                }
            }
        }
    }

    public static final class Companion {}
}
