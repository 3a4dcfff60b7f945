/*
 * Zero-argument callback passed as the cached-path branch of checkNetworkAndLoad. It reloads the
 * URL saved by onDestroyView, or the login course URL when none was saved, using the current
 * access token.
 */
package app.mycourse;

import android.content.Context;

import norrilor.NorriLorClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CachedCourseUrlFallback extends Lambda implements Function0 {
    public final MyCourseFragment fragment;

    public CachedCourseUrlFallback(MyCourseFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        String cachedCourseUrl;
        cachedCourseUrl = MyCourseFragment.getCachedCourseUrl(this.fragment);
        // requireContext throws if the fragment has been detached, so this must run while the
        // fragment is still attached.
        Context requireContext = this.fragment.requireContext();
        MyCourseFragment.loadUrlOnUiThread(this.fragment, cachedCourseUrl, NorriLorClient.INSTANCE.getAccessToken(requireContext));
        return Unit.INSTANCE;
    }
}
