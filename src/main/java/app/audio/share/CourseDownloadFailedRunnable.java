/*
 * Runnable for a failed course download: it shows a long toast naming the file when a name is
 * given, and when showError is set it resets the status of the course at current/total to NONE in
 * the course list adapter.
 */
package app.audio.share;

import android.content.Context;
import android.widget.Toast;

import response.ApiCourseMe;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.belvirix.flexcilnote.dmc.R;

public final class CourseDownloadFailedRunnable implements Runnable {

    public final String fileName;
    public final DMCCourseListLayout layout;
    public final boolean showError;
    public final int current;
    public final int total;

    public CourseDownloadFailedRunnable(String fileName, DMCCourseListLayout dMCCourseListLayout, boolean showError, int current, int total) {
        this.fileName = fileName;
        this.layout = dMCCourseListLayout;
        this.showError = showError;
        this.current = current;
        this.total = total;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DMCCourseListLayout dMCCourseListLayout = this.layout;
        String fileName = this.fileName;
        if (fileName != null) {
            Context context = dMCCourseListLayout.getContext();
            String string = dMCCourseListLayout.getContext().getString(R.string.dmc_download_failed, fileName);
            Toast.makeText(context, string, Toast.LENGTH_LONG).show();
        }
        // The adapter is read without a null check, so the layout's adapter must exist by the time
        // this runs.
        if (this.showError) {
            CourseListAdapter courseListAdapter = dMCCourseListLayout.courseListItemAdapter;
            courseListAdapter.updateDownloadStatus(this.current, this.total, ApiCourseMe.Category.Course.DownloadStatus.NONE);
        }
    }
}
