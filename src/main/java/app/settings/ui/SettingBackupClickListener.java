package app.settings.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the Backup and Lab entries; action 0 is a no-op, 1 is Backup, any other value
 * is Lab.
 */
public final class SettingBackupClickListener implements View.OnClickListener {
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
                // Action 0 deliberately does nothing, not even reset the tap counters.
                int i = SettingLayout.REQUEST_CODE;
                return;
            }
            case 1: {
                int i = SettingLayout.REQUEST_CODE;
                // Backup clears both tap counters, ending any About/Lab tap run.
                settingLayout.firstTapCount = 0;
                settingLayout.secondTapCount = 0;
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.BACKUP);
                } else {
                    Button btnBackup = settingLayout.btnBackup;
                    if (btnBackup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnBackup");
                        throw null;
                    }
                    settingLayout.selectButton(btnBackup);
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(8);
                    }
                    View aboutLayout = settingLayout.aboutLayout;
                    if (aboutLayout != null) {
                        aboutLayout.setVisibility(8);
                    }
                    View generalLayout = settingLayout.generalLayout;
                    if (generalLayout != null) {
                        generalLayout.setVisibility(8);
                    }
                    View viewerLayout = settingLayout.viewerLayout;
                    if (viewerLayout != null) {
                        viewerLayout.setVisibility(8);
                    }
                    // Only backupLayout is left visible among the content layouts.
                    View backupLayout = settingLayout.backupLayout;
                    if (backupLayout != null) {
                        backupLayout.setVisibility(0);
                    }
                    View feedbackLayout = settingLayout.feedbackLayout;
                    if (feedbackLayout != null) {
                        feedbackLayout.setVisibility(8);
                    }
                    View userguideLayout = settingLayout.userguideLayout;
                    if (userguideLayout != null) {
                        userguideLayout.setVisibility(8);
                    }
                    View plannerLayout = settingLayout.plannerLayout;
                    if (plannerLayout != null) {
                        plannerLayout.setVisibility(8);
                    }
                    View labLayout = settingLayout.labLayout;
                    if (labLayout != null) {
                        labLayout.setVisibility(8);
                    }
                    View myAccountLayout = settingLayout.myAccountLayout;
                    if (myAccountLayout != null) {
                        myAccountLayout.setVisibility(8);
                    }
                }
                return;
            }
            default: {
                int i = SettingLayout.REQUEST_CODE;
                // Enough taps on both About and Lab open the review layout.
                int secondTapCount = ++settingLayout.secondTapCount;
                if (settingLayout.firstTapCount > 10 && secondTapCount > 10) {
                    Context context = settingLayout.getContext();
                    MainActivity mainActivity;
                    // The review layout opens only when the view's context is the MainActivity;
                    // otherwise the tap counts but nothing opens.
                    if (context instanceof MainActivity) {
                        mainActivity = (MainActivity) context;
                    } else {
                        mainActivity = null;
                    }
                    if (mainActivity != null) {
                        mainActivity.showReviewLayout();
                    }
                }
                // Lab still switches category after the counter check, whether or not the review
                // layout opened.
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.LAB);
                } else {
                    Button btnLab = settingLayout.btnLab;
                    if (btnLab == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnLab");
                        throw null;
                    }
                    settingLayout.selectButton(btnLab);
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(8);
                    }
                    View aboutLayout = settingLayout.aboutLayout;
                    if (aboutLayout != null) {
                        aboutLayout.setVisibility(8);
                    }
                    View generalLayout = settingLayout.generalLayout;
                    if (generalLayout != null) {
                        generalLayout.setVisibility(8);
                    }
                    View viewerLayout = settingLayout.viewerLayout;
                    if (viewerLayout != null) {
                        viewerLayout.setVisibility(8);
                    }
                    View backupLayout = settingLayout.backupLayout;
                    if (backupLayout != null) {
                        backupLayout.setVisibility(8);
                    }
                    View feedbackLayout = settingLayout.feedbackLayout;
                    if (feedbackLayout != null) {
                        feedbackLayout.setVisibility(8);
                    }
                    View userguideLayout = settingLayout.userguideLayout;
                    if (userguideLayout != null) {
                        userguideLayout.setVisibility(8);
                    }
                    View plannerLayout = settingLayout.plannerLayout;
                    if (plannerLayout != null) {
                        plannerLayout.setVisibility(8);
                    }
                    View labLayout = settingLayout.labLayout;
                    if (labLayout != null) {
                        labLayout.setVisibility(0);
                    }
                    View myAccountLayout = settingLayout.myAccountLayout;
                    if (myAccountLayout != null) {
                        myAccountLayout.setVisibility(8);
                    }
                }
                return;
            }
        }
    }
}
