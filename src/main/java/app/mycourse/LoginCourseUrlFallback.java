/*
 * Zero-argument callback that loads the login course URL with the current access token and ignores
 * any saved page; the base of that URL depends on the stored login type.
 */
package app.mycourse;

import android.content.Context;

import norrilor.NorriLorClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginCourseUrlFallback extends Lambda implements Function0 {
    public final MyCourseFragment fragment;

    public LoginCourseUrlFallback(MyCourseFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        String loginCourseUrl;
        loginCourseUrl = MyCourseFragment.getLoginCourseUrl(this.fragment);
        // requireContext throws if the fragment is detached when this is invoked.
        Context context = this.fragment.requireContext();
        MyCourseFragment.loadUrlOnUiThread(this.fragment, loginCourseUrl, NorriLorClient.INSTANCE.getAccessToken(context));
        return Unit.INSTANCE;
    }
}
