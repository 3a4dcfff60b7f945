/*
 * Click handler whose constant action selects one of four responses on the SettingLayout. 0 asks
 * the slide-up host to dim, 1 opens the General section, 2 opens the User Guide section, and any
 * other value reports a "Planner" pack to the side-menu listener. The two section branches clear
 * both tap counters, then either defer to openCategory when a category is open or select the
 * button and leave only that section's layout visible. The dim and Planner branches do nothing
 * when their target object is null and leave the counters alone.
 */
package app.settings.ui;

import android.view.View;
import android.widget.Button;

import app.billing2.PurchaseChecker;
import app.sidemenu.SideMenuListener;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;
import kotlin.jvm.internal.Intrinsics;

public final class SettingMenuClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; 0, 1 and 2 are matched exactly, and every other value takes the Planner
     * branch.
     */
    public final int action;
    public final SettingLayout settingLayout;

    public SettingMenuClickListener(SettingLayout settingLayout, int action) {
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
                // A missing host means the click has no effect; this class only ever passes true
                // to setDimmed.
                SlideUpHost slideUpHost = settingLayout.slideUpHost;
                if (slideUpHost != null) {
                    slideUpHost.setDimmed(true);
                }
                return;
            }
            case 1: {
                int i = SettingLayout.REQUEST_CODE;
                // General clears both tap counters, so an About and Lab tap sequence that visits
                // General starts over.
                settingLayout.firstTapCount = 0;
                settingLayout.secondTapCount = 0;
                // An open category is switched with openCategory(GENERAL); otherwise the manual
                // path selects btnGeneral and toggles the layouts.
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.GENERAL);
                } else {
                    Button btnGeneral = settingLayout.btnGeneral;
                    // A null btnGeneral makes Kotlin's Intrinsics throw before any layout is
                    // touched.
                    if (btnGeneral == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnGeneral");
                        throw null;
                    }
                    settingLayout.selectButton(btnGeneral);
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(View.GONE);
                    }
                    // generalLayout is the only one made visible; the other nine are set gone when
                    // present.
                    View generalLayout = settingLayout.generalLayout;
                    if (generalLayout != null) {
                        generalLayout.setVisibility(View.VISIBLE);
                    }
                    View aboutLayout = settingLayout.aboutLayout;
                    if (aboutLayout != null) {
                        aboutLayout.setVisibility(View.GONE);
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
                }
                return;
            }
            case 2: {
                int i = SettingLayout.REQUEST_CODE;
                // User Guide resets the counters the same way, before the open-category check.
                settingLayout.firstTapCount = 0;
                settingLayout.secondTapCount = 0;
                if (settingLayout.isCategoryOpen()) {
                    settingLayout.openCategory(SettingLayout.SettingCategory.USERGUIDE);
                } else {
                    // btnUserguide must be non-null, or the helper throws and visibility is left
                    // unchanged.
                    Button btnUserguide = settingLayout.btnUserguide;
                    if (btnUserguide == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnUserguide");
                        throw null;
                    }
                    settingLayout.selectButton(btnUserguide);
                    View audioRecordingLayout = settingLayout.audioRecordingLayout;
                    if (audioRecordingLayout != null) {
                        audioRecordingLayout.setVisibility(View.GONE);
                    }
                    View feedbackLayout = settingLayout.feedbackLayout;
                    if (feedbackLayout != null) {
                        feedbackLayout.setVisibility(View.GONE);
                    }
                    // Here userguideLayout is the visible one, shown between the hides; the final
                    // state is still one visible layout.
                    View userguideLayout = settingLayout.userguideLayout;
                    if (userguideLayout != null) {
                        userguideLayout.setVisibility(View.VISIBLE);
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
            default: {
                int i = SettingLayout.REQUEST_CODE;
                // Without a side-menu listener the click does nothing; with one, the fixed name
                // "Planner" is passed to onPackSelected.
                SideMenuListener sideMenuListener = settingLayout.sideMenuListener;
                if (sideMenuListener != null) {
                    int interval = PurchaseChecker.CHECK_INTERVAL;
                    sideMenuListener.onPackSelected("Planner");
                }
                return;
            }
        }
    }
}
