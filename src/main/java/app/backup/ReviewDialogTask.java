/*
 * Runs one main-activity action, chosen by step. Step 0 checks the network. Step 1 closes all
 * Pdfium documents and then goes to login. Step 2 shows and refreshes the documents list, and step
 * 3 shows the course list. Step 4 shows an unsupported-backup toast. Step 5 resets the session and
 * shows the negative-review slide-up panel. Any other value goes to login.
 */
package app.backup;

import android.view.ViewGroup;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import app.constants.UserSession;
import app.fab.FabMenuFragment;
import app.pdf.PdfiumManager;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.ReviewNegativeLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

public final class ReviewDialogTask implements Runnable {
    public final MainActivity activity;
    /**
     * Values outside 0 to 5 go to login, like branch 1 but without closing the Pdfium documents.
     */
    public final int step;

    public ReviewDialogTask(MainActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {

        MainActivity activity = this.activity;

        switch (step) {

            case 0 -> {
                int i = MainActivity.NONE;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.checkNetworkStatus();
            }

            case 1 -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // closeAll runs before goToLogin, so the documents are closed before the login
                // screen starts.
                PdfiumManager.closeAll();

                 int i1 = MainActivity.NONE;
                 activity.goToLogin();
            }

            case 2 -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                int i2 = MainActivity.NONE;
                activity.showDocumentsFragment(true);

                FabMenuFragment prevFragment = activity.currentFragment;
                if (prevFragment != null) {
                    // The fragment that is current after showDocumentsFragment gets refreshed, and
                    // progress is hidden only after that.
                    prevFragment.onContentRefreshed();
                }

                activity.hideProgress();
            }

            case 3 -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showCourseList();
            }

            case 4 -> {
                Toast.makeText(activity, R.string.msg_unsupported_version_backupfile,
                        Toast.LENGTH_SHORT).show();
            }

            case 5 -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // The session is reset first. This happens even when the layout turns out not to
                // be a ReviewNegativeLayout and no panel is shown.
                UserSession.resetSession();

                ReviewNegativeLayout reviewNegativeLayout;

                ViewGroup contentParent = activity.createSlideUpLayout(R.layout.review_negative_layout);

                if (contentParent instanceof ReviewNegativeLayout) {
                    reviewNegativeLayout = (ReviewNegativeLayout) contentParent;
                } else {
                    reviewNegativeLayout = null;
                }

                if (reviewNegativeLayout != null) {
                    reviewNegativeLayout.setSlideActionController(activity.slideUpContainer);
                    reviewNegativeLayout.setReviewActionListener(new DimmedBackgroundController(activity));


                    if (activity.slideUpContainer != null) {
                        SlideUpContainerLayout layout = activity.slideUpContainer;

                        if (layout != null) {
                            layout.setContentContainerBackgroundResource(R.color.colorTransparent);
                        }
                    }

                    if (activity.slideUpContainer != null) {
                        SlideUpContainerLayout layout = activity.slideUpContainer;

                        if (layout != null) {
                            // DimmedBackgroundListener fades the id_dimmed_bg view when the
                            // container calls its show and hide methods.
                            layout.setSlideUpUIStatusListener(new DimmedBackgroundListener(activity));
                        }
                    }

                    if (activity.slideUpContainer != null) {
                        SlideUpContainerLayout layout = activity.slideUpContainer;

                        if (layout != null) {
                            // The panel is shown last, so the background and listener are already
                            // in place.
                            layout.showInnerContent(reviewNegativeLayout, 0, false);
                        }
                    }
                }
            }

            default -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                int i3 = MainActivity.NONE;
                activity.goToLogin();
            }
        }
    }
}
