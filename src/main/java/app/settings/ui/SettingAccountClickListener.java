/*
 * Click handler for three settings sections, with the constant action choosing My Account (0),
 * Viewer (1) or Audio Recording (any other value). Each branch first asks the SettingLayout
 * whether a category is open and, if so, defers to openCategory. If not, it selects the section's
 * button, makes that section's layout visible and sets the other nine gone. Viewer and Audio
 * Recording clear both tap counters that drive the review-layout check in the About and Lab
 * listeners, while My Account leaves them unchanged.
 */
package app.settings.ui;

import android.view.View;
import android.widget.Button;

import com.belvirix.flexcilnote.ui.slideup.SettingLayout;
import kotlin.jvm.internal.Intrinsics;

public final class SettingAccountClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; the same class serves three buttons, told apart only by this value.
     */
    public final int action;
    public final SettingLayout settingLayout;

    public SettingAccountClickListener(SettingLayout settingLayout, int action) {
        this.action = action;
        this.settingLayout = settingLayout;
    }

    /**
     * Called by the platform on the main thread for each click; it copies the two final fields
     * into locals and branches on action.
     */
    @Override
    public final void onClick(View view) {
        int action = this.action;
        SettingLayout settingLayout = this.settingLayout;
        // Values 0 and 1 are matched exactly; anything else, including negatives, falls into the
        // Audio Recording branch.
        switch (action) {
            case 0: {
                int i = SettingLayout.REQUEST_CODE;
                // When isCategoryOpen() is true, only openCategory(MYACCOUNT) runs and no
                // visibility is set here.
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.MYACCOUNT);
                } else {
                    // A null button throws UninitializedPropertyAccessException through Intrinsics
                    // before selectButton is reached, so the layouts below stay unchanged.
                    Button btnMyAccount = settingLayout.btnMyAccount;
                    if (btnMyAccount == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnMyAccount");
                        throw null;
                    }
                    // selectButton is called before the visibility changes; how it marks the
                    // button is decided inside SettingLayout.
                    settingLayout.selectButton(btnMyAccount);
                    // Every layout except myAccountLayout is hidden, and each null one is skipped
                    // on its own.
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(View.GONE);
                    }
                    View aboutLayout = settingLayout.aboutLayout;
                    if (aboutLayout != null) {
                        aboutLayout.setVisibility(View.GONE);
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
                    // Made visible last, after the other nine are set gone.
                    View myAccountLayout = settingLayout.myAccountLayout;
                    if (myAccountLayout != null) {
                        myAccountLayout.setVisibility(View.VISIBLE);
                    }
                }
                // My Account returns without touching the tap counters, so an About and Lab tap
                // sequence continues across it.
                return;
            }
            case 1: {
                int i = SettingLayout.REQUEST_CODE;
                // Unlike the My Account branch, this one resets firstTapCount and secondTapCount
                // to 0, so an About and Lab tap sequence interrupted by Viewer starts again from
                // zero.
                settingLayout.firstTapCount = 0;
                settingLayout.secondTapCount = 0;
                // The open-category check comes after the reset, so the counters are cleared
                // either way.
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.VIEWER);
                } else {
                    // Same null rule as above: a missing btnViewer throws before any visibility
                    // changes.
                    Button btnViewer = settingLayout.btnViewer;
                    if (btnViewer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnViewer");
                        throw null;
                    }
                    settingLayout.selectButton(btnViewer);
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(View.GONE);
                    }
                    // viewerLayout is shown before the others are hidden; these calls touch
                    // separate views, so the order does not change the end state of one visible
                    // layout.
                    View viewerLayout = settingLayout.viewerLayout;
                    if (viewerLayout != null) {
                        viewerLayout.setVisibility(View.VISIBLE);
                    }
                    View aboutLayout = settingLayout.aboutLayout;
                    if (aboutLayout != null) {
                        aboutLayout.setVisibility(View.GONE);
                    }
                    View generalLayout = settingLayout.generalLayout;
                    if (generalLayout != null) {
                        generalLayout.setVisibility(View.GONE);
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
                }
                return;
            }
            default: {
                int i = SettingLayout.REQUEST_CODE;
                // Audio Recording also clears both tap counters, before the open-category check.
                settingLayout.firstTapCount = 0;
                settingLayout.secondTapCount = 0;
                if (settingLayout.isCategoryOpen()) {
                    // An open category is switched through openCategory with AUDIORECORDING, so
                    // none of the views below are touched in that case.
                    settingLayout.openCategory(SettingLayout.SettingCategory.AUDIORECORDING);
                } else {
                    // btnAudioRecording must be set; otherwise the Kotlin helper throws and no
                    // layout changes.
                    Button btnAudioRecording = settingLayout.btnAudioRecording;
                    if (btnAudioRecording == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnAudioRecording");
                        throw null;
                    }
                    settingLayout.selectButton(btnAudioRecording);
                    // audioRecordingLayout is the one shown here; the other nine, including
                    // plannerLayout, are set to gone.
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(View.VISIBLE);
                    }
                    View feedbackLayout = settingLayout.feedbackLayout;
                    if (feedbackLayout != null) {
                        feedbackLayout.setVisibility(View.GONE);
                    }
                    View userguideLayout = settingLayout.userguideLayout;
                    if (userguideLayout != null) {
                        userguideLayout.setVisibility(View.GONE);
                    }
                    View aboutLayout = settingLayout.aboutLayout;
                    if (aboutLayout != null) {
                        aboutLayout.setVisibility(View.GONE);
                    }
                    View generalLayout = settingLayout.generalLayout;
                    if (generalLayout != null) {
                        generalLayout.setVisibility(View.GONE);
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
        }
    }
}
