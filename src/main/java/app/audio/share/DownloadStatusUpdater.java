/*
 * Runnable that turns a Fetch download's status into the course list's own status and writes it
 * into one row of the course list adapter. It is built with the download, the layout, and the
 * row's group and child positions. When it runs, it checks the download and layout are non-null,
 * reads the status at that moment, and calls updateDownloadStatus. If the layout's adapter is
 * unset, it throws an uninitialized-property exception instead.
 */
package app.audio.share;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import response.ApiCourseMe.Category.Course.DownloadStatus;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadStatusUpdater implements Runnable {
    public final int childPosition;
    public final Download download;
    public final DMCCourseListLayout courseListLayout;
    public final int groupPosition;

    public DownloadStatusUpdater(Download download, DMCCourseListLayout courseListLayout, int groupPosition, int childPosition) {
        this.download = download;
        this.courseListLayout = courseListLayout;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void run() {
        Download download = this.download;
        DMCCourseListLayout courseListLayout = this.courseListLayout;
        int groupPosition = this.groupPosition;
        int childPosition = this.childPosition;

        Intrinsics.checkNotNullParameter(download, "$download");
        Intrinsics.checkNotNullParameter(courseListLayout, "this$0");

        // Only Status.COMPLETED maps to COMPLETED. Every other state, such as queued, downloading,
        // paused or failed, maps to NONE, so an unfinished download looks the same as no download.
        DownloadStatus status = (download.getStatus() == Status.COMPLETED) ? DownloadStatus.COMPLETED : DownloadStatus.NONE;
        CourseListAdapter adapter = courseListLayout.courseListItemAdapter;
        if (adapter != null) {
            adapter.updateDownloadStatus(groupPosition, childPosition, status);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("courseListItemAdapter");
            throw null;
        }
    }
}
