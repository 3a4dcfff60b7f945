/*
 * Dialog button handler that turns dimming back on in the course list's slide-up host, whichever
 * button was pressed.
 */
package app.audio.share;

import android.content.DialogInterface;

import app.settings.ui.SlideUpHost;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;

public final class CourseListDialogClickListener implements DialogInterface.OnClickListener {

    public final DMCCourseListLayout layout;

    public CourseListDialogClickListener(DMCCourseListLayout dMCCourseListLayout) {
        this.layout = dMCCourseListLayout;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        DMCCourseListLayout dMCCourseListLayout = this.layout;
        SlideUpHost slideUpHost = dMCCourseListLayout.slideActionController;
        // With no host, the click has no effect.
        if (slideUpHost != null) {
            slideUpHost.setDimmed(true);
        }
    }
}
