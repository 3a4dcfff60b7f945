/*
 * Builds a settings panel inside a scroll view. After inflation it looks up its image buttons and
 * switches by resource id, gives each one a listener, and then copies the values stored in
 * AppSettings.viewSettings into those views. Four groups of image buttons work as
 * pick-one-of-several choices: scroll direction, popup scroll direction, page layout and color
 * filter. Each group's update method marks exactly one button as selected from the stored value.
 * onStateChanged runs those four update methods again, and onDismiss asks viewSettings to save. If
 * a view is missing or has the wrong type, its field stays null and every later step skips it.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.viewsettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Switch;

import com.belvirix.flexcilnote.dmc.R;

import ui.callbacks.AudioStateListener;
import ui.settings.listeners.SettingsCheckListener;
import ui.settings.BackButtonCheckListener;
import app.settings.AppSettings;
import app.settingsview.SettingsCallback;
import app.settingsview.SettingsLabCheckListener;
import app.settingsview.MiveViaCheckListener;
import app.settingsview.MiveViaClickListener;
import app.settingsview.MiveViaLayoutClickListener;
import app.settingsview.MiveViaModeClickListener;
import app.settingsview.MiveViaPageClickListener;
import app.audio.ui.OptionCheckedChangeListener;
import app.audio.ui.SettingToggleListener;
import app.audio.ui.SettingsCheckedChangeListener;

/**
 * Implements AudioStateListener so that onStateChanged can redraw the selected state of the button
 * groups whenever it is called. The public view fields are filled only by onFinishInflate, so
 * anything that reads them before inflation finishes sees null.
 */
public final class MiveViaSettingsLayout extends ScrollView implements AudioStateListener {
    /**
     * Null until onFinishInflate finds an ImageButton with id id_horzscroll. It is one half of the
     * main scroll-direction pair, and updateScrollDirectionButtons keeps it opposite to
     * verticalScrollButton.
     */
    public ImageButton horizontalScrollButton;
    /**
     * Holds the callback most recently passed to setOnMiveViaSettingListener. It is null until
     * that method is called.
     */
    public SettingsCallback listener;
    public Integer pageModeValue;
    public ImageButton verticalScrollButton;
    /**
     * This pair, with popupVerticalScrollButton, mirrors getPopupHorzScroll. It is driven
     * separately from the main scroll pair.
     */
    public ImageButton popupHorizontalScrollButton;
    public Integer layoutValue;
    public ImageButton popupVerticalScrollButton;

    /**
     * The three page-layout buttons. updatePageLayoutButtons selects exactly one of them from the
     * ordinal of getPageViewMode.
     */
    public ImageButton onePageButton;
    public ImageButton twoPageButton;
    public ImageButton fourPageButton;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Each Switch field is assigned in onFinishInflate. A field is null when the layout has no
     * view with that id, or when the view there is not a Switch.
     */
    public Switch statusBarSwitch;

    public Switch navBarSwitch;

    public Switch refLinkSwitch;
    public Switch showAnnoMarkerSwitch;

    public Switch showAllAnnotationsSwitch;

    public Switch finerPenThicknessSwitch;
    public Switch straightAngleCorrectionSwitch;
    public Switch captureWithAnnoSwitch;
    public Switch ignoreBackButtonSwitch;
    public Switch singleFingerPanningGestureSwitch;
    public Switch singleFingerPanningPenSwitch;
    public Switch longPressInPenModeSwitch;
    public Switch onePageFlipingSwitch;

    public Switch useStylusSwitch;
    public Switch usePressureSwitch;
    /**
     * The four color-filter buttons. updateColorFilterButtons selects the one that matches
     * getColorFilterMode.
     */
    public ImageButton normalColorButton;
    public ImageButton nightColorButton;
    public ImageButton sepiaColorButton;
    public ImageButton grayscaleColorButton;

    /**
     * Uses the two-argument constructor, which XML inflation calls. It does no setup of its own;
     * all wiring waits for onFinishInflate, when the child views exist.
     */
    public MiveViaSettingsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Selects one button of the main scroll-direction pair from getHorzScroll: true selects
     * horizontal and clears vertical, false does the reverse. Each button is null-checked, so a
     * call made before inflation, or with one button absent, updates only what exists.
     */
    public final void updateScrollDirectionButtons() {
        if (AppSettings.viewSettings.getHorzScroll()) {
            ImageButton imageButton = this.verticalScrollButton;
            if (imageButton != null) {
                imageButton.setSelected(false);
            }
            ImageButton imageButton2 = this.horizontalScrollButton;
            if (imageButton2 != null) {
                imageButton2.setSelected(true);
            }
        } else {
            ImageButton imageButton3 = this.verticalScrollButton;
            if (imageButton3 != null) {
                imageButton3.setSelected(true);
            }
            ImageButton imageButton4 = this.horizontalScrollButton;
            if (imageButton4 != null) {
                imageButton4.setSelected(false);
            }
        }
    }

    /**
     * Keeps exactly one page-layout button selected. For example, ordinal 2 passes the first test
     * (2 != 1), fails the second (2 != 2 is false), and reaches the branch that selects only
     * fourPageButton. The result depends on the declaration order of the page-view-mode enum, so
     * reordering its constants changes which button lights up.
     */
    public final void updatePageLayoutButtons() {
        // ordinal 1 selects the two-page button, 2 the four-page button, anything else the one-page button
        int pageLayoutOrdinal = AppSettings.viewSettings.getPageViewMode().ordinal();
        // The outer test sends ordinal 1 straight to the two-page branch at the bottom. Every
        // other ordinal goes to the inner test.
        if (pageLayoutOrdinal != 1) {
            // Ordinals 0, 3 and above, which no branch names, all select onePageButton.
            if (pageLayoutOrdinal != 2) {
                ImageButton imageButton = this.onePageButton;
                if (imageButton != null) {
                    imageButton.setSelected(true);
                }
                ImageButton imageButton2 = this.twoPageButton;
                if (imageButton2 != null) {
                    imageButton2.setSelected(false);
                }
                ImageButton imageButton3 =
                        this.fourPageButton;
                if (imageButton3 != null) {
                    imageButton3.setSelected(false);
                }
            } else {
                ImageButton imageButton4 = this.onePageButton;
                if (imageButton4 != null) {
                    imageButton4.setSelected(false);
                }
                ImageButton imageButton5 = this.twoPageButton;
                if (imageButton5 != null) {
                    imageButton5.setSelected(false);
                }
                ImageButton imageButton6 =
                        this.fourPageButton;
                if (imageButton6 != null) {
                    imageButton6.setSelected(true);
                }
            }
        } else {
            ImageButton imageButton7 = this.onePageButton;
            if (imageButton7 != null) {
                imageButton7.setSelected(false);
            }
            ImageButton imageButton8 = this.twoPageButton;
            if (imageButton8 != null) {
                imageButton8.setSelected(true);
            }
            ImageButton imageButton9 =
                    this.fourPageButton;
            if (imageButton9 != null) {
                imageButton9.setSelected(false);
            }
        }
    }

    /**
     * Same pattern as updateScrollDirectionButtons, but for the popup pair and driven by
     * getPopupHorzScroll. The two pairs can show different directions.
     */
    public final void updatePopupScrollDirectionButtons() {
        if (AppSettings.viewSettings.getPopupHorzScroll()) {
            ImageButton imageButton = this.popupVerticalScrollButton;
            if (imageButton != null) {
                imageButton.setSelected(false);
            }
            ImageButton imageButton2 = this.popupHorizontalScrollButton;
            if (imageButton2 != null) {
                imageButton2.setSelected(true);
            }
        } else {
            ImageButton imageButton3 = this.popupVerticalScrollButton;
            if (imageButton3 != null) {
                imageButton3.setSelected(true);
            }
            ImageButton imageButton4 = this.popupHorizontalScrollButton;
            if (imageButton4 != null) {
                imageButton4.setSelected(false);
            }
        }
    }

    /**
     * Runs once the layout's children exist. It wires each view to its field and listener, then
     * copies the stored settings into the views. The syncing must come after all the lookups,
     * because the update methods and the setChecked calls read the fields assigned here.
     */
    @Override
    public final void onFinishInflate() {
        // Starts as null because the grayscale lookup further down assigns this variable only when
        // the view really is an ImageButton. Otherwise the field receives this null.
        ImageButton imageButton = null;
        // The parent's onFinishInflate runs first, before this method looks up any child view.
        super.onFinishInflate();
        View findViewById2 = this.findViewById(R.id.id_vertscroll);
        // findViewById returns null when the id is absent, and instanceof is false for null. So a
        // missing view and a view of another type both leave the field null. The same cast-or-null
        // pattern repeats for every view below.
        ImageButton imageButton2 = findViewById2 instanceof ImageButton ? (ImageButton) findViewById2 : null;
        this.verticalScrollButton = imageButton2;
        if (imageButton2 != null) {
            // Each button is tied to its behaviour only by the pair of listener class and integer
            // it receives here. The same classes come back with other integers for other buttons,
            // so changing either value reassigns the action.
            imageButton2.setOnClickListener(new MiveViaClickListener(this, 0));
        }
        View findViewById3 = this.findViewById(R.id.id_horzscroll);
        ImageButton imageButton3 = findViewById3 instanceof ImageButton ? (ImageButton) findViewById3 : null;
        this.horizontalScrollButton = imageButton3;
        if (imageButton3 != null) {
            // The same listener class is also used for the popup horizontal button with 2 and for
            // the night color button with 1. Only the integer tells these uses apart.
            imageButton3.setOnClickListener(new MiveViaModeClickListener(this, 0));
        }
        View findViewById4 = this.findViewById(R.id.id_popup_vertscroll);
        ImageButton imageButton4 = findViewById4 instanceof ImageButton ? (ImageButton) findViewById4 : null;
        this.popupVerticalScrollButton = imageButton4;
        if (imageButton4 != null) {
            imageButton4.setOnClickListener(new MiveViaLayoutClickListener(this, 1));
        }
        View findViewById5 = this.findViewById(R.id.id_popup_horzscroll);
        ImageButton imageButton5 = findViewById5 instanceof ImageButton ? (ImageButton) findViewById5 : null;
        this.popupHorizontalScrollButton = imageButton5;
        if (imageButton5 != null) {
            imageButton5.setOnClickListener(new MiveViaModeClickListener(this, 2));
        }
        View findViewById6 = this.findViewById(R.id.id_view_onepage);
        ImageButton imageButton6 = findViewById6 instanceof ImageButton ? (ImageButton) findViewById6 : null;
        this.onePageButton = imageButton6;
        if (imageButton6 != null) {
            imageButton6.setOnClickListener(new MiveViaClickListener(this, 2));
        }
        View findViewById7 = this.findViewById(R.id.id_view_twopage);
        ImageButton imageButton7 = findViewById7 instanceof ImageButton ? (ImageButton) findViewById7 : null;
        this.twoPageButton = imageButton7;
        if (imageButton7 != null) {
            imageButton7.setOnClickListener(new MiveViaPageClickListener(this, 1));
        }
        View findViewById8 = this.findViewById(R.id.id_view_fourpage);
        ImageButton imageButton8 = findViewById8 instanceof ImageButton ? (ImageButton) findViewById8 : null;
        this.fourPageButton = imageButton8;
        if (imageButton8 != null) {
            imageButton8.setOnClickListener(new MiveViaLayoutClickListener(this, 2));
        }
        View findViewById9 = this.findViewById(R.id.id_switch_statusbar);
        Switch andSwitch1 = findViewById9 instanceof Switch ? (Switch) findViewById9 : null;
        this.statusBarSwitch = andSwitch1;
        if (andSwitch1 != null) {
            // This SettingsCheckListener is the one imported from ui.settings.listeners. It takes
            // the integer first and the layout second, which is the opposite order from the
            // listeners around it.
            andSwitch1.setOnCheckedChangeListener(new SettingsCheckListener(2, this));
        }
        View findViewById10 = this.findViewById(R.id.id_switch_navbar);
        Switch andSwitch2 = findViewById10 instanceof Switch ? (Switch) findViewById10 : null;
        this.navBarSwitch = andSwitch2;
        if (andSwitch2 != null) {
            andSwitch2.setOnCheckedChangeListener(new SettingsLabCheckListener(this, 0));
        }
        View findViewById11 = this.findViewById(R.id.id_switch_reflink);
        Switch andSwitch3 = findViewById11 instanceof Switch ? (Switch) findViewById11 : null;
        this.refLinkSwitch = andSwitch3;
        if (andSwitch3 != null) {
            andSwitch3.setOnCheckedChangeListener(new MiveViaCheckListener(this, 2));
        }
        View findViewById12 = this.findViewById(R.id.id_switch_show_annomarker);
        Switch andSwitch4 = findViewById12 instanceof Switch ? (Switch) findViewById12 : null;
        this.showAnnoMarkerSwitch = andSwitch4;
        if (andSwitch4 != null) {
            andSwitch4.setOnCheckedChangeListener(new MiveViaCheckListener(this, 0));
        }
        View findViewById13 = this.findViewById(R.id.id_switch_show_allannotations);
        Switch andSwitch5 = findViewById13 instanceof Switch ? (Switch) findViewById13 : null;
        this.showAllAnnotationsSwitch = andSwitch5;
        if (andSwitch5 != null) {
            // Written fully qualified because the simple name SettingsCheckListener already refers
            // to the imported ui.settings.listeners class. Shortening this to the simple name
            // would build that other class instead.
            andSwitch5.setOnCheckedChangeListener(new app.settingsview.SettingsCheckListener(this, 0));
        }
        View findViewById15 = this.findViewById(R.id.is_switch_finer_penthickness);
        Switch andSwitch7 = findViewById15 instanceof Switch ? (Switch) findViewById15 : null;
        this.finerPenThicknessSwitch = andSwitch7;
        if (andSwitch7 != null) {
            // From here through usePressureSwitch, the listeners get only an integer and no
            // reference to this layout. Pairs such as Settings/Option/SettingToggle with 3, 4 or 5
            // are what tell them apart.
            andSwitch7.setOnCheckedChangeListener(new SettingsCheckedChangeListener(3));
        }
        View findViewById16 = this.findViewById(R.id.id_switch_straightangle_correction);
        Switch andSwitch8 = findViewById16 instanceof Switch ? (Switch) findViewById16 : null;
        this.straightAngleCorrectionSwitch = andSwitch8;
        if (andSwitch8 != null) {
            andSwitch8.setOnCheckedChangeListener(new OptionCheckedChangeListener(3));
        }
        View findViewById17 = this.findViewById(R.id.id_switch_capturewithanno);
        Switch andSwitch9 = findViewById17 instanceof Switch ? (Switch) findViewById17 : null;
        this.captureWithAnnoSwitch = andSwitch9;
        if (andSwitch9 != null) {
            andSwitch9.setOnCheckedChangeListener(new SettingToggleListener(3));
        }
        View findViewById18 = this.findViewById(R.id.id_switch_ignorebackbutton);
        Switch andSwitch10 = findViewById18 instanceof Switch ? (Switch) findViewById18 : null;
        this.ignoreBackButtonSwitch = andSwitch10;
        if (andSwitch10 != null) {
            // BackButtonCheckListener is built with 1 here and with 2 for usePressureSwitch. The
            // same class serves two unrelated switches, told apart only by the integer.
            andSwitch10.setOnCheckedChangeListener(new BackButtonCheckListener(1));
        }
        View findViewById19 = this.findViewById(R.id.id_switch_singlefingerpanning_gesture);
        Switch andSwitch11 = findViewById19 instanceof Switch ? (Switch) findViewById19 : null;
        this.singleFingerPanningGestureSwitch = andSwitch11;
        if (andSwitch11 != null) {
            andSwitch11.setOnCheckedChangeListener(new SettingsCheckedChangeListener(4));
        }
        View findViewById20 = this.findViewById(R.id.id_switch_singlefingerpanning_pen);
        Switch andSwitch12 = findViewById20 instanceof Switch ? (Switch) findViewById20 : null;
        this.singleFingerPanningPenSwitch = andSwitch12;
        if (andSwitch12 != null) {
            andSwitch12.setOnCheckedChangeListener(new OptionCheckedChangeListener(4));
        }
        View findViewById21 = this.findViewById(R.id.id_switch_use_stylus);
        Switch andSwitch13 = findViewById21 instanceof Switch ? (Switch) findViewById21 : null;
        this.useStylusSwitch = andSwitch13;
        if (andSwitch13 != null) {
            andSwitch13.setOnCheckedChangeListener(new SettingToggleListener(4));
        }
        View findViewById22 = this.findViewById(R.id.id_switch_usepressure);
        Switch andSwitch14 = findViewById22 instanceof Switch ? (Switch) findViewById22 : null;
        this.usePressureSwitch = andSwitch14;
        if (andSwitch14 != null) {
            andSwitch14.setOnCheckedChangeListener(new BackButtonCheckListener(2));
        }
        View findViewById23 = this.findViewById(R.id.id_switch_use_longpress_inpenmode);
        Switch andSwitch15 = findViewById23 instanceof Switch ? (Switch) findViewById23 : null;
        this.longPressInPenModeSwitch = andSwitch15;
        if (andSwitch15 != null) {
            andSwitch15.setOnCheckedChangeListener(new OptionCheckedChangeListener(5));
        }
        View findViewById24 = this.findViewById(R.id.id_switch_onepage_fliping);
        Switch andSwitch16 = findViewById24 instanceof Switch ? (Switch) findViewById24 : null;
        this.onePageFlipingSwitch = andSwitch16;
        if (andSwitch16 != null) {
            // The one-page flipping switch shares MiveViaCheckListener with refLinkSwitch (2) and
            // showAnnoMarkerSwitch (0). It uses index 1.
            andSwitch16.setOnCheckedChangeListener(new MiveViaCheckListener(this, 1));
        }

        View findViewById25 = this.findViewById(R.id.id_colorfiltermode_normal);
        ImageButton imageButton9 = findViewById25 instanceof ImageButton ? (ImageButton) findViewById25 : null;
        this.normalColorButton = imageButton9;
        if (imageButton9 != null) {
            imageButton9.setOnClickListener(new MiveViaLayoutClickListener(this, 0));
        }
        View findViewById26 = this.findViewById(R.id.id_colorfiltermode_night);
        ImageButton imageButton10 = findViewById26 instanceof ImageButton ? (ImageButton) findViewById26 : null;
        this.nightColorButton = imageButton10;
        if (imageButton10 != null) {
            imageButton10.setOnClickListener(new MiveViaModeClickListener(this, 1));
        }
        View findViewById27 = this.findViewById(R.id.id_colorfiltermode_sepia);
        ImageButton imageButton11 = findViewById27 instanceof ImageButton ? (ImageButton) findViewById27 : null;
        this.sepiaColorButton = imageButton11;
        if (imageButton11 != null) {
            imageButton11.setOnClickListener(new MiveViaClickListener(this, 1));
        }
        View findViewById28 = this.findViewById(R.id.id_colorfiltermode_grayscale);
        // Written as a plain if rather than the ternary used above; the effect is the same. When
        // the view is absent or is not an ImageButton, imageButton keeps its initial null.
        if (findViewById28 instanceof ImageButton) {
            imageButton = (ImageButton) findViewById28;
        }
        this.grayscaleColorButton = imageButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(new MiveViaPageClickListener(this, 0));
        }


        // Sets the initial selected state of all four button groups now that their fields are
        // assigned. Calling these before the lookups above would find only null fields and do
        // nothing.
        updateScrollDirectionButtons();
        updatePopupScrollDirectionButtons();
        updatePageLayoutButtons();

        updateColorFilterButtons();

        // Listeners are already attached at this point, and a Switch's setChecked calls its
        // OnCheckedChangeListener when the checked state actually changes. So any switch whose
        // default state differs from the stored value also triggers its listener during this sync.
        Switch statusBarSwitch = this.statusBarSwitch;
        if (statusBarSwitch != null) {
            statusBarSwitch.setChecked(AppSettings.viewSettings.isShowStatusBar());
        }

        Switch navBarSwitch = this.navBarSwitch;
        if (navBarSwitch != null) {
            navBarSwitch.setChecked(AppSettings.viewSettings.isShowNavigationBar());
        }

        Switch refLinkSwitch = this.refLinkSwitch;
        if (refLinkSwitch != null) {
            refLinkSwitch.setChecked(AppSettings.viewSettings.getShowReferenceLink());
        }

        Switch showAnnoMarkerSwitch = this.showAnnoMarkerSwitch;
        if (showAnnoMarkerSwitch != null) {
            showAnnoMarkerSwitch.setChecked(AppSettings.viewSettings.getShowAnnotationMarker());
        }

        Switch showAllAnnotationsSwitch = this.showAllAnnotationsSwitch;
        if (showAllAnnotationsSwitch != null) {
            // Inverted on purpose: the switch means "show all annotations" while the setting
            // stores "hide all annotations". For example, a stored hide value of true leaves the
            // switch unchecked.
            showAllAnnotationsSwitch.setChecked(!AppSettings.viewSettings.getHideAllAnnotations());
        }

        Switch finerPenThicknessSwitch = this.finerPenThicknessSwitch;
        if (finerPenThicknessSwitch != null) {
            finerPenThicknessSwitch.setChecked(AppSettings.viewSettings.getUseFinerPenThickness());
        }

        Switch straightAngleCorrectionSwitch = this.straightAngleCorrectionSwitch;
        if (straightAngleCorrectionSwitch != null) {
            straightAngleCorrectionSwitch.setChecked(AppSettings.viewSettings.getUseStraightAngleCorrection());
        }

        Switch captureWithAnnoSwitch = this.captureWithAnnoSwitch;
        if (captureWithAnnoSwitch != null) {
            captureWithAnnoSwitch.setChecked(AppSettings.viewSettings.getCaptureWithAnnotations());
        }

        Switch ignoreBackButtonSwitch = this.ignoreBackButtonSwitch;
        if (ignoreBackButtonSwitch != null) {
            ignoreBackButtonSwitch.setChecked(AppSettings.viewSettings.getIgnoreBackButton());
        }

        Switch singleFingerPanningGestureSwitch = this.singleFingerPanningGestureSwitch;
        if (singleFingerPanningGestureSwitch != null) {
            // The gesture switch reads getSingleFingerPanningInGesture. The pen switch below reads
            // getSingleFingerPanning, so the two switches track separate settings.
            singleFingerPanningGestureSwitch.setChecked(AppSettings.viewSettings.getSingleFingerPanningInGesture());
        }

        Switch singleFingerPanningPenSwitch = this.singleFingerPanningPenSwitch;
        if (singleFingerPanningPenSwitch != null) {
            singleFingerPanningPenSwitch.setChecked(AppSettings.viewSettings.getSingleFingerPanning());
        }

        Switch useStylusSwitch = this.useStylusSwitch;
        if (useStylusSwitch != null) {
            useStylusSwitch.setChecked(AppSettings.viewSettings.getUseStylus());
        }

        Switch usePressureSwitch = this.usePressureSwitch;
        if (usePressureSwitch != null) {
            usePressureSwitch.setChecked(AppSettings.viewSettings.getUseStylusPressure());
        }

        Switch longPressInPenModeSwitch = this.longPressInPenModeSwitch;
        if (longPressInPenModeSwitch != null) {
            longPressInPenModeSwitch.setChecked(AppSettings.viewSettings.getUseLongPressInPenMode());
        }

        // This is the last switch synced. Switch states are copied from viewSettings only here in
        // onFinishInflate, and onStateChanged does not refresh them.
        Switch onePageFlipingSwitch = this.onePageFlipingSwitch;
        if (onePageFlipingSwitch != null) {
            onePageFlipingSwitch.setChecked(AppSettings.viewSettings.getUseOnePageFlipMode());
        }
    }

    /**
     * Replaces any earlier callback; passing null clears it. Nothing in this class calls the
     * stored callback.
     */
    public final void setOnMiveViaSettingListener(SettingsCallback settingsCallback) {
        this.listener = settingsCallback;
    }

    /**
     * Keeps exactly one color-filter button selected. For example, a mode of 7 or -1 matches none
     * of 1, 2 or 3, so it falls to the last branch and selects normalColorButton. Each button is
     * null-checked, so missing buttons are skipped and the others are still set.
     */
    public final void updateColorFilterButtons() {
        // 1 = night, 2 = sepia, 3 = grayscale, anything else = normal
        int colorFilterMode = AppSettings.viewSettings.getColorFilterMode();
        // Each branch sets all four buttons explicitly, so a button selected earlier is always
        // cleared when the mode changes.
        if (colorFilterMode == 1) {
            ImageButton imageButton = this.normalColorButton;
            if (imageButton != null) {
                imageButton.setSelected(false);
            }
            ImageButton imageButton2 = this.nightColorButton;
            if (imageButton2 != null) {
                imageButton2.setSelected(true);
            }
            ImageButton imageButton3 = this.sepiaColorButton;
            if (imageButton3 != null) {
                imageButton3.setSelected(false);
            }
            ImageButton imageButton4 = this.grayscaleColorButton;
            if (imageButton4 != null) {
                imageButton4.setSelected(false);
            }
        } else if (colorFilterMode == 2) {
            ImageButton imageButton5 = this.normalColorButton;
            if (imageButton5 != null) {
                imageButton5.setSelected(false);
            }
            ImageButton imageButton6 = this.nightColorButton;
            if (imageButton6 != null) {
                imageButton6.setSelected(false);
            }
            ImageButton imageButton7 = this.sepiaColorButton;
            if (imageButton7 != null) {
                imageButton7.setSelected(true);
            }
            ImageButton imageButton8 = this.grayscaleColorButton;
            if (imageButton8 != null) {
                imageButton8.setSelected(false);
            }
        } else if (colorFilterMode == 3) {
            ImageButton imageButton9 = this.normalColorButton;
            if (imageButton9 != null) {
                imageButton9.setSelected(false);
            }
            ImageButton imageButton10 = this.nightColorButton;
            if (imageButton10 != null) {
                imageButton10.setSelected(false);
            }
            ImageButton imageButton11 = this.sepiaColorButton;
            if (imageButton11 != null) {
                imageButton11.setSelected(false);
            }
            ImageButton imageButton12 = this.grayscaleColorButton;
            if (imageButton12 != null) {
                imageButton12.setSelected(true);
            }
        } else {
            ImageButton imageButton13 = this.normalColorButton;
            if (imageButton13 != null) {
                imageButton13.setSelected(true);
            }
            ImageButton imageButton14 = this.nightColorButton;
            if (imageButton14 != null) {
                imageButton14.setSelected(false);
            }
            ImageButton imageButton15 = this.sepiaColorButton;
            if (imageButton15 != null) {
                imageButton15.setSelected(false);
            }
            ImageButton imageButton16 = this.grayscaleColorButton;
            if (imageButton16 != null) {
                imageButton16.setSelected(false);
            }
        }
    }

    /** Shows the stored settings again. */
    @Override
    public final void onStateChanged() {
        // Re-reads only the four button-group settings. The switches keep whatever state they have
        // and are not reset from viewSettings here.
        updateScrollDirectionButtons();
        updatePopupScrollDirectionButtons();
        updatePageLayoutButtons();
        updateColorFilterButtons();
    }

    /**
     * Persists whatever AppSettings.viewSettings holds at call time and reads nothing back from
     * the views. This class never calls it, so the code that shows and hides this panel must call
     * it for changes to be saved.
     */
    public final void onDismiss() {
        AppSettings.viewSettings.saveSettings();
    }

}
