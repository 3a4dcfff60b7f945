/*
 * Provides one process-wide DownloadManager through Factory.getInstance. The first call builds a
 * Fetch client into the static fetch field and then creates the instance. Double-checked locking
 * on the Factory object lets only one caller build them. onChanged only checks its argument for
 * null.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Reason;

import kotlin.Unit;

public final class DownloadManager implements FetchObserver<Download> {

    /**
     * Volatile so that a thread seeing a non-null instance outside the lock also sees fetch, which
     * is written before it.
     */
    public static volatile DownloadManager instance;
    public static Fetch fetch;
    public static final Factory factory = new Factory();

    @Override
    public final void onChanged(Download download, Reason reason) {
        Intrinsics.checkNotNullParameter(download, "data");
    }

    public static final class Factory {

        public final DownloadManager getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "_context");
            if (DownloadManager.instance == null) {
                synchronized (this) {
                    if (DownloadManager.instance == null) {
                        Context appContext = context.getApplicationContext();
                        Intrinsics.checkNotNull(appContext, "appContext");
                        // The client runs one download at a time and reports progress every 2000
                        // ms.
                        fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(appContext)
                                .setNamespace("SanrioDownloadManager")
                                .setDownloadConcurrentLimit(1)
                                .setProgressReportingInterval(2000L)
                                .build());
                        DownloadManager.instance = new DownloadManager();
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return DownloadManager.instance;
        }
    }
}
