/*
 * Click handler whose constant action picks the Backup section (1) or the Lab section (any value
 * other than 0 and 1). Both follow the same pattern as the other settings listeners: defer to
 * openCategory when the SettingLayout has a category open, otherwise select the button and leave
 * one of the ten section layouts visible. The Lab path increments secondTapCount. Once that count
 * and firstTapCount from the About listener both exceed 10, it asks the hosting MainActivity to
 * show its review layout, while Backup clears both counters.
 */
package app.settings.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;
import kotlin.jvm.internal.Intrinsics;

public final class SettingBackupClickListener implements View.OnClickListener {
    /**
     * Set once; 1 means Backup, and every value except 0 and 1 means Lab.
     */
    public final int action;
    public final SettingLayout settingLayout;

    public SettingBackupClickListener(SettingLayout settingLayout, int action) {
        this.action = action;
        this.settingLayout = settingLayout;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SettingLayout settingLayout = this.settingLayout;
        switch (action) {
            case 0: {
                int i = SettingLayout.REQUEST_CODE;
                return;
            }
            case 1: {
                int i = SettingLayout.REQUEST_CODE;
                // Backup resets both tap counters to 0 on every click, whether or not a category
                // is open.
                settingLayout.firstTapCount = 0;
                settingLayout.secondTapCount = 0;
                // With a category open, openCategory(BACKUP) does the switch; otherwise the manual
                // path below runs.
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.BACKUP);
                } else {
                    Button btnBackup = settingLayout.btnBackup;
                    // A null btnBackup throws through Kotlin's Intrinsics helper, so selectButton
                    // never receives null.
                    if (btnBackup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnBackup");
                        throw null;
                    }
                    settingLayout.selectButton(btnBackup);
                    // Only backupLayout ends visible; each of the other nine is set gone when
                    // present.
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
                        backupLayout.setVisibility(View.VISIBLE);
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
                // Enough taps on both About and Lab open the review layout.
                int secondTapCount = ++settingLayout.secondTapCount;
                // secondTapCount is pre-incremented on every Lab click, before this check and
                // before the open-category branch. For example, with firstTapCount already at 11,
                // the eleventh Lab tap gives 11 > 10 on both sides and makes the call.
                if (settingLayout.firstTapCount > 10 && secondTapCount > 10) {
                    // Only a MainActivity context can show the review layout; any other context
                    // leaves mainActivity null and the tap is only counted.
                    Context context = settingLayout.getContext();
                    MainActivity mainActivity;
                    if (context instanceof MainActivity) {
                        mainActivity = (MainActivity) context;
                    } else {
                        mainActivity = null;
                    }
                    // The counters are not reset after the call, so each further Lab tap calls
                    // showReviewLayout again while both counts stay above 10.
                    if (mainActivity != null) {
                        mainActivity.showReviewLayout();
                    }
                }
                // The review check runs before the section switch, so both happen on the same tap
                // when the threshold is crossed.
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.LAB);
                } else {
                    // A null btnLab throws before any layout changes.
                    Button btnLab = settingLayout.btnLab;
                    if (btnLab == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnLab");
                        throw null;
                    }
                    // selectButton(btnLab) runs before the layouts are switched, as in every other
                    // section branch.
                    settingLayout.selectButton(btnLab);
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
                    // labLayout is the only layout made visible on this path.
                    View labLayout = settingLayout.labLayout;
                    if (labLayout != null) {
                        labLayout.setVisibility(View.VISIBLE);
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
