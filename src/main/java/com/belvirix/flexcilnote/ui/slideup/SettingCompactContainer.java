/*
 * Hosts the detail pane of the compact settings screen: it holds every settings section, shows one
 * section at a time with a matching title, and relays section events to listeners set from
 * outside. onFinishInflate must run first, because it caches the section views and attaches the
 * inner listeners. After that, setCategory hides all sections and reveals the one chosen by the
 * enum ordinal. Account deletion takes an extra step: the account section's delete request opens a
 * caution layout through the slide-up host, and only that layout's confirmation reaches the outer
 * account listener. Backup and restore requests go straight to the outer backup listener.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.backup.SafeHideRunnable;
import app.audio.share.ClickDispatcher;
import app.settings.ui.DimmedBackgroundController;
import app.settings.ui.ExportCallback;
import app.settings.ui.SettingCompactBackupListener;
import app.settings.ui.SlideUpHost;

import android.content.Context;
import android.support.v4.media.session.b_2;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

public final class SettingCompactContainer extends LinearLayout {

    /**
     * Section views cached by onFinishInflate. Each one stays null when the layout has no view
     * with that id or the view is of another type, which is why setCategory null-checks every one.
     */
    public SettingAboutLayout aboutLayout;
    /**
     * Outer account listener from setAccountActionListener. The inner listeners read this field
     * when an event fires, not at inflation, so it may be set or replaced later.
     */
    public SettingMyAccountLayout.AccountActionListener accountActionListener;
    /**
     * Outer backup listener from setBackupActionListener, also read only when a backup or restore
     * request arrives. While it is null, those requests are dropped.
     */
    public ExportCallback backupActionListener;
    public SettingAudioRecordLayout audioRecordLayout;
    public SettingBackupLayout backupLayout;
    public SettingDebugLayout debugLayout;
    public SettingFeedbackLayout feedbackLayout;
    public SettingGeneralLayout generalLayout;
    public SettingLabLayout labLayout;
    public SettingMyAccountLayout myAccountLayout;
    public SettingUserGuideLayout userGuideLayout;
    /**
     * Slide-up host from setSlideActionController. Without it, the delete-account request finds no
     * container and returns before showing anything.
     */
    public SlideUpHost slideUpController;
    /**
     * Header whose text setCategory swaps to the chosen section's string.
     */
    public TextView titleView;
    public SettingViewerLayout viewerLayout;

    public SettingCompactContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Caches the section views and wires their listeners after inflation. Listeners are attached
     * only to sections that were found, so a layout without the account, lab or backup section
     * gets no wiring for it. The account, lab and backup lookups come before the wiring that uses
     * them. Feedback, debug, user guide and title are looked up afterwards, since nothing here
     * depends on them.
     */
    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View ffindViewById = findViewById(R.id.id_setting_about);
        this.aboutLayout = ffindViewById instanceof SettingAboutLayout ? (SettingAboutLayout) ffindViewById : null;
        View ffindViewById2 = findViewById(R.id.id_setting_general);
        this.generalLayout = ffindViewById2 instanceof SettingGeneralLayout ? (SettingGeneralLayout) ffindViewById2 : null;
        View ffindViewById3 = findViewById(R.id.id_setting_viewer);
        this.viewerLayout = ffindViewById3 instanceof SettingViewerLayout ? (SettingViewerLayout) ffindViewById3 : null;
        View ffindViewById4 = findViewById(R.id.id_setting_backup);
        this.backupLayout = ffindViewById4 instanceof SettingBackupLayout ? (SettingBackupLayout) ffindViewById4 : null;
        View ffindViewById5 = findViewById(R.id.id_setting_lab);
        this.labLayout = ffindViewById5 instanceof SettingLabLayout ? (SettingLabLayout) ffindViewById5 : null;
        View ffindViewById6 = findViewById(R.id.id_setting_myaccount);
        this.myAccountLayout = ffindViewById6 instanceof SettingMyAccountLayout ? (SettingMyAccountLayout) ffindViewById6 : null;
        View ffindViewById7 = findViewById(R.id.id_setting_audiorecord);
        this.audioRecordLayout = ffindViewById7 instanceof SettingAudioRecordLayout ? (SettingAudioRecordLayout) ffindViewById7 : null;
        SettingMyAccountLayout settingMyAccountLayout = this.myAccountLayout;
        if (settingMyAccountLayout != null) {
            // There are two paths. Logout is forwarded directly to the outer listener, while
            // delete first shows a caution layout and forwards only after the user confirms there.
            settingMyAccountLayout.setActionListener(new SettingMyAccountLayout.AccountActionListener() {
                // Builds and shows the deletion caution screen. The steps run in order: fetch the
                // container for the caution layout, size it, configure the inner slide-up layout,
                // then ask the host to show it. If the host is missing or returns something other
                // than a SettingDmcAccountDeleteCaustionLayout, the method returns at once and
                // nothing is shown.
                @Override // com.belvirix.flexcilnote.ui.slideup.SettingMyAccountLayout.AccountActionListener
                public void onDeleteAccount() {
                    ViewGroup viewGroupFindContainer;
                    final SettingCompactContainer settingCompactContainer = SettingCompactContainer.this;
                    SlideUpHost slideUpHost = settingCompactContainer.slideUpController;
                    if (slideUpHost != null) {
                        // The host is asked by layout resource, not by view id, and the returned
                        // ViewGroup still has to be type-checked.
                        viewGroupFindContainer = slideUpHost.findContainer(R.layout.filem_setting_dmc_account_delete_causion_layout);
                    } else {
                        viewGroupFindContainer = null;
                    }
                    final SettingDmcAccountDeleteCaustionLayout settingDmcAccountDeleteCaustionLayout = viewGroupFindContainer instanceof SettingDmcAccountDeleteCaustionLayout ? (SettingDmcAccountDeleteCaustionLayout) viewGroupFindContainer : null;
                    if (settingDmcAccountDeleteCaustionLayout == null) {
                        return;
                    }
                    // Sizing happens before showContent, so the layout params are in place when
                    // the view is displayed. On a compact layout, adjustSize leaves them
                    // unchanged.
                    settingDmcAccountDeleteCaustionLayout.adjustSize();
                    SlideUpHost slideUpHost1 = settingCompactContainer.slideUpController;
                    // When no inner slide-up layout is returned, none of the configuration below
                    // runs, including the confirm listener, yet showContent is still called.
                    SlideUpContainerLayout innerSlideupLayout = slideUpHost1 != null ? slideUpHost1.getInnerSlideupLayout() : null;
                    if (innerSlideupLayout != null) {
                        innerSlideupLayout.setContentContainerBackgroundResource(R.color.colorTransparent);
                        // The caution layout receives back presses first; its onBackPressed
                        // returns false.
                        innerSlideupLayout.setOnInterceptBackPressListener(settingDmcAccountDeleteCaustionLayout);
                        // The caution layout gets the inner slide-up layout, not the outer host,
                        // as its controller.
                        settingDmcAccountDeleteCaustionLayout.setSlideActionController(innerSlideupLayout);
                        settingDmcAccountDeleteCaustionLayout.setActionListener(new SettingDmcAccountDeleteCaustionLayout.ConfirmListener() {
                            @Override // com.belvirix.flexcilnote.ui.slideup.SettingDmcAccountDeleteCaustionLayout.ConfirmListener
                            public void onConfirm() {
                                // The field is read at confirm time, so a listener set after the
                                // caution screen opened is still used.
                                SettingMyAccountLayout.AccountActionListener accountActionListener = settingCompactContainer.accountActionListener;
                                if (accountActionListener != null) {
                                    accountActionListener.onDeleteAccount();
                                }
                            }
                        });
                        // Animates the container's id_dimmed_bg view in step with the slide-up.
                        // Only the show and hide callbacks do anything; the opened, closed and
                        // resumed callbacks are empty.
                        innerSlideupLayout.setSlideUpUIStatusListener(new DimmedBackgroundController() {
                            @Override // app.settings.ui.DimmedBackgroundController
                            public void hideDimmedBackground() {
                                ViewPropertyAnimator durationAnimator;
                                ViewPropertyAnimator viewPropertyAnimatorWithEndAction;
                                // The dimmed view is searched for inside this container, not
                                // inside the caution layout.
                                View viewFindViewById = settingCompactContainer.findViewById(R.id.id_dimmed_bg);
                                if (!(viewFindViewById instanceof View)) {
                                    viewFindViewById = null;
                                }
                                if (viewFindViewById != null) {
                                    View view = viewFindViewById;
                                    ViewPropertyAnimator viewPropertyAnimatorAnimate = viewFindViewById.animate();
                                    if (viewPropertyAnimatorAnimate != null) {
                                        ViewPropertyAnimator viewPropertyAnimatorAlpha = viewPropertyAnimatorAnimate.alpha(0.0f);
                                        // Fades to transparent over 250 ms, shorter than the 300
                                        // ms fade-in. Each builder step is null-checked, and a
                                        // null at any step ends the method without starting the
                                        // animation.
                                        if (viewPropertyAnimatorAlpha != null && (durationAnimator = viewPropertyAnimatorAlpha.setDuration(250L)) != null) {
                                            // The end action is a SafeHideRunnable built with the
                                            // view; the animator runs it only after the fade
                                            // completes.
                                            ViewPropertyAnimator viewPropertyAnimatorWithEndAction2 = durationAnimator.withEndAction(new SafeHideRunnable(3, view));
                                            // b_2.o receives the configured animator, and the
                                            // animator it returns is the one started.
                                            if (viewPropertyAnimatorWithEndAction2 != null && (viewPropertyAnimatorWithEndAction = b_2.o(viewPropertyAnimatorWithEndAction2)) != null) {
                                                viewPropertyAnimatorWithEndAction.start();
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                            }

                            @Override // app.settings.ui.DimmedBackgroundController
                            public void onSlideUpClosed() {
                            }

                            @Override // app.settings.ui.DimmedBackgroundController
                            public void onSlideUpOpened() {
                            }

                            @Override // app.settings.ui.DimmedBackgroundController
                            public void onSlideUpResumed() {
                            }

                            // Alpha is set to 0 before the view is made visible, so the view
                            // appears fully transparent and then fades to opaque over 300 ms
                            // instead of popping in at its previous alpha. For example, a view
                            // left at alpha 0 by an earlier hide becomes visible at 0 and reaches
                            // 1.0 after 300 ms.
                            @Override // app.settings.ui.DimmedBackgroundController
                            public void showDimmedBackground() {
                                View viewFindViewById = settingCompactContainer.findViewById(R.id.id_dimmed_bg);
                                if (!(viewFindViewById instanceof View)) {
                                    viewFindViewById = null;
                                }
                                View view = viewFindViewById;
                                if (view != null) {
                                    view.setAlpha(0.0f);
                                }
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);
                                }
                                if (view != null) {
                                    ViewPropertyAnimator viewPropertyAnimatorAnimate = view.animate();
                                    if (viewPropertyAnimatorAnimate != null) {
                                        ViewPropertyAnimator viewPropertyAnimatorAlpha = viewPropertyAnimatorAnimate.alpha(1.0f);
                                        if (viewPropertyAnimatorAlpha != null) {
                                            ViewPropertyAnimator durationAnimator = viewPropertyAnimatorAlpha.setDuration(300L);
                                            if (durationAnimator != null) {
                                                ViewPropertyAnimator preparedAnimator = b_2.o(durationAnimator);
                                                if (preparedAnimator != null) {
                                                    preparedAnimator.start();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    // Shown last, after all listeners are attached, so when the inner layout
                    // exists the caution screen never appears without its confirm and dimming
                    // handlers.
                    SlideUpHost slideUpHost2 = settingCompactContainer.slideUpController;
                    if (slideUpHost2 != null) {
                        slideUpHost2.showContent(settingDmcAccountDeleteCaustionLayout, false, false);
                    }
                }

                // Logout needs no confirmation; it is forwarded straight to the outer listener, or
                // dropped if none is set.
                @Override // com.belvirix.flexcilnote.ui.slideup.SettingMyAccountLayout.AccountActionListener
                public void onLogout() {
                    SettingMyAccountLayout.AccountActionListener accountActionListener = SettingCompactContainer.this.accountActionListener;
                    if (accountActionListener != null) {
                        accountActionListener.onLogout();
                    }
                }
            });
        }
        // An anonymous ActionListener with no body is attached, which compiles only because the
        // interface declares no abstract methods. This container adds no handling for lab events.
        SettingLabLayout settingLabLayout = this.labLayout;
        if (settingLabLayout != null) {
            settingLabLayout.setActionListener(new SettingLabLayout.ActionListener() {
            });
        }
        SettingBackupLayout settingBackupLayout = this.backupLayout;
        if (settingBackupLayout != null) {
            // Backup and restore requests map to two different calls on the outer ExportCallback.
            settingBackupLayout.setActionListener(new SettingBackupLayout.BackupActionListener() {
                @Override // com.belvirix.flexcilnote.ui.slideup.SettingBackupLayout.BackupActionListener
                public void onBackupRequested() {
                    ExportCallback exportCallback = SettingCompactContainer.this.backupActionListener;
                    if (exportCallback != null) {
                        // A backup request reaches onConfirm with a SettingCompactBackupListener
                        // that wraps this container, so the callback holds a handle back to it.
                        exportCallback.onConfirm(new SettingCompactBackupListener(SettingCompactContainer.this));
                    }
                }

                @Override // com.belvirix.flexcilnote.ui.slideup.SettingBackupLayout.BackupActionListener
                public void onRestoreRequested() {
                    ExportCallback exportCallback = SettingCompactContainer.this.backupActionListener;
                    if (exportCallback != null) {
                        // Restore opens the backup folder through the same callback, and nothing
                        // is passed back.
                        exportCallback.onOpenBackupFolder();
                    }
                }
            });
        }
        View ffindViewById8 = findViewById(R.id.id_setting_feedback);
        this.feedbackLayout = ffindViewById8 instanceof SettingFeedbackLayout ? (SettingFeedbackLayout) ffindViewById8 : null;
        View ffindViewById9 = findViewById(R.id.id_setting_debug);
        this.debugLayout = ffindViewById9 instanceof SettingDebugLayout ? (SettingDebugLayout) ffindViewById9 : null;
        View ffindViewById10 = findViewById(R.id.id_setting_userguide);
        this.userGuideLayout = ffindViewById10 instanceof SettingUserGuideLayout ? (SettingUserGuideLayout) ffindViewById10 : null;
        // A missing title view only means setCategory leaves headings unset.
        View ffindViewById11 = findViewById(R.id.id_details_title);
        this.titleView = ffindViewById11 instanceof TextView ? (TextView) ffindViewById11 : null;
        // Unlike the other lookups, this one is cast directly. The inflated layout must hold a
        // Button under id_close_btn, or this line throws.
        View viewFindViewById = findViewById(R.id.id_close_btn);
        ((Button) viewFindViewById).setOnClickListener(new ClickDispatcher(27, this));
    }

    public final void setAccountActionListener(SettingMyAccountLayout.AccountActionListener accountActionListener) {
        this.accountActionListener = accountActionListener;
    }

    public final void setBackupActionListener(ExportCallback exportCallback) {
        this.backupActionListener = exportCallback;
    }

    /**
     * Shows the section for the given category. All ten section views are hidden first, so
     * switching never leaves the previous section visible. Then the switch on the enum ordinal
     * sets the title and reveals one section. The mapping depends on the declaration order of
     * SettingCategory, so reordering its constants changes which section each case shows. An
     * ordinal with no case, such as 9 or anything above 10, leaves every section hidden and the
     * title unchanged. A null category throws on ordinal().
     */
    public final void setCategory(SettingLayout.SettingCategory category) {
        View view = this.audioRecordLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View view2 = this.generalLayout;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        View view3 = this.aboutLayout;
        if (view3 != null) {
            view3.setVisibility(View.GONE);
        }
        View view4 = this.viewerLayout;
        if (view4 != null) {
            view4.setVisibility(View.GONE);
        }
        View view5 = this.backupLayout;
        if (view5 != null) {
            view5.setVisibility(View.GONE);
        }
        View view6 = this.labLayout;
        if (view6 != null) {
            view6.setVisibility(View.GONE);
        }
        View view7 = this.feedbackLayout;
        if (view7 != null) {
            view7.setVisibility(View.GONE);
        }
        View view8 = this.userGuideLayout;
        if (view8 != null) {
            view8.setVisibility(View.GONE);
        }
        View view9 = this.debugLayout;
        if (view9 != null) {
            view9.setVisibility(View.GONE);
        }
        View view10 = this.myAccountLayout;
        if (view10 != null) {
            view10.setVisibility(View.GONE);
        }
        // For example, ordinal 3 sets the menu_dmc_backup title and shows backupLayout, and
        // ordinal 8 sets menu_myaccount and shows myAccountLayout.
        switch (category.ordinal()) {
            case 0:
                // Each case sets the title even when its matching section view is null.
                TextView textView = this.titleView;
                if (textView != null) {
                    textView.setText(R.string.menu_about);
                }
                View view11 = this.aboutLayout;
                if (view11 != null) {
                    view11.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                TextView textView2 = this.titleView;
                if (textView2 != null) {
                    textView2.setText(R.string.menu_general);
                }
                View view12 = this.generalLayout;
                if (view12 != null) {
                    view12.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 2:
                TextView textView3 = this.titleView;
                if (textView3 != null) {
                    textView3.setText(R.string.menu_viewer);
                }
                View view13 = this.viewerLayout;
                if (view13 != null) {
                    view13.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 3:
                TextView textView4 = this.titleView;
                if (textView4 != null) {
                    textView4.setText(R.string.menu_dmc_backup);
                }
                View view14 = this.backupLayout;
                if (view14 != null) {
                    view14.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 4:
                TextView textView5 = this.titleView;
                if (textView5 != null) {
                    textView5.setText(R.string.dmc_menu_feedback);
                }
                View view15 = this.feedbackLayout;
                if (view15 != null) {
                    view15.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 5:
                TextView textView6 = this.titleView;
                if (textView6 != null) {
                    textView6.setText(R.string.lab);
                }
                View view16 = this.labLayout;
                if (view16 != null) {
                    view16.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 6:
                TextView textView7 = this.titleView;
                if (textView7 != null) {
                    textView7.setText(R.string.menu_debug);
                }
                View view17 = this.debugLayout;
                if (view17 != null) {
                    view17.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 7:
                TextView textView8 = this.titleView;
                if (textView8 != null) {
                    textView8.setText(R.string.menu_audiorecording);
                }
                View view18 = this.audioRecordLayout;
                if (view18 != null) {
                    view18.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 8:
                TextView textView9 = this.titleView;
                if (textView9 != null) {
                    textView9.setText(R.string.menu_myaccount);
                }
                View view19 = this.myAccountLayout;
                if (view19 != null) {
                    view19.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 10:
                TextView textView10 = this.titleView;
                if (textView10 != null) {
                    textView10.setText(R.string.dmc_settings_user_guide);
                }
                View view20 = this.userGuideLayout;
                if (view20 != null) {
                    view20.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Stores the host used by onDeleteAccount. It is read at click time, so it can be set after
     * inflation.
     */
    public final void setSlideActionController(SlideUpHost slideUpHost) {
        this.slideUpController = slideUpHost;
    }
}
