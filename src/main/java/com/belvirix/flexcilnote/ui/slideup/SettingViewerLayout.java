/*
 * Builds a scrolling settings panel for the document viewer, backed by the shared
 * AppSettings.viewSettings object. When the inflater finishes, onFinishInflate looks up each child
 * button and switch by id and keeps typed references in public fields. It attaches a click or
 * checked-change handler to each one, then copies the stored settings into the views. The four
 * update methods set the selected state of each button group from the current settings, with one
 * button selected per group. They can be called again later to refresh the highlight, but only
 * after inflation, because every view field stays null until then.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.audio.ui.OptionCheckedChangeListener;
import app.audio.ui.SettingToggleListener;
import app.audio.ui.SettingsCheckedChangeListener;
import app.settings.AppSettings;
import app.settings.ui.ViewerLayoutClickListener;
import app.settings.ui.ViewerOptionClickListener;
import app.settings.ui.ViewerPageClickListener;
import app.settings.ui.ViewerToggleClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Switch;

import com.belvirix.flexcilnote.dmc.R;

/**
 * Every view field is public and filled only in onFinishInflate. A field stays null when the
 * layout has no view with its id or the view is of another type, so every use below checks for
 * null first.
 */
public final class SettingViewerLayout extends ScrollView {

    /**
     * Scroll-direction pair. updateScrollDirectionSelection selects one of them according to
     * getHorzScroll and clears the other.
     */
    public ImageButton verticalScrollButton;
    public ImageButton horizontalScrollButton;

    /**
     * Same pairing as the two fields above, but driven by getPopupHorzScroll through
     * updatePopupScrollSelection.
     */
    public ImageButton popupVerticalScrollButton;
    public ImageButton popupHorizontalScrollButton;

    /**
     * Page-view trio. updatePageViewSelection selects one of them from the ordinal of
     * getPageViewMode.
     */
    public ImageButton onePageViewButton;
    public ImageButton twoPageViewButton;
    public ImageButton fourPageViewButton;

    /**
     * Colour-filter buttons, together with the two below. updateColorFilterModeSelection selects
     * one of the four from the integer returned by getColorFilterMode.
     */
    public ImageButton normalModeButton;
    public ImageButton nightModeButton;

    public ImageButton sepiaModeButton;
    public ImageButton grayscaleModeButton;

    /**
     * Each switch is set from its own viewSettings getter at the end of onFinishInflate. Each is
     * also given a checked-change listener built with a class and an int argument.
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
    public Switch useStylusSwitch;
    public Switch usePressureSwitch;
    public Switch useLongPressInPenModeSwitch;

    public Switch onePageFlipingSwitch;

    /**
     * A public constant of 0. None of the methods in this class read it.
     */
    public static final int defaultValue = 0;

    /**
     * Two-argument constructor, the form the layout inflater calls when this view appears in XML.
     * It does no lookups, because the children are not attached until inflation finishes.
     */
    public SettingViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The inflater calls this after all child views of this layout are attached, so findViewById
     * can find them here. Handlers are wired first and stored state is applied last.
     */
    @Override
    public final void onFinishInflate() {
        // The superclass call runs before any child lookup, following the normal View contract for
        // this callback.
        super.onFinishInflate();

        // findViewById returns null for an id that is not in this view's tree. The instanceof test
        // below is false for null, so a missing view leaves the field null without throwing.
        View vertScrollView = findViewById(R.id.id_vertscroll);
        // The instanceof check also guards against a view of another type under this id, which
        // would otherwise cause a ClassCastException on the cast.
        verticalScrollButton = vertScrollView instanceof ImageButton ? (ImageButton) vertScrollView : null;
        ImageButton imageButton = verticalScrollButton;
        if (imageButton != null) {
            // The click handler gets a reference to this layout plus an int argument. The same
            // pattern repeats for every ImageButton below, with different handler classes and
            // values.
            imageButton.setOnClickListener(new ViewerOptionClickListener(this, 0));
        }

        View horScrollView = findViewById(R.id.id_horzscroll);
        horizontalScrollButton = horScrollView instanceof ImageButton ? (ImageButton) horScrollView : null;
        ImageButton imageButton2 = horizontalScrollButton;
        if (imageButton2 != null) {
            imageButton2.setOnClickListener(new ViewerToggleClickListener(this, 0));
        }

        View popupVertScrollView = findViewById(R.id.id_popup_vertscroll);
        popupVerticalScrollButton = popupVertScrollView instanceof ImageButton ? (ImageButton) popupVertScrollView : null;
        ImageButton imageButton3 = popupVerticalScrollButton;
        if (imageButton3 != null) {
            imageButton3.setOnClickListener(new ViewerPageClickListener(this, 1));
        }

        View popupHorScrollView = findViewById(R.id.id_popup_horzscroll);
        popupHorizontalScrollButton = popupHorScrollView instanceof ImageButton ? (ImageButton) popupHorScrollView : null;
        ImageButton imageButton4 = popupHorizontalScrollButton;
        if (imageButton4 != null) {
            imageButton4.setOnClickListener(new ViewerToggleClickListener(this, 2));
        }

        // The page-view buttons follow the same lookup, cast and handler steps as the scroll
        // buttons. Their handlers also receive this layout.
        View onePageView = findViewById(R.id.id_view_onepage);
        onePageViewButton = onePageView instanceof ImageButton ? (ImageButton) onePageView : null;
        ImageButton imageButton5 = onePageViewButton;
        if (imageButton5 != null) {
            imageButton5.setOnClickListener(new ViewerOptionClickListener(this, 2));
        }

        View twoPageView = findViewById(R.id.id_view_twopage);
        twoPageViewButton = twoPageView instanceof ImageButton ? (ImageButton) twoPageView : null;
        ImageButton imageButton6 = twoPageViewButton;
        if (imageButton6 != null) {
            imageButton6.setOnClickListener(new ViewerLayoutClickListener(this, 1));
        }

        View fourPageView = findViewById(R.id.id_view_fourpage);
        fourPageViewButton = fourPageView instanceof ImageButton ? (ImageButton) fourPageView : null;
        ImageButton imageButton7 = fourPageViewButton;
        if (imageButton7 != null) {
            imageButton7.setOnClickListener(new ViewerPageClickListener(this, 2));
        }

        // The switches use setOnCheckedChangeListener instead of click listeners. Their handlers
        // receive only an int, with no reference to this layout.
        View statusBarView = findViewById(R.id.id_switch_statusbar);
        statusBarSwitch = statusBarView instanceof Switch ? (Switch) statusBarView : null;
        Switch findViewById = statusBarSwitch;
        if (findViewById != null) {
            findViewById.setOnCheckedChangeListener(new SettingToggleListener(8));
        }

        View navBarView = findViewById(R.id.id_switch_navbar);
        navBarSwitch = navBarView instanceof Switch ? (Switch) navBarView : null;
        Switch findViewById3 = navBarSwitch;
        if (findViewById3 != null) {
            // This listener type is written with its fully qualified name rather than imported.
            // Several switches below use it the same way.
            findViewById3.setOnCheckedChangeListener(new ui.settings.BackButtonCheckListener(8));
        }

        View refLinkView = findViewById(R.id.id_switch_reflink);
        refLinkSwitch = refLinkView instanceof Switch ? (Switch) refLinkView : null;
        Switch findViewById5 = refLinkSwitch;
        if (findViewById5 != null) {
            findViewById5.setOnCheckedChangeListener(new SettingsCheckedChangeListener(11));
        }

        View showAnnoMarkerView = findViewById(R.id.id_switch_show_annomarker);
        showAnnoMarkerSwitch = showAnnoMarkerView instanceof Switch ? (Switch) showAnnoMarkerView : null;
        Switch findViewById7 = showAnnoMarkerSwitch;
        if (findViewById7 != null) {
            findViewById7.setOnCheckedChangeListener(new SettingsCheckedChangeListener(7));
        }

        View showAllAnnotationsView = findViewById(R.id.id_switch_show_allannotations);
        showAllAnnotationsSwitch = showAllAnnotationsView instanceof Switch ? (Switch) showAllAnnotationsView : null;
        Switch findViewById9 = showAllAnnotationsSwitch;
        if (findViewById9 != null) {
            findViewById9.setOnCheckedChangeListener(new OptionCheckedChangeListener(8));
        }

        // This lookup uses an id spelled with an "is_" prefix rather than "id_". Both the layout
        // and this line must keep that exact id for the switch to be found.
        View finerPenThicknessView = findViewById(R.id.is_switch_finer_penthickness);
        finerPenThicknessSwitch = finerPenThicknessView instanceof Switch ? (Switch) finerPenThicknessView : null;
        Switch findViewById11 = finerPenThicknessSwitch;
        if (findViewById11 != null) {
            findViewById11.setOnCheckedChangeListener(new SettingToggleListener(6));
        }

        View straightAngleCorrectionView = findViewById(R.id.id_switch_straightangle_correction);
        straightAngleCorrectionSwitch = straightAngleCorrectionView instanceof Switch ? (Switch) straightAngleCorrectionView : null;
        Switch findViewById13 = straightAngleCorrectionSwitch;
        if (findViewById13 != null) {
            findViewById13.setOnCheckedChangeListener(new ui.settings.BackButtonCheckListener(5));
        }

        View captureWithAnnoView = findViewById(R.id.id_switch_capturewithanno);
        captureWithAnnoSwitch = captureWithAnnoView instanceof Switch ? (Switch) captureWithAnnoView : null;
        Switch findViewById15 = captureWithAnnoSwitch;
        if (findViewById15 != null) {
            findViewById15.setOnCheckedChangeListener(new SettingsCheckedChangeListener(8));
        }

        View ignoreBackButtonView = findViewById(R.id.id_switch_ignorebackbutton);
        ignoreBackButtonSwitch = ignoreBackButtonView instanceof Switch ? (Switch) ignoreBackButtonView : null;
        Switch findViewById17 = ignoreBackButtonSwitch;
        if (findViewById17 != null) {
            findViewById17.setOnCheckedChangeListener(new OptionCheckedChangeListener(9));
        }

        View singleFingerGestureView = findViewById(R.id.id_switch_singlefingerpanning_gesture);
        singleFingerPanningGestureSwitch = singleFingerGestureView instanceof Switch ? (Switch) singleFingerGestureView : null;
        Switch findViewById19 = singleFingerPanningGestureSwitch;
        if (findViewById19 != null) {
            findViewById19.setOnCheckedChangeListener(new SettingToggleListener(7));
        }

        View singleFingerPenView = findViewById(R.id.id_switch_singlefingerpanning_pen);
        singleFingerPanningPenSwitch = singleFingerPenView instanceof Switch ? (Switch) singleFingerPenView : null;
        Switch findViewById21 = singleFingerPanningPenSwitch;
        if (findViewById21 != null) {
            findViewById21.setOnCheckedChangeListener(new ui.settings.BackButtonCheckListener(6));
        }

        View useStylusView = findViewById(R.id.id_switch_use_stylus);
        useStylusSwitch = useStylusView instanceof Switch ? (Switch) useStylusView : null;
        Switch findViewById23 = useStylusSwitch;
        if (findViewById23 != null) {
            findViewById23.setOnCheckedChangeListener(new SettingsCheckedChangeListener(9));
        }

        View usePressureView = findViewById(R.id.id_switch_usepressure);
        usePressureSwitch = usePressureView instanceof Switch ? (Switch) usePressureView : null;
        Switch findViewById25 = usePressureSwitch;
        if (findViewById25 != null) {
            findViewById25.setOnCheckedChangeListener(new OptionCheckedChangeListener(10));
        }

        View useLongPressView = findViewById(R.id.id_switch_use_longpress_inpenmode);
        useLongPressInPenModeSwitch = useLongPressView instanceof Switch ? (Switch) useLongPressView : null;
        Switch findViewById27 = useLongPressInPenModeSwitch;
        if (findViewById27 != null) {
            findViewById27.setOnCheckedChangeListener(new ui.settings.BackButtonCheckListener(7));
        }

        View onePageFlipingView = findViewById(R.id.id_switch_onepage_fliping);
        onePageFlipingSwitch = onePageFlipingView instanceof Switch ? (Switch) onePageFlipingView : null;
        Switch findViewById29 = onePageFlipingSwitch;
        if (findViewById29 != null) {
            findViewById29.setOnCheckedChangeListener(new SettingsCheckedChangeListener(10));
        }

        // The colour-filter buttons are wired last among the ImageButtons. Each gets a handler
        // built with this layout and an int argument.
        View normalModeView = findViewById(R.id.id_colorfiltermode_normal);
        normalModeButton = normalModeView instanceof ImageButton ? (ImageButton) normalModeView : null;
        ImageButton imageButton31 = normalModeButton;
        if (imageButton31 != null) {
            imageButton31.setOnClickListener(new ViewerPageClickListener(this, 0));
        }

        View nightModeView = findViewById(R.id.id_colorfiltermode_night);
        nightModeButton = nightModeView instanceof ImageButton ? (ImageButton) nightModeView : null;
        ImageButton imageButton32 = nightModeButton;
        if (imageButton32 != null) {
            imageButton32.setOnClickListener(new ViewerToggleClickListener(this, 1));
        }

        View sepiaModeView = findViewById(R.id.id_colorfiltermode_sepia);
        sepiaModeButton = sepiaModeView instanceof ImageButton ? (ImageButton) sepiaModeView : null;
        ImageButton imageButton33 = sepiaModeButton;
        if (imageButton33 != null) {
            imageButton33.setOnClickListener(new ViewerOptionClickListener(this, 1));
        }

        View grayscaleView = findViewById(R.id.id_colorfiltermode_grayscale);
        grayscaleModeButton = grayscaleView instanceof ImageButton ? (ImageButton) grayscaleView : null;
        ImageButton imageButton34 = grayscaleModeButton;
        if (imageButton34 != null) {
            imageButton34.setOnClickListener(new ViewerLayoutClickListener(this, 0));
        }

        // By this point every field has been assigned, so the update calls can set each button
        // group's selected state. The stored settings decide the state, not any value from the
        // layout XML.
        updateScrollDirectionSelection();
        updatePopupScrollSelection();
        updatePageViewSelection();
        updateColorFilterModeSelection();

        // The switch listeners are already attached. So each setChecked below that changes a
        // switch's checked state also calls that switch's listener.
        Switch switchView = statusBarSwitch;
        if (switchView != null) {
            switchView.setChecked(AppSettings.viewSettings.isShowStatusBar());
        }

        Switch switchView2 = navBarSwitch;
        if (switchView2 != null) {
            switchView2.setChecked(AppSettings.viewSettings.isShowNavigationBar());
        }

        Switch switchView3 = refLinkSwitch;
        if (switchView3 != null) {
            switchView3.setChecked(AppSettings.viewSettings.getShowReferenceLink());
        }

        Switch switchView4 = showAnnoMarkerSwitch;
        if (switchView4 != null) {
            switchView4.setChecked(AppSettings.viewSettings.getShowAnnotationMarker());
        }

        // The switch shows the inverse of the stored "hide" flag.
        Switch switchView5 = showAllAnnotationsSwitch;
        if (switchView5 != null) {
            switchView5.setChecked(!AppSettings.viewSettings.getHideAllAnnotations());
        }

        Switch switchView6 = finerPenThicknessSwitch;
        if (switchView6 != null) {
            switchView6.setChecked(AppSettings.viewSettings.getUseFinerPenThickness());
        }

        Switch switchView7 = straightAngleCorrectionSwitch;
        if (switchView7 != null) {
            switchView7.setChecked(AppSettings.viewSettings.getUseStraightAngleCorrection());
        }

        Switch switchView8 = captureWithAnnoSwitch;
        if (switchView8 != null) {
            switchView8.setChecked(AppSettings.viewSettings.getCaptureWithAnnotations());
        }

        Switch switchView9 = ignoreBackButtonSwitch;
        if (switchView9 != null) {
            switchView9.setChecked(AppSettings.viewSettings.getIgnoreBackButton());
        }

        Switch switchView10 = singleFingerPanningGestureSwitch;
        if (switchView10 != null) {
            switchView10.setChecked(AppSettings.viewSettings.getSingleFingerPanningInGesture());
        }

        Switch switchView11 = singleFingerPanningPenSwitch;
        if (switchView11 != null) {
            // This switch reads getSingleFingerPanning. The gesture-mode switch above reads
            // getSingleFingerPanningInGesture, so the two are set independently.
            switchView11.setChecked(AppSettings.viewSettings.getSingleFingerPanning());
        }

        Switch switchView12 = useStylusSwitch;
        if (switchView12 != null) {
            switchView12.setChecked(AppSettings.viewSettings.getUseStylus());
        }

        Switch switchView13 = usePressureSwitch;
        if (switchView13 != null) {
            switchView13.setChecked(AppSettings.viewSettings.getUseStylusPressure());
        }

        Switch switchView14 = useLongPressInPenModeSwitch;
        if (switchView14 != null) {
            switchView14.setChecked(AppSettings.viewSettings.getUseLongPressInPenMode());
        }

        Switch switchView15 = onePageFlipingSwitch;
        if (switchView15 != null) {
            // This is the last switch. It is set from getUseOnePageFlipMode.
            switchView15.setChecked(AppSettings.viewSettings.getUseOnePageFlipMode());
        }
    }

    /**
     * Both buttons are set on every call. This way a button selected earlier is cleared when the
     * setting changes, and a null field is skipped without affecting its partner.
     */
    public final void updateScrollDirectionSelection() {
        // If getHorzScroll is true, the horizontal button is selected and the vertical one
        // cleared. If it is false, the reverse.
        if (AppSettings.viewSettings.getHorzScroll()) {
            ImageButton imageButton = verticalScrollButton;
            if (imageButton != null) {
                imageButton.setSelected(false);
            }

            ImageButton imageButton2 = horizontalScrollButton;
            if (imageButton2 != null) {
                imageButton2.setSelected(true);
            }

        } else {
            ImageButton imageButton3 = verticalScrollButton;
            if (imageButton3 != null) {
                imageButton3.setSelected(true);
            }

            ImageButton imageButton4 = horizontalScrollButton;
            if (imageButton4 != null) {
                imageButton4.setSelected(false);
            }

        }
    }

    /**
     * The mode is compared by enum ordinal, not by constant name, so reordering the enum's
     * constants changes which button is selected. Example: ordinal 1 selects the two-page button
     * and ordinal 2 the four-page button.
     */
    public final void updatePageViewSelection() {
        // Any ordinal other than 1 or 2, including 0 or any higher value, falls to the innermost
        // branch. That branch selects the one-page button.
        int pageViewRawValue = AppSettings.viewSettings.getPageViewMode().ordinal();
        // Checking ordinal 1 first means the two-page case is the outer else branch below. The
        // test for 2 is nested inside the not-1 branch.
        if (pageViewRawValue != 1) {
            if (pageViewRawValue != 2) {
                ImageButton imageButton = onePageViewButton;
                if (imageButton != null) {
                    imageButton.setSelected(true);
                }

                ImageButton imageButton2 = twoPageViewButton;
                if (imageButton2 != null) {
                    imageButton2.setSelected(false);
                }

                ImageButton imageButton3 = fourPageViewButton;
                if (imageButton3 != null) {
                    imageButton3.setSelected(false);
                }

            } else {
                ImageButton imageButton5 = onePageViewButton;
                if (imageButton5 != null) {
                    imageButton5.setSelected(false);
                }

                ImageButton imageButton6 = twoPageViewButton;
                if (imageButton6 != null) {
                    imageButton6.setSelected(false);
                }

                ImageButton imageButton7 = fourPageViewButton;
                if (imageButton7 != null) {
                    imageButton7.setSelected(true);
                }

            }
        } else {
            ImageButton imageButton4 = onePageViewButton;
            if (imageButton4 != null) {
                imageButton4.setSelected(false);
            }

            ImageButton imageButton5 = twoPageViewButton;
            if (imageButton5 != null) {
                imageButton5.setSelected(true);
            }

            ImageButton imageButton6 = fourPageViewButton;
            if (imageButton6 != null) {
                imageButton6.setSelected(false);
            }

        }
    }

    /**
     * Mirrors updateScrollDirectionSelection but reads getPopupHorzScroll and drives the popup
     * button pair. Both buttons are written on every call.
     */
    public final void updatePopupScrollSelection() {
        // True selects the popup horizontal button and clears the vertical one. False does the
        // opposite.
        if (AppSettings.viewSettings.getPopupHorzScroll()) {
            ImageButton imageButton = popupVerticalScrollButton;
            if (imageButton != null) {
                imageButton.setSelected(false);
            }

            ImageButton imageButton2 = popupHorizontalScrollButton;
            if (imageButton2 != null) {
                imageButton2.setSelected(true);
            }

        } else {
            ImageButton imageButton3 = popupVerticalScrollButton;
            if (imageButton3 != null) {
                imageButton3.setSelected(true);
            }

            ImageButton imageButton4 = popupHorizontalScrollButton;
            if (imageButton4 != null) {
                imageButton4.setSelected(false);
            }

        }
    }

    /**
     * Maps the stored integer to one selected button by equality checks against 1, 2 and 3.
     * Example: 2 selects sepia. 0, a negative value or anything above 3 falls through to the final
     * else and selects normal.
     */
    public final void updateColorFilterModeSelection() {
        app.viewer.ViewerColorMode defaultColorMode = app.viewer.ViewerColorMode.NORMAL;
        // The colour-filter mode is stored as a plain int rather than an enum. Only the values 1,
        // 2 and 3 select a non-normal button.
        int colorModeRawValue = AppSettings.viewSettings.getColorFilterMode();
        // Value 1 selects the night button and clears normal, sepia and grayscale.
        if (colorModeRawValue == 1) {
            ImageButton imageButton = normalModeButton;
            if (imageButton != null) {
                imageButton.setSelected(false);
            }

            ImageButton imageButton2 = nightModeButton;
            if (imageButton2 != null) {
                imageButton2.setSelected(true);
            }

            ImageButton imageButton3 = sepiaModeButton;
            if (imageButton3 != null) {
                imageButton3.setSelected(false);
            }

            ImageButton imageButton4 = grayscaleModeButton;
            if (imageButton4 != null) {
                imageButton4.setSelected(false);
            }

        } else {
            app.viewer.ViewerColorMode defaultColorMode2 = app.viewer.ViewerColorMode.NORMAL;
            // Value 2 selects the sepia button and clears the other three.
            if (colorModeRawValue == 2) {
                ImageButton imageButton5 = normalModeButton;
                if (imageButton5 != null) {
                    imageButton5.setSelected(false);
                }

                ImageButton imageButton6 = nightModeButton;
                if (imageButton6 != null) {
                    imageButton6.setSelected(false);
                }

                ImageButton imageButton7 = sepiaModeButton;
                if (imageButton7 != null) {
                    imageButton7.setSelected(true);
                }

                ImageButton imageButton8 = grayscaleModeButton;
                if (imageButton8 != null) {
                    imageButton8.setSelected(false);
                }

            } else {
                app.viewer.ViewerColorMode defaultColorMode3 = app.viewer.ViewerColorMode.NORMAL;
                // Value 3 selects the grayscale button and clears the other three.
                if (colorModeRawValue == 3) {
                    ImageButton imageButton9 = normalModeButton;
                    if (imageButton9 != null) {
                        imageButton9.setSelected(false);
                    }

                    ImageButton imageButton10 = nightModeButton;
                    if (imageButton10 != null) {
                        imageButton10.setSelected(false);
                    }

                    ImageButton imageButton11 = sepiaModeButton;
                    if (imageButton11 != null) {
                        imageButton11.setSelected(false);
                    }

                    ImageButton imageButton12 = grayscaleModeButton;
                    if (imageButton12 != null) {
                        imageButton12.setSelected(true);
                    }
                } else {
                    ImageButton imageButton13 = normalModeButton;
                    if (imageButton13 != null) {
                        imageButton13.setSelected(true);
                    }

                    ImageButton imageButton14 = nightModeButton;
                    if (imageButton14 != null) {
                        imageButton14.setSelected(false);
                    }

                    ImageButton imageButton15 = sepiaModeButton;
                    if (imageButton15 != null) {
                        imageButton15.setSelected(false);
                    }

                    ImageButton imageButton16 = grayscaleModeButton;
                    if (imageButton16 != null) {
                        imageButton16.setSelected(false);
                    }

                }
            }
        }
    }
}
