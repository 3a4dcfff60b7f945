/*
 * Zero-argument callback that loads the login course URL, chosen from the stored login type and
 * never the saved page, into the fragment's web view with the current access token.
 */
package app.mycourse;

import android.content.Context;

import norrilor.NorriLorClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginCourseUrlRunnable extends Lambda implements Function0 {
    public final MyCourseFragment fragment;

    public LoginCourseUrlRunnable(MyCourseFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        String loginCourseUrl;
        loginCourseUrl = MyCourseFragment.getLoginCourseUrl(this.fragment);
        Context requireContext = this.fragment.requireContext();
        // The load is skipped when the fragment has no activity.
        MyCourseFragment.loadUrlOnUiThread(this.fragment, loginCourseUrl, NorriLorClient.INSTANCE.getAccessToken(requireContext));
        return Unit.INSTANCE;
    }
}
