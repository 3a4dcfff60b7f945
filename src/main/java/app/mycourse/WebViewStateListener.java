/*
 * Relays web view page events to the fragment. A page start or a progress report shows the loading
 * view, and a page finish hides it. Both start and finish also refresh the back and forward
 * buttons from the web view's history.
 */
package app.mycourse;

import android.view.View;

import app.webview.WebViewCallbacks;

public final class WebViewStateListener implements WebViewCallbacks {
    public final MyCourseFragment fragment;

    public WebViewStateListener(MyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageStarted() {
        int zero = MyCourseFragment.ZERO;
        View view = this.fragment.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        this.fragment.updateNavButtons();
    }

    @Override
    public final void onPageFinished() {
        View view = this.fragment.loadingView;
        if (view != null) {
            // GONE removes the loading view from layout, unlike the INVISIBLE used for the toolbar
            // arrows.
            view.setVisibility(View.GONE);
        }
        this.fragment.updateNavButtons();
    }

    @Override
    public final void showProgress() {
        int zero = MyCourseFragment.ZERO;
        View view = this.fragment.loadingView;
        if (view != null) {
            // Unlike the page callbacks, showProgress leaves the navigation buttons as they are.
            view.setVisibility(View.VISIBLE);
        }
    }
}
