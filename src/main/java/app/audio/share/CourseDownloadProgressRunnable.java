/*
 * Runnable that hands a download state for the course at the given current and total indices to
 * the layout's course list adapter when it runs.
 */
package app.audio.share;

import response.ApiCourseMe;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;

public final class CourseDownloadProgressRunnable implements Runnable {

    public final DMCCourseListLayout layout;
    public final int current;
    public final int total;
    public final ApiCourseMe.Category.Course.DownloadState downloadInfo;

    public CourseDownloadProgressRunnable(DMCCourseListLayout dMCCourseListLayout, int current, int total, ApiCourseMe.Category.Course.DownloadState downloadState) {
        this.layout = dMCCourseListLayout;
        this.current = current;
        this.total = total;
        this.downloadInfo = downloadState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DMCCourseListLayout dMCCourseListLayout = this.layout;
        ApiCourseMe.Category.Course.DownloadState downloadInfo = this.downloadInfo;
        // The adapter is used without a null check, and the state object is passed through
        // unchanged.
        CourseListAdapter courseListAdapter = dMCCourseListLayout.courseListItemAdapter;
        courseListAdapter.updateDownloadState(this.current, this.total, downloadInfo);
    }
}
