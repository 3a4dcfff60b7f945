/*
 * Click handler for three settings-panel buttons, chosen by the constant action: 0 opens the About
 * section, 1 opens Feedback, and any other value launches the store screen. For the two section
 * actions, if the SettingLayout reports an open category, the work is handed to openCategory.
 * Otherwise the listener selects the matching button itself and leaves one of the ten section
 * layouts it toggles visible. The About path also advances the firstTapCount counter that
 * SettingBackupClickListener reads, and the Feedback path clears both tap counters.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.store.BelvirixStoreActivity;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;
import kotlin.jvm.internal.Intrinsics;

public final class SettingAboutClickListener implements View.OnClickListener {
    /**
     * Chosen once in the constructor; values other than 0 and 1 all fall through to the store
     * launch.
     */
    public final int action;
    public final SettingLayout settingLayout;

    public SettingAboutClickListener(SettingLayout settingLayout, int action) {
        this.action = action;
        this.settingLayout = settingLayout;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SettingLayout settingLayout = this.settingLayout;
        // Both locals start null and are set only when the view's context is an activity of the
        // right type, so a plain Context makes the branches below do nothing.
        MainActivity mainActivity = null;
        Activity activity = null;
        switch (action) {
            case 0: {
                int i = SettingLayout.REQUEST_CODE;
                // With a category already open, openCategory does the switch and the tap counter
                // below is not touched, so About taps only count while no category is open.
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.ABOUT);
                } else {
                    Button btnAbout = settingLayout.btnAbout;
                    // A null button raises Kotlin's UninitializedPropertyAccessException instead
                    // of continuing; the throw null after it is never reached.
                    if (btnAbout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnAbout");
                        throw null;
                    }
                    settingLayout.selectButton(btnAbout);
                    // Each section layout is null-checked separately, so an absent one is skipped
                    // while the rest are still shown or hidden.
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(View.GONE);
                    }
                    View aboutLayout = settingLayout.aboutLayout;
                    if (aboutLayout != null) {
                        aboutLayout.setVisibility(View.VISIBLE);
                    }
                    View generalLayout = settingLayout.generalLayout;
                    if (generalLayout != null) {
                        generalLayout.setVisibility(View.GONE);
                    }
                    View viewerLayout = settingLayout.viewerLayout;
                    if (viewerLayout != null) {
                        viewerLayout.setVisibility(View.GONE);
                    }
                    View backupLayout = settingLayout.backupLayout;
                    if (backupLayout != null) {
                        backupLayout.setVisibility(View.GONE);
                    }
                    View feedbackLayout = settingLayout.feedbackLayout;
                    if (feedbackLayout != null) {
                        feedbackLayout.setVisibility(View.GONE);
                    }
                    View userguideLayout = settingLayout.userguideLayout;
                    if (userguideLayout != null) {
                        userguideLayout.setVisibility(View.GONE);
                    }
                    View plannerLayout = settingLayout.plannerLayout;
                    if (plannerLayout != null) {
                        plannerLayout.setVisibility(View.GONE);
                    }
                    View labLayout = settingLayout.labLayout;
                    if (labLayout != null) {
                        labLayout.setVisibility(View.GONE);
                    }
                    View myAccountLayout = settingLayout.myAccountLayout;
                    if (myAccountLayout != null) {
                        myAccountLayout.setVisibility(View.GONE);
                    }
                    // Enough taps on both About and Lab open the review layout.
                    if (++settingLayout.firstTapCount > 10 && settingLayout.secondTapCount > 10) {
                        // Reached once the pre-incremented firstTapCount and secondTapCount both
                        // exceed 10, for example after 11 Lab taps and then 11 About taps with no
                        // reset in between. Neither counter is reset here, so each later About tap
                        // on this path makes the call again.
                        Context context = settingLayout.getContext();
                        if (context instanceof MainActivity) {
                            mainActivity = (MainActivity) context;
                            activity = mainActivity;
                        }
                        // Only a MainActivity context gets here, and mainActivity and activity
                        // then refer to the same object.
                        if (activity != null) {
                            mainActivity.showReviewLayout();
                        }
                    }
                }
                return;
            }
            case 1: {
                int i = SettingLayout.REQUEST_CODE;
                // Choosing Feedback clears both tap counters before anything else, so the About
                // and Lab tap counts start over after a visit to this section.
                settingLayout.firstTapCount = 0;
                settingLayout.secondTapCount = 0;
                // Same split as About: an open category is switched by openCategory; otherwise
                // this code selects btnFeedback and leaves only feedbackLayout visible.
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.FEEDBACK);
                } else {
                    Button btnFeedback = settingLayout.btnFeedback;
                    if (btnFeedback == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnFeedback");
                        throw null;
                    }
                    settingLayout.selectButton(btnFeedback);
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(View.GONE);
                    }
                    View feedbackLayout = settingLayout.feedbackLayout;
                    if (feedbackLayout != null) {
                        feedbackLayout.setVisibility(View.VISIBLE);
                    }
                    View aboutLayout = settingLayout.aboutLayout;
                    if (aboutLayout != null) {
                        aboutLayout.setVisibility(View.GONE);
                    }
                    View generalLayout = settingLayout.generalLayout;
                    if (generalLayout != null) {
                        generalLayout.setVisibility(View.GONE);
                    }
                    View userguideLayout = settingLayout.userguideLayout;
                    if (userguideLayout != null) {
                        userguideLayout.setVisibility(View.GONE);
                    }
                    View backupLayout = settingLayout.backupLayout;
                    if (backupLayout != null) {
                        backupLayout.setVisibility(View.GONE);
                    }
                    View viewerLayout = settingLayout.viewerLayout;
                    if (viewerLayout != null) {
                        viewerLayout.setVisibility(View.GONE);
                    }
                    View plannerLayout = settingLayout.plannerLayout;
                    if (plannerLayout != null) {
                        plannerLayout.setVisibility(View.GONE);
                    }
                    View labLayout = settingLayout.labLayout;
                    if (labLayout != null) {
                        labLayout.setVisibility(View.GONE);
                    }
                    View myAccountLayout = settingLayout.myAccountLayout;
                    if (myAccountLayout != null) {
                        myAccountLayout.setVisibility(View.GONE);
                    }
                }
                return;
            }
            default: {
                int i = SettingLayout.REQUEST_CODE;
                // The store is launched only when the layout's context is an Activity; otherwise
                // the click does nothing.
                Context context = settingLayout.getContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                if (activity != null) {
                    // The extra "Start Category" with value "SpecialPack" is passed to the store
                    // screen, and 4512 is the request code its result returns with through the
                    // activity's onActivityResult.
                    Intent intent = new Intent(activity, BelvirixStoreActivity.class);
                    intent.putExtra("Start Category", "SpecialPack");
                    activity.startActivityForResult(intent, 4512);
                    // overridePendingTransition is called right after the activity is started, so
                    // the bottom-sheet slide animations replace the default transition for this
                    // launch.
                    activity.overridePendingTransition(R.anim.design_bottom_sheet_slide_in,
                            R.anim.design_bottom_sheet_slide_out);
                }
                return;
            }
        }
    }
}
