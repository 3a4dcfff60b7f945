/*
 * Zero-argument callback that onViewCreated hands to CourseLoadCoroutine as its onRefreshed
 * action. It loads the saved course URL, or the login course URL, with the access token.
 */
package app.mycourse;

import android.content.Context;

import norrilor.NorriLorClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CachedCourseUrlRunnable extends Lambda implements Function0 {
    public final MyCourseFragment fragment;

    public CachedCourseUrlRunnable(MyCourseFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        String cachedCourseUrl;
        cachedCourseUrl = MyCourseFragment.getCachedCourseUrl(this.fragment);
        Context requireContext = this.fragment.requireContext();
        // The token is read when the callback is invoked, not when it is constructed, so it
        // reflects the token at load time.
        MyCourseFragment.loadUrlOnUiThread(this.fragment, cachedCourseUrl, NorriLorClient.INSTANCE.getAccessToken(requireContext));
        return Unit.INSTANCE;
    }
}
