/*
 * A Runnable holding a layout, a category position and a group id; when run, it sets that course's
 * download status to NONE in the layout's course list adapter.
 */
package app.backup;

import app.audio.share.CourseListAdapter;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;

import response.ApiCourseMe;

/**
 * Posted when the downloads of a course were deleted (its download was cancelled): the course row
 * goes back to no download state.
 */
public final class DownloadStateChangedRunnable implements Runnable {
    public final DMCCourseListLayout layout;
    public final int categoryPosition;
    public final int groupId;

    public DownloadStateChangedRunnable(DMCCourseListLayout layout, int categoryPosition, int groupId) {
        this.layout = layout;
        this.categoryPosition = categoryPosition;
        this.groupId = groupId;
    }

    @Override
    public final void run() {
        // The adapter is read from the layout when the runnable runs, not when it is built, so a
        // replaced adapter is the one that gets updated.
        CourseListAdapter adapter = layout.courseListItemAdapter;
        adapter.updateDownloadStatus(categoryPosition, groupId, ApiCourseMe.Category.Course.DownloadStatus.NONE);
    }
}
