/*
 * Auth callback that never reports cancellation, ignores start, status and progress, and on finish
 * schedules the layout's reload runnable 500 ms later.
 */
package app.audio.share;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;

import user.session.AuthCallback;

public final class CourseListCallback implements AuthCallback {

    public final DMCCourseListLayout layout;

    public CourseListCallback(DMCCourseListLayout dMCCourseListLayout) {
        this.layout = dMCCourseListLayout;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onStatus(String message) {
    }

    @Override
    public void onPageProgress(int current, int total) {
    }

    @Override
    public void onFinish() {
        DMCCourseListLayout dMCCourseListLayout = this.layout;
        // Removing any pending copy first means several finishes within 500 ms produce one reload,
        // timed from the last finish.
        dMCCourseListLayout.removeCallbacks(dMCCourseListLayout.reloadRunnable);
        dMCCourseListLayout.postDelayed(dMCCourseListLayout.reloadRunnable, 500L);
    }

    @Override
    public void onStart() {
    }
}
