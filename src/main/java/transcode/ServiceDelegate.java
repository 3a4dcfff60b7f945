/*
 * Adapts one untyped delegate object to several roles, casting it on each call to the type that
 * method needs: a core component for the store, logger, connection, config and context accessors,
 * Android Resources for transcode, a download manager for enqueue, a content-provider holder for
 * queryConfiguration and a logger component for logEvent. Only the methods matching the delegate's
 * actual class work; the others throw ClassCastException.
 */
package transcode;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import config.AppHost;
import config.ConnectionManager;
import config.CoreComponent;
import config.EventLogger;
import config.EventStore;
import config.EventTypeMaps;
import config.Helper;
import config.LoggerComponent;
import config.RemoteConfig;
import config.SessionStore;
import config.SystemInfo;
import download.DownloadManager;
import drawable.ResourceDrawable;
import com.bumptech.glide.load.engine.Resource;
import logging.Logger;
import metrics.Metrics;
import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.j_2;
import com.google.android.gms.internal.measurement.bd_2;
import com.google.android.gms.internal.measurement.d5_2;
import com.tonyodev.fetch2.database.DownloadInfo;

import image.options.Options;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDelegate implements ResourceTranscoder, AppHost {
    /**
     * Read and cast on every call, so its runtime class decides which methods can be used.
     */
    public Object delegate;

    public ServiceDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public ServiceDelegate(CoreComponent delegate) {
        // Fails fast on a null component
        j_2.i(delegate);
        this.delegate = delegate;
    }

    /**
     * Leaves the delegate null, so the accessors that dereference it fail until the field is
     * assigned.
     */
    public ServiceDelegate() {}

    /**
     * Runs ensureInitialized on the session store before handing it out; getLogger below returns
     * its field with no such check.
     */
    @Override public final SessionStore getSessionStore() {
        CoreComponent coreComponent = (CoreComponent)delegate;
        SessionStore sessionStore = coreComponent.sessionStore;
        CoreComponent.ensureInitialized(sessionStore);
        return sessionStore;
    }

    @Override public final Logger getLogger() {
        return ((CoreComponent)delegate).logger;
    }

    /**
     * Null input yields null; otherwise the resource is wrapped in a ResourceDrawable built with
     * the delegate's Resources, and options are ignored.
     */
    @Override public final Resource transcode(Resource toTranscode, Options options) {
        Resources resources = (Resources)delegate;
        return toTranscode == null ? null : new ResourceDrawable(resources, toTranscode);
    }

    public final void enqueue(DownloadInfo downloadInfo) {
        Intrinsics.checkNotNullParameter(downloadInfo, "downloadInfo");
        ((DownloadManager)delegate).enqueue(downloadInfo);
    }

    /**
     * Loads key/value pairs from a content provider, column 0 as key and column 1 as value. Each
     * failure path returns an empty map: no client, a null cursor, zero rows, an early-ended read
     * or a RemoteException.
     */
    public final Object queryConfiguration() {
        d5_2 contentUri = (d5_2) this.delegate;
        // An unstable client means the provider process dying does not take this process down with
        // it.
        ContentProviderClient client = contentUri.a.acquireUnstableContentProviderClient(contentUri.b);

        // If we could not get a provider, return default values
        if (client == null) {
            String message = "Unable to acquire ContentProviderClient, using default values";
            Log.w("ConfigurationContentLdr", message);
            return Collections.emptyMap();
        }

        // Query the client
        Cursor cursor = null;
        try {
            // Queries the delegate's URI with the projection held in d5_2.i and no selection or
            // sort order.
            cursor = client.query(contentUri.b, d5_2.i, null, null, null);

            if (cursor == null) {
                String str = "ContentProvider query returned null cursor, using default values";
                Log.w("ConfigurationContentLdr", str);
                return Collections.emptyMap();
            }

            int count = cursor.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }

            Map<String, String> configMap;
            // Up to 256 rows go into a ArrayMap sized to the count. Larger sets use a HashMap with
            // load factor 1.0, so 300 rows get capacity 512 and never resize.
            if (count <= 256) {
                configMap = new ArrayMap<>(count);
            }
            else {
                configMap = new HashMap<>(count, 1.0F);
            }

            // A key seen twice keeps the value from its last row.
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                configMap.put(key, value);
            }

            // Ensure that we completely read the cursor
            if (!cursor.isAfterLast()) {
                // Something has gone wrong (ContentProvider dead?), either way
                // this configuration set isn't complete so don't use it.
                String str = "Cursor read incomplete (ContentProvider dead?)," +
                        " using default values";
                // A partial map is discarded rather than returned.
                Log.w("ConfigurationContentLdr", str);
                return Collections.emptyMap();
            }

            // return the map
            return configMap;
        }
        catch (RemoteException e) {
            String str = "ContentProvider query failed, using default values";
            Log.w("ConfigurationContentLdr", str, e);
            return Collections.emptyMap();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on every path inside the try, the early returns included; client is non-null
            // here because the null case returned before the try.
            client.release();
        }
    }

    /**
     * Picks one event logger by event type, then passes message and args in a shape that depends
     * on the arg count.
     */
    public final void logEvent(bd_2 eventType, String message, List args, boolean isError, boolean isDebug) {
        EventLogger eventLogger;
        // Case 1 uses the general log, 4 the error log, and any other value the default log. Cases
        // 2 and 3 pick by flags: isError wins and gives the foreground log, otherwise a false
        // isDebug gives the background log and a true one the full log; e.g. case 3 with isError
        // false and isDebug true lands on endFullLog.
        switch (EventTypeMaps.$SwitchMap$com$google$android$gms$internal$measurement$bd_2[eventType.ordinal()]) {
            case 1:
                eventLogger = ((LoggerComponent) this.delegate).getEventLogs().generalLog;
                break;
            case 2:
                if (isError) {
                    eventLogger = ((LoggerComponent) this.delegate).getEventLogs().startForegroundLog;
                    break;
                }

                if (!isDebug) {
                    eventLogger = ((LoggerComponent) this.delegate).getEventLogs().startBackgroundLog;
                    break;
                }

                eventLogger = ((LoggerComponent) this.delegate).getEventLogs().startFullLog;
                break;
            case 3:
                if (isError) {
                    eventLogger = ((LoggerComponent) this.delegate).getEventLogs().endForegroundLog;
                    break;
                }

                if (!isDebug) {
                    eventLogger = ((LoggerComponent) this.delegate).getEventLogs().endBackgroundLog;
                    break;
                }

                eventLogger = ((LoggerComponent) this.delegate).getEventLogs().endFullLog;
                break;
            case 4:
                eventLogger = ((LoggerComponent) this.delegate).getEventLogs().errorLog;
                break;
            default:
                eventLogger = ((LoggerComponent) this.delegate).getEventLogs().defaultLog;
        }

        // One or two args go before the message, three go after it, and any other count, empty
        // included, logs the message alone with the args dropped; e.g. args [a, b] calls log(a, b,
        // message).
        switch (args.size()) {
            case 1:
                eventLogger.log(args.get(0), message);
                break;
            case 2:
                eventLogger.log(args.get(0), args.get(1), message);
                break;
            case 3:
                eventLogger.log(message, args.get(0), args.get(1), args.get(2));
                break;
            default:
                eventLogger.log(message);
        }

    }

    @Override
    public final ConnectionManager getConnectionManager() {
        ConnectionManager connectionManager = ((CoreComponent)delegate).connectionManager;
        CoreComponent.ensureInitialized(connectionManager);
        return connectionManager;
    }

    /**
     * Returned as stored with no initialization check, as is the event store below.
     */
    public final Helper getHelper() {
        return ((CoreComponent)delegate).helper;
    }

    public final EventStore getEventStore() {
        return ((CoreComponent)delegate).eventStore;
    }

    /**
     * Uses checkInitialized, not ensureInitialized, before returning; getSystemInfo does the same.
     */
    public final RemoteConfig getRemoteConfig() {
        RemoteConfig remoteConfig = ((CoreComponent)delegate).remoteConfig;
        CoreComponent.checkInitialized(remoteConfig);
        return remoteConfig;
    }

    public final SystemInfo getSystemInfo() {
        SystemInfo systemInfo = ((CoreComponent)delegate).systemInfo;
        CoreComponent.checkInitialized(systemInfo);
        return systemInfo;
    }

    /**
     * Fetches the connection manager with the same check as getConnectionManager before
     * disconnecting it.
     */
    public void disconnect() {
        ConnectionManager connectionManager = ((CoreComponent)delegate).connectionManager;
        CoreComponent.ensureInitialized(connectionManager);
        connectionManager.disconnect();
    }

    @Override public final Context getContext() {
        return ((CoreComponent)delegate).context;
    }

    @Override
    public final Metrics getMetrics() {
        return ((CoreComponent)delegate).metrics;
    }
}
