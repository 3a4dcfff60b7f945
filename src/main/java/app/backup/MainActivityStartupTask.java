/*
 * Runs one of six main-activity actions, chosen by step. Step 0 is the startup pass. It first
 * handles an incoming VIEW or SEND intent that carries a PDF: it posts a p0_2 task built with mode
 * 3 and the file Uri, then clears the intent action. Otherwise it may open the store's special
 * pack screen, but only if several time gaps and usage counters in the session preferences all
 * pass. Steps 1 to 4 hide progress, open an empty note editor, or show an unzip-failure toast, and
 * step 4 also deletes the restore backup. Any other step shows the positive-review slide-up panel.
 */
package app.backup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.p0_2;
import app.billing2.PurchaseChecker;
import kotlin.jvm.internal.Intrinsics;
import app.constants.UserSession;
import app.files.FileUtilsKt;
import kotlin.text.StringsKt;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.store.BelvirixStoreActivity;
import com.belvirix.flexcilnote.ui.slideup.ReviewPositiveLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

import java.util.Date;

public final class MainActivityStartupTask implements Runnable {
    public final MainActivity activity;
    /**
     * Selects the branch in run. Any value outside 0 to 4 shows the review panel.
     */
    public final int step;

    public MainActivityStartupTask(MainActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {

        Object obj = this.activity;
        switch (step) {
            case 0: {
                int i = MainActivity.NONE;

                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = activity.getIntent();
                String action = intent != null ? intent.getAction() :
                        null;
                if (action != null) {
                    // The hash comparisons only pick which equals check runs, and equals confirms
                    // the action. Any other action, including one whose hash matches but whose
                    // text differs, falls through to the offer check.
                    int hash = action.hashCode();
                    if (hash != -1173264947) {
                        if (hash == -1173171990 && action.equals("android.intent.action.VIEW")) {
                            // A VIEW intent with another MIME type returns without the offer check
                            // and keeps its action.
                            if (Intrinsics.areEqual("application/pdf",
                                    activity.getIntent().getType())) {
                                Intent intent2 = activity.getIntent();
                                Intrinsics.checkNotNullExpressionValue(intent2, "getIntent(...)");
                                Uri dataUri = Uri.parse(intent2.getDataString());

                                if (dataUri != null) {
                                    // The task runs 250 ms later on the UI thread, through the
                                    // decor view's message queue.
                                    activity.getWindow().getDecorView().postDelayed(new p0_2(
                                            activity, 3, dataUri), 250);
                                }

                                Intent intent3 = activity.getIntent();

                                if (intent3 == null) {
                                    return;
                                }
                                // Clearing the action makes a later run of step 0 on the same
                                // intent skip this branch, so the PDF is not queued twice.
                                intent3.setAction(null);
                            }
                            return;
                        }
                    } else if (action.equals("android.intent.action.SEND")) {
                        if (Intrinsics.areEqual("application/pdf", activity.getIntent().getType())) {
                            Intent intent4 = activity.getIntent();
                            Intrinsics.checkNotNullExpressionValue(intent4, "getIntent(...)");
                            // EXTRA_STREAM is used only when it is a Uri. Any other Parcelable, or
                            // none, means nothing is queued, but the action is still cleared.
                            Parcelable tempPdfParcel = intent4.getParcelableExtra(Intent.EXTRA_STREAM);

                            Uri fileUri;
                            if (tempPdfParcel instanceof Uri) {
                                fileUri = (Uri) tempPdfParcel;
                            } else {
                                fileUri = null;
                            }

                            if (fileUri != null) {
                                activity.getWindow().getDecorView().postDelayed(new p0_2(
                                        activity, 3, fileUri), 250);
                            }

                            Intent intent5 = activity.getIntent();

                            if (intent5 == null) {
                                return;
                            }
                            intent5.setAction(null);
                            return;
                        }
                        String type = activity.getIntent().getType();
                        if (type != null && StringsKt.startsWith(type, "image/", false)) {
                            Intent intent6 = activity.getIntent();
                            Intrinsics.checkNotNullExpressionValue(intent6, "getIntent(...)");
                        }
                        // Every SEND intent, PDF or not, returns here before the offer check.
                        return;
                    }
                }

                int i1 = PurchaseChecker.NONE;

                // Offer the special pack only after the waiting periods and usage thresholds are met
                long time = new Date().getTime();
                SharedPreferences preferences = UserSession.getPreferences();
                // Gate 1 requires at least two days (2 × 86,400,000 ms) since alertLastDate. A
                // missing value counts as 0, so the gate passes on a first run.
                if (time >= 2 * 86400000L + (preferences != null ?
                        preferences.getLong("alertLastDate", 0L) :
                        0L)) {
                    long time1 = new Date().getTime();
                    SharedPreferences preferences1 = UserSession.getPreferences();
                    // Gate 2 requires at least twenty days since purchaseLastDate. For example, a
                    // stamp set 19 days ago still blocks the offer.
                    if (time1 >= 86400000L * 20 + (preferences1 != null ? preferences1.getLong(
                            "purchaseLastDate", 0L) : 0L)) {
                        SharedPreferences preferences2 = UserSession.getPreferences();
                        // Gates 3 to 5 require at least 200 annotations, 84 running sessions and
                        // 36 sessions since the last crash. Missing preferences fail these gates.
                        // CrashSessionHandler sets the last counter to 0, so a crash restarts that
                        // wait.
                        if (preferences2 != null && preferences2.getInt("annotations", 0) >= 200) {
                            SharedPreferences preferences3 = UserSession.getPreferences();
                            if (preferences3 != null && preferences3.getInt("runningSession", 0) >= 84) {
                                SharedPreferences preferences4 = UserSession.getPreferences();
                                if (preferences4 != null && preferences4.getInt("runningSessionAfterCrash", 0) >= 36) {
                                    Intent storeIntent = new Intent(activity, BelvirixStoreActivity.class);
                                    storeIntent.putExtra("Start Category", "SpecialPack");
                                    // The store's result comes back under request code 4512.
                                    activity.startActivityForResult(storeIntent, 4512);
                                    activity.overridePendingTransition(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out);

                                    // Both timestamps are set to now. The next offer therefore
                                    // waits at least 20 days (the larger gap), and gate 1 restarts
                                    // as well.
                                    long alertTime = new Date().getTime();
                                    SharedPreferences preferences5 = UserSession.getPreferences();
                                    SharedPreferences.Editor editor = preferences5 != null ? preferences5.edit() : null;

                                    if (editor != null) {
                                        editor.putLong("alertLastDate", alertTime);
                                    }

                                    if (editor != null) {
                                        editor.commit();
                                    }

                                    long purchaseTime = new Date().getTime();
                                    SharedPreferences preferences6 = UserSession.getPreferences();
                                    SharedPreferences.Editor editor2 = preferences6 != null ?
                                            preferences6.edit() : null;

                                    if (editor2 != null) {
                                        editor2.putLong("purchaseLastDate", purchaseTime);
                                    }

                                    if (editor2 != null) {
                                        editor2.commit();
                                    }
                                }
                            }
                        }
                    }
                }

                return;
            }

            case 1: {
                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideProgress();

                return;
            }

            case 2: {
                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showNoteEdit(null);

                return;
            }

            case 3: {
                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, R.string.msg_failed_restore_to_unzip,
                        Toast.LENGTH_SHORT).show();

                return;
            }

            case 4: {
                MainActivity activity = (MainActivity) obj;

                Toast.makeText(activity, R.string.msg_failed_restore_to_unzip,
                        Toast.LENGTH_SHORT).show();
                // Step 4 is the only toast branch here that also deletes the restore backup, which
                // happens after the toast is queued.
                FileUtilsKt.deleteRestoreBackup();

                return;
            }

            default: {
                MainActivity activity = (MainActivity) obj;

                Intrinsics.checkNotNullParameter(activity, "this$0");

                ReviewPositiveLayout reviewPositiveLayout;

                // If createSlideUpLayout returns another ViewGroup type, nothing is shown.
                ViewGroup contentParent = activity.createSlideUpLayout(R.layout.review_positive_layout);

                if (contentParent instanceof ReviewPositiveLayout) {
                    reviewPositiveLayout = (ReviewPositiveLayout) contentParent;
                } else {
                    reviewPositiveLayout = null;
                }

                if (reviewPositiveLayout != null) {
                    // The panel gets the slide-up container as its action controller and a
                    // MainActivityActions to handle the review choices.
                    reviewPositiveLayout.setSlideActionController(activity.slideUpContainer);
                    reviewPositiveLayout.setReviewActionListener(new MainActivityActions(activity));

                    if (activity.slideUpContainer != null) {
                        SlideUpContainerLayout layout = activity.slideUpContainer;

                        if (layout != null) {
                            layout.setContentContainerBackgroundResource(R.color.colorTransparent);
                        }
                    }

                    if (activity.slideUpContainer != null) {
                        SlideUpContainerLayout layout = activity.slideUpContainer;

                        if (layout != null) {
                            layout.setSlideUpUIStatusListener(new DimmedBackgroundController(activity));
                        }
                    }

                    if (activity.slideUpContainer != null) {
                        SlideUpContainerLayout layout = activity.slideUpContainer;

                        if (layout != null) {
                            // The panel is shown last, after the background and status listener
                            // are set on the container.
                            layout.showInnerContent(reviewPositiveLayout, 0, false);
                        }
                    }
                }
            }
        }
    }
}
