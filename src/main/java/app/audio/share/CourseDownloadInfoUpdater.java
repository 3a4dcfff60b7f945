/*
 * Runnable that writes one download state into one row of the course list, using the layout, group
 * position, child position and state it was built with. When it runs, it checks that the layout
 * and the state are non-null and passes the positions and state to the adapter's
 * updateDownloadState. If the layout's adapter field is still null, it throws an
 * uninitialized-property exception and updates nothing.
 */
package app.audio.share;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import response.ApiCourseMe.Category.Course.DownloadState;
import kotlin.jvm.internal.Intrinsics;

public final class CourseDownloadInfoUpdater implements Runnable {
    public final DMCCourseListLayout courseListLayout;
    public final int groupPosition;
    public final int childPosition;
    public final DownloadState downloadInfo;

    public CourseDownloadInfoUpdater(DMCCourseListLayout courseListLayout, int groupPosition, int childPosition, DownloadState downloadInfo) {
        this.courseListLayout = courseListLayout;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final void run() {
        DMCCourseListLayout courseListLayout = this.courseListLayout;
        int groupPosition = this.groupPosition;
        int childPosition = this.childPosition;
        DownloadState downloadInfo = this.downloadInfo;

        Intrinsics.checkNotNullParameter(courseListLayout, "this$0");
        Intrinsics.checkNotNullParameter(downloadInfo, "$downloadInfo");

        // The adapter is read when the runnable executes, not when it is constructed, so only its
        // state at run time matters.
        CourseListAdapter adapter = courseListLayout.courseListItemAdapter;
        if (adapter != null) {
            adapter.updateDownloadState(groupPosition, childPosition, downloadInfo);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("courseListItemAdapter");
            // The helper above always throws, so this statement is never reached; it only closes
            // the branch.
            throw null;
        }
    }
}
