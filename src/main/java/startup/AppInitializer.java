package startup;

import android.content.Context;

import app.analytics.CacheUtils;

import norrilor.NorriLorClient;

/**
 * Start-up step of MainActivity: points the app's file and cache roots at the folder of the
 * signed-in account (the editor does the same when it starts on its own).
 */
public final class AppInitializer {

    public static void initialize(Context context) {
        CacheUtils.initPaths(context, NorriLorClient.INSTANCE.getCurrentAccountRootPath(context));
    }
}
