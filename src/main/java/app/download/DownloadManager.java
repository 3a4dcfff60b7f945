package app.download;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.tonyodev.fetch2.Download;

import jd.e_2;
import jd.f_2;
import jd.p_2;

import kotlin.Unit;

import zc.c_2;
import zc.d_2;
import zc.m_2;
import zc.o_2;

/**
 * Process-wide singleton that owns the one static fetch instance used for downloads.
 */
public final class DownloadManager implements f_2<Download> {

    public static volatile DownloadManager instance;
    public static d_2 fetch;
    public static final Factory factory = new Factory();

    @Override
    public final void b(Download download, p_2 reason) {
        Intrinsics.checkNotNullParameter(download, "data");
    }

    public static final class Factory {

        /**
         * Double-checked locking: instance is volatile, so a thread passing the outer check sees a
         * fully built object; fetch is set before instance is published.
         */
        public final DownloadManager getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "_context");
            if (DownloadManager.instance == null) {
                synchronized (this) {
                    if (DownloadManager.instance == null) {
                        // Uses the application context so the singleton never holds on to an
                        // activity.
                        Context appContext = context.getApplicationContext();
                        c_2 downloader = id.b_2.a;
                        m_2 mode = m_2.GLOBAL_OFF;
                        e_2 config = id.b_2.f;
                        Intrinsics.checkNotNull(appContext, "appContext");
                        zc.f_2 retryPolicy = id.b_2.e;
                        String ns = jd.d_2.m(appContext);
                        jd.b_2 dbHelper = new jd.b_2(appContext, ns);
                        o_2 client = id.b_2.c;
                        ld.a_2 logger = new ld.a_2();
                        if (config instanceof e_2) {
                            config.a = false;
                            // Swaps the default "fetch2" name for the manager's own name, but only
                            // when the default is still in place.
                            if (Intrinsics.areEqual(config.b, "fetch2")) {
                                config.b = "SanrioDownloadManager";
                            }
                        } else {
                            config.a = false;
                        }
                        Intrinsics.checkNotNull(appContext, "appContext");
                        // fetch is built once here and never again for the life of the process.
                        fetch = d_2.a_2.a(new zc.e_2(appContext,
                                "SanrioDownloadManager",
                                1,
                                2000L,
                                logger,
                                mode,
                                config,
                                true,
                                true,
                                retryPolicy,
                                true,
                                dbHelper,
                                client,
                                300000L,
                                true,
                                -1,
                                true));
                        DownloadManager.instance = new DownloadManager();
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return DownloadManager.instance;
        }
    }
}
