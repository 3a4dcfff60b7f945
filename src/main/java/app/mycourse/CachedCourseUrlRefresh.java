/*
 * Zero-argument callback that loads the course URL saved by the last onDestroyView, or the login
 * course URL if none was saved, into the fragment's web view with the access token read from
 * NorriLorClient.
 */
package app.mycourse;

import android.content.Context;

import norrilor.NorriLorClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CachedCourseUrlRefresh extends Lambda implements Function0 {
    public final MyCourseFragment fragment;

    public CachedCourseUrlRefresh(MyCourseFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        String cachedCourseUrl;
        cachedCourseUrl = MyCourseFragment.getCachedCourseUrl(this.fragment);
        // Throws if the fragment is detached by the time this runs.
        Context context = this.fragment.requireContext();
        MyCourseFragment.loadUrlOnUiThread(this.fragment, cachedCourseUrl, NorriLorClient.INSTANCE.getAccessToken(context));
        return Unit.INSTANCE;
    }
}
