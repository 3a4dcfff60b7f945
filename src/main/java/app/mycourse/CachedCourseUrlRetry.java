/*
 * Zero-argument callback that reopens the saved course page, or the login course URL when no page
 * was saved, and hands the current access token to the fragment's UI-thread loader.
 */
package app.mycourse;

import android.content.Context;

import norrilor.NorriLorClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CachedCourseUrlRetry extends Lambda implements Function0 {
    public final MyCourseFragment fragment;

    public CachedCourseUrlRetry(MyCourseFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        String cachedCourseUrl;
        cachedCourseUrl = MyCourseFragment.getCachedCourseUrl(this.fragment);
        Context context = this.fragment.requireContext();
        // Nothing loads if the fragment's activity is gone, and the Unit result carries no status.
        MyCourseFragment.loadUrlOnUiThread(this.fragment, cachedCourseUrl, NorriLorClient.INSTANCE.getAccessToken(context));
        return Unit.INSTANCE;
    }
}
