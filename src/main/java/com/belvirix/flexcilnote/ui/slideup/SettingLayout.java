/*
 * Wires the settings menu buttons to click listeners and switches the category shown. On a wide
 * screen it toggles pane visibility; on a compact one it opens a page in the host's inner
 * slide-up. onFinishInflate looks up every button and pane, and that decides the mode: compact is
 * simply the absence of generalLayout. slideUpHost, backupActionListener and accountActionListener
 * are stored by setters and read only when a click or open happens, so the setters may run after
 * inflation.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import app.settings.ui.ExportCallback;
import app.settings.ui.SettingAboutClickListener;
import app.settings.ui.SettingAccountClickListener;
import app.settings.ui.SettingBackupClickListener;
import app.settings.ui.SettingBackupListener;
import app.settings.ui.SettingMenuClickListener;
import app.settings.ui.SlideUpHost;
import app.sidemenu.SideMenuListener;

import com.belvirix.flexcilnote.dmc.R;

/**
 * The settings panel: a menu of categories and, on a wide screen, the content of the selected
 * category beside it. On a narrow screen (the layout holds no content pane) a category opens as
 * a SettingCompactContainer page in the panel's inner slide-up. Ten taps on About and then ten on
 * Lab open the review layout.
 */
public final class SettingLayout extends FrameLayout {
    public static final int REQUEST_CODE = 0;

    /** The categories, in the order SettingCompactContainer.setCategory reads their ordinals. */
    public enum SettingCategory {
        ABOUT, GENERAL, VIEWER, BACKUP, FEEDBACK, LAB, DEBUG, AUDIORECORDING, MYACCOUNT, USERGUIDE
    }

    public Button btnGeneral;
    public Button btnViewer;
    public Button btnAudioRecording;
    public Button btnBackup;
    public Button btnLab;
    public Button btnMyAccount;
    public Button btnAbout;
    public Button btnFeedback;
    public Button btnUserguide;

    public View generalLayout;
    public View viewerLayout;
    public View audioRecordingLayout;
    public View backupLayout;
    public View labLayout;
    public View myAccountLayout;
    public View aboutLayout;
    public View feedbackLayout;
    public View userguideLayout;
    public View plannerLayout;
    public View dimmedView;

    public int firstTapCount;
    public int secondTapCount;
    public SlideUpHost slideUpHost;
    public SideMenuListener sideMenuListener;
    public ExportCallback backupActionListener;
    public SettingMyAccountLayout.AccountActionListener accountActionListener;
    /**
     * The one menu button marked selected, or null before any selection and after hideLayout.
     */
    public Button selectedButton;

    public SettingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Any lookup may return null when the inflated layout lacks that view; all later code
        // checks for null.
        btnGeneral = findViewById(R.id.id_setting_menu_general);
        btnViewer = findViewById(R.id.id_setting_menu_viewer);
        btnAudioRecording = findViewById(R.id.id_setting_menu_audiorecord);
        btnBackup = findViewById(R.id.id_setting_menu_backup);
        btnLab = findViewById(R.id.id_setting_menu_lab);
        btnMyAccount = findViewById(R.id.id_setting_menu_myaccount);
        btnAbout = findViewById(R.id.id_setting_menu_about);
        btnFeedback = findViewById(R.id.id_setting_menu_feedback);
        btnUserguide = findViewById(R.id.id_setting_menu_userguide);

        // generalLayout also marks the mode: isCompactMode is true exactly when it is missing.
        generalLayout = findViewById(R.id.id_setting_general);
        viewerLayout = findViewById(R.id.id_setting_viewer);
        audioRecordingLayout = findViewById(R.id.id_setting_audiorecord);
        backupLayout = findViewById(R.id.id_setting_backup);
        labLayout = findViewById(R.id.id_setting_lab);
        myAccountLayout = findViewById(R.id.id_setting_myaccount);
        aboutLayout = findViewById(R.id.id_setting_about);
        feedbackLayout = findViewById(R.id.id_setting_feedback);
        userguideLayout = findViewById(R.id.id_setting_userguide);
        dimmedView = findViewById(R.id.id_dimmed_bg);

        // Each listener class takes this layout and an int, and the same class with another int
        // serves another button; for example, SettingMenuClickListener with 0 handles close and
        // with 1 handles General.
        setClick(R.id.id_close_btn, new SettingMenuClickListener(this, 0));
        setClick(R.id.id_setting_menu_general, new SettingMenuClickListener(this, 1));
        setClick(R.id.id_setting_menu_userguide, new SettingMenuClickListener(this, 2));
        setClick(R.id.id_setting_menu_about, new SettingAboutClickListener(this, 0));
        setClick(R.id.id_setting_menu_feedback, new SettingAboutClickListener(this, 1));
        setClick(R.id.id_setting_menu_store, new SettingAboutClickListener(this, 2));
        setClick(R.id.id_setting_menu_planner, new SettingMenuClickListener(this, 3));
        setClick(R.id.id_setting_menu_backup, new SettingBackupClickListener(this, 1));
        setClick(R.id.id_setting_menu_lab, new SettingBackupClickListener(this, 2));
        setClick(R.id.id_setting_menu_myaccount, new SettingAccountClickListener(this, 0));
        setClick(R.id.id_setting_menu_viewer, new SettingAccountClickListener(this, 1));
        setClick(R.id.id_setting_menu_audiorecord, new SettingAccountClickListener(this, 2));

        // Only a SettingBackupLayout pane gets this listener. Both requests read
        // backupActionListener at click time and drop the request while it is null.
        if (backupLayout instanceof SettingBackupLayout) {
            ((SettingBackupLayout) backupLayout).setActionListener(new SettingBackupLayout.BackupActionListener() {
                @Override
                public void onBackupRequested() {
                    // Read into a local so the null check and the call use the same listener.
                    ExportCallback listener = backupActionListener;
                    if (listener != null) {
                        listener.onConfirm(new SettingBackupListener(SettingLayout.this));
                    }
                }

                @Override
                public void onRestoreRequested() {
                    ExportCallback listener = backupActionListener;
                    if (listener != null) {
                        listener.onOpenBackupFolder();
                    }
                }
            });
        }
        // A wide screen starts on General; in compact mode nothing is shown until a category is
        // opened.
        if (!isCompactMode() && btnGeneral != null) {
            selectButton(btnGeneral);
            showOnly(generalLayout);
        }
    }

    /**
     * Missing views are skipped, so a layout without some button still inflates and the rest get
     * wired.
     */
    private void setClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** No content pane beside the menu: categories open as pages of their own. */
    public final boolean isCompactMode() {
        // Fixed by the lookups in onFinishInflate; before they run, generalLayout is null and this
        // reports compact.
        return generalLayout == null;
    }

    public final boolean isCategoryOpen() {
        return isCompactMode();
    }

    /** Marks the menu button of the shown category. */
    public final void selectButton(Button button) {
        // Clearing the previous mark first keeps one button selected; selecting the same button
        // again leaves it marked.
        Button previous = selectedButton;
        if (previous != null) {
            previous.setSelected(false);
        }
        button.setSelected(true);
        selectedButton = button;
    }

    private void showOnly(View shown) {
        View[] layouts = {generalLayout, viewerLayout, audioRecordingLayout, backupLayout, labLayout, myAccountLayout,
                aboutLayout, feedbackLayout, userguideLayout, plannerLayout};
        // Null panes are skipped; for example, showOnly(generalLayout) makes General VISIBLE and
        // every other found pane GONE.
        for (View layout : layouts) {
            if (layout != null) {
                layout.setVisibility(layout == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Shows a category. In compact mode it opens as a SettingCompactContainer page in the inner
     * slide-up; otherwise its menu button is clicked, which switches the content pane.
     */
    public final void openCategory(SettingCategory category) {
        if (isCompactMode()) {
            // A missing host, or a container that is not a SettingCompactContainer, ends the call
            // with nothing shown or marked.
            SlideUpHost host = slideUpHost;
            ViewGroup container = host != null ? host.findContainer(R.layout.filem_setting_compact_container) : null;
            if (!(container instanceof SettingCompactContainer)) {
                return;
            }
            SettingCompactContainer page = (SettingCompactContainer) container;
            // The controller and both listeners are handed over before setCategory, so they are in
            // place when the category is set.
            page.slideUpController = host.getInnerSlideupLayout();
            page.setBackupActionListener(backupActionListener);
            page.setAccountActionListener(accountActionListener);
            page.setCategory(category);
            // With no inner slide-up the page still opens, but the menu behind it is not dimmed.
            SlideUpContainerLayout inner = host.getInnerSlideupLayout();
            if (inner != null) {
                // The menu behind the page is dimmed while the page is open.
                inner.setSlideUpUIStatusListener(new FadeAnimationCallback(this));
            }
            // The menu button is marked before the page slides in, so the menu behind the page
            // shows the choice.
            buttonOfCategorySelected(category);
            host.showContent(page, false, true);
            return;
        }
        // Wide mode goes through the button's own click handler, so the result matches a tap; a
        // category without a button does nothing.
        Button button = buttonOf(category);
        if (button != null) {
            button.performClick();
        }
    }

    private void buttonOfCategorySelected(SettingCategory category) {
        Button button = buttonOf(category);
        if (button != null) {
            selectButton(button);
        }
    }

    /** The category page was closed: no menu button stays marked. */
    public final void hideLayout() {
        // Only the mark is cleared and no pane visibility changes, so in wide mode the content
        // pane stays as it was.
        Button previous = selectedButton;
        if (previous != null) {
            previous.setSelected(false);
        }
        selectedButton = null;
    }

    private Button buttonOf(SettingCategory category) {
        switch (category) {
            case ABOUT: return btnAbout;
            case GENERAL: return btnGeneral;
            case VIEWER: return btnViewer;
            case BACKUP: return btnBackup;
            case FEEDBACK: return btnFeedback;
            case LAB: return btnLab;
            case AUDIORECORDING: return btnAudioRecording;
            case MYACCOUNT: return btnMyAccount;
            case USERGUIDE: return btnUserguide;
            // DEBUG has no button and lands here, so it can neither be opened nor marked.
            default: return null;
        }
    }

    /** Opens this category once the panel is shown. */
    public final void setDirectOpenCategory(SettingCategory category) {
        // Posted to the view's queue instead of run at once, so a host and listeners set right
        // after this call are in place when it runs.
        post(() -> openCategory(category));
    }

    public final void setFragmenetButtonListener(SideMenuListener listener) {
        this.sideMenuListener = listener;
    }

    /**
     * My account's log-out hands on to the listener; its delete opens the caution screen in the
     * inner slide-up first, whose confirmed withdrawal hands on to the listener (AccountDeleteListener).
     */
    public final void setAccountActionListener(SettingMyAccountLayout.AccountActionListener listener) {
        this.accountActionListener = listener;
        // Without a SettingMyAccountLayout pane only the field is stored, and openCategory still
        // passes it to the compact page.
        if (myAccountLayout instanceof SettingMyAccountLayout) {
            ((SettingMyAccountLayout) myAccountLayout).setActionListener(new SettingMyAccountLayout.AccountActionListener() {
                @Override
                public void onLogout() {
                    if (accountActionListener != null) {
                        accountActionListener.onLogout();
                    }
                }

                @Override
                public void onDeleteAccount() {
                    SlideUpHost host = slideUpHost;
                    // As in openCategory, a missing host or a container of another type makes the
                    // delete tap do nothing.
                    ViewGroup container = host != null ? host.findContainer(R.layout.filem_setting_dmc_account_delete_causion_layout) : null;
                    if (!(container instanceof SettingDmcAccountDeleteCaustionLayout)) {
                        return;
                    }
                    SettingDmcAccountDeleteCaustionLayout caution = (SettingDmcAccountDeleteCaustionLayout) container;
                    // The screen is sized and made the inner slide-up's back-press interceptor
                    // before it is shown, so Back goes to it while it is up.
                    caution.adjustSize();
                    SlideUpContainerLayout inner = host.getInnerSlideupLayout();
                    if (inner != null) {
                        inner.setOnInterceptBackPressListener(caution);
                    }
                    caution.setSlideActionController(inner);
                    caution.setActionListener(new AccountDeleteListener(SettingLayout.this));
                    host.showContent(caution, false, false);
                }
            });
        }
    }

    /**
     * Read at click time by both backup requests and passed on by openCategory.
     */
    public final void setSettingBackupActionListener(ExportCallback listener) {
        this.backupActionListener = listener;
    }

    /**
     * openCategory in compact mode and the account delete screen both need this; without it they
     * do nothing.
     */
    public final void setSlideActionController(SlideUpHost host) {
        this.slideUpHost = host;
    }
}
