/*
 * Builds the eraser settings balloon: a width seek bar with a square preview, three eraser option
 * switches and a set of per-page clear buttons. onFinishInflate reads the static state
 * (popupState, pageCount, hasSideContainer) once to pick which of three clear-button containers is
 * shown, then loads the switches and seek bar from AppSettings and PenManager. Moving the seek bar
 * snaps its value, saves it through PenManager.settings.setEraserWidth and resizes the preview via
 * updatePreviewSize. Because the static fields are read only during inflation, callers must set
 * them before inflating the view.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.eraseredit;

import android.content.Context;
import android.support.v4.media.session.b_2;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.audio.ui.EraserClickListener;
import app.audio.ui.EraserStepClickListener;
import app.audio.ui.OptionCheckedChangeListener;
import app.audio.ui.SettingToggleListener;
import app.audio.ui.SettingsCheckedChangeListener;
import app.constants.LayoutMetrics;
import app.drawing2.PenManager;
import app.drawing2.PenSettings;
import app.popup.EditorClickListener;
import app.settings.AppSettings;

import com.belvirix.flexcilnote.dmc.R;

import app.viewer.EraserEditorState;

import ui.callbacks.AudioStateListener;

import clear.ClearClickListener;

public final class EraserEditingLayout extends LinearLayout implements AudioStateListener {
    /** The first page the clear buttons stand for; button n clears page startPageIdx + n. */
    public static int startPageIdx;
    /** Whether a popup note page is open, which gets its own clear button. */
    public static boolean hasSideContainer;
    /**
     * Clear-button containers; onFinishInflate makes exactly one VISIBLE and the other two GONE,
     * chosen by popupState.
     */
    public LinearLayout onePageContainer;
    public FrameLayout twoPageContainer;
    public FrameLayout fourPageContainer;
    /**
     * These view fields are null if the layout has no matching view of the expected type, and
     * every use checks for that.
     */
    public TextView widthTextView;
    public SeekBar widthSeekBar;
    public CardView previewCard;
    public Switch penEraseSwitch;
    public Switch highlighterEraseSwitch;
    public Switch deselectorSwitch;
    /**
     * Seek bar units per pixel: progress 125 means 12.5px, and the bar runs from 10 to 500, that
     * is 1.0px to 50.0px.
     */
    public final int widthScale;
    /**
     * Progress snaps to multiples of this, which is 0.5px at a scale of 10.
     */
    public final int widthStep;
    public static EraserListener listener;
    /**
     * Read once in onFinishInflate to pick the clear-button container; changing it later does not
     * rearrange an already inflated view.
     */
    public static EraserEditorState popupState = EraserEditorState.TWO_PAGE;
    /**
     * Only the value 3 changes anything here: it hides the id_clear_fourpage_rb button in the
     * four-page layout.
     */
    public static int pageCount = 2;

    public EraserEditingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both are final and set here, so every instance uses a scale of 10 and a step of 5.
        this.widthScale = 10;
        this.widthStep = 5;
    }

    /**
     * Divides the scaled eraser width by the display density; updatePreviewSize multiplies by the
     * same density, so with no seek bar the preview is sized to the scaled width itself.
     */
    private final float getEraserRadius() {
        return PenManager.getScaledEraserWidth() / LayoutMetrics.density;
    }

    @Override // ui.callbacks.AudioStateListener
    public final void onStateChanged() {
    }

    /**
     * Sizes the preview card as a square from the seek bar's raw progress, or from the stored
     * radius when there is no seek bar. Example with density 2.0: progress 200 gives width 20 and
     * a 40 by 40 pixel card.
     */
    public final void updatePreviewSize() {
        float width;
        SeekBar seekBar = this.widthSeekBar;
        if (seekBar != null) {
            width = seekBar.getProgress() / this.widthScale;
        } else {
            width = getEraserRadius();
        }
        // The cast truncates to whole pixels.
        int density = (int) (width * LayoutMetrics.density);
        CardView cardView = this.previewCard;
        ViewGroup.LayoutParams layoutParams = cardView != null ? cardView.getLayoutParams() : null;
        if (layoutParams != null) {
            layoutParams.width = density;
        }
        CardView cardView2 = this.previewCard;
        ViewGroup.LayoutParams layoutParams2 = cardView2 != null ? cardView2.getLayoutParams() : null;
        if (layoutParams2 != null) {
            layoutParams2.height = density;
        }
        CardView cardView3 = this.previewCard;
        if (cardView3 != null) {
            // Changing the LayoutParams in place does not relayout the card by itself;
            // requestLayout makes the new size take effect.
            cardView3.requestLayout();
        }
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        // Shared by the three branches for their popup clear button; only one branch runs, so it
        // is still null when that branch looks its button up, and stays null if that view is
        // missing or not a Button.
        Button button = null;
        super.onFinishInflate();
        View viewFindViewById3 = findViewById(R.id.id_eraser_width_textview);
        // The instanceof casts treat a view with the right id but the wrong type the same as a
        // missing one.
        this.widthTextView = viewFindViewById3 instanceof TextView ? (TextView) viewFindViewById3 : null;
        View viewFindViewById4 = findViewById(R.id.id_eraser_width_seekbar);
        SeekBar seekBar = viewFindViewById4 instanceof SeekBar ? (SeekBar) viewFindViewById4 : null;
        this.widthSeekBar = seekBar;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public final void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                    EraserEditingLayout eraserEditingLayout = EraserEditingLayout.this;
                    int step = eraserEditingLayout.widthStep;
                    // Snap the progress to the step before converting it to pixels.
                    float snapped = Math.round((float) progress / step) * step;
                    int scale = eraserEditingLayout.widthScale;
                    float f10 = snapped / scale;
                    SeekBar bar = eraserEditingLayout.widthSeekBar;
                    if (bar != null) {
                        // The saved width is the snapped value shown in the label: progress 127
                        // stores 12.5, and the label reads 12.5px.
                        float width = snapped / scale;
                        // True is passed for every change, whether it came from the user or from
                        // setProgress during inflation.
                        PenManager.settings.setEraserWidth(width, true);
                    }
                    TextView textView = eraserEditingLayout.widthTextView;
                    if (textView != null) {
                        b_2.C(new Object[]{Float.valueOf(f10)}, 1, "%.1fpx", "format(...)", textView);
                    }
                    // Runs on every change, so the preview follows the bar even when no user
                    // touched it.
                    eraserEditingLayout.updatePreviewSize();
                }

                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public final void onStartTrackingTouch(SeekBar seekBar2) {
                }

                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public final void onStopTrackingTouch(SeekBar seekBar2) {
                }
            });
        }
        View viewFindViewById5 = findViewById(R.id.id_eraser_preview);
        this.previewCard = viewFindViewById5 instanceof CardView ? (CardView) viewFindViewById5 : null;
        View viewFindViewById6 = findViewById(R.id.id_preview_eraser);
        ImageView imageView = viewFindViewById6 instanceof ImageView ? (ImageView) viewFindViewById6 : null;
        View viewFindViewById7 = findViewById(R.id.id_switch_enable_pen_erase);
        Switch penSwitch = viewFindViewById7 instanceof Switch ? (Switch) viewFindViewById7 : null;
        this.penEraseSwitch = penSwitch;
        if (penSwitch != null) {
            // The three switches each get a different listener class, all built with 1.
            penSwitch.setOnCheckedChangeListener(new OptionCheckedChangeListener(1));
        }
        View viewFindViewById8 = findViewById(R.id.id_switch_enable_highlighter_erase);
        Switch highlighterSwitch = viewFindViewById8 instanceof Switch ? (Switch) viewFindViewById8 : null;
        this.highlighterEraseSwitch = highlighterSwitch;
        if (highlighterSwitch != null) {
            highlighterSwitch.setOnCheckedChangeListener(new SettingToggleListener(1));
        }
        View viewFindViewById9 = findViewById(R.id.id_switch_use_eraser_deselector);
        Switch deselectSwitch = viewFindViewById9 instanceof Switch ? (Switch) viewFindViewById9 : null;
        this.deselectorSwitch = deselectSwitch;
        if (deselectSwitch != null) {
            deselectSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(1));
        }
        View viewFindViewById10 = findViewById(R.id.id_clear_onepage_container);
        this.onePageContainer = viewFindViewById10 instanceof LinearLayout ? (LinearLayout) viewFindViewById10 : null;
        View viewFindViewById11 = findViewById(R.id.id_clear_twopage_container);
        this.twoPageContainer = viewFindViewById11 instanceof FrameLayout ? (FrameLayout) viewFindViewById11 : null;
        View viewFindViewById12 = findViewById(R.id.id_clear_fourpage_container);
        this.fourPageContainer = viewFindViewById12 instanceof FrameLayout ? (FrameLayout) viewFindViewById12 : null;
        // Ordinal 1 shows the two-page container, ordinal 2 the four-page one, and every other
        // state the one-page one; only the shown container's buttons get listeners.
        int iOrdinal = popupState.ordinal();
        if (iOrdinal != 1) {
            if (iOrdinal != 2) {
                LinearLayout linearLayout = this.onePageContainer;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                FrameLayout frameLayout2 = this.twoPageContainer;
                if (frameLayout2 != null) {
                    frameLayout2.setVisibility(View.GONE);
                }
                FrameLayout frameLayout3 = this.fourPageContainer;
                if (frameLayout3 != null) {
                    frameLayout3.setVisibility(View.GONE);
                }
                View viewFindViewById13 = findViewById(R.id.id_clear_onepage_doc);
                Button button9 = viewFindViewById13 instanceof Button ? (Button) viewFindViewById13 : null;
                if (button9 != null) {
                    button9.setOnClickListener(new EraserClickListener(3));
                }
                View viewFindViewById14 = findViewById(R.id.id_clear_onepage_popup);
                if (viewFindViewById14 instanceof Button) {
                    button = (Button) viewFindViewById14;
                }
                if (button != null) {
                    button.setOnClickListener(new EraserStepClickListener(2));
                }
                // The popup clear button is shown only while hasSideContainer is true.
                if (hasSideContainer) {
                    if (button != null) {
                        button.setVisibility(View.VISIBLE);
                    }
                } else if (button != null) {
                    button.setVisibility(View.GONE);
                }
            } else {
                LinearLayout linearLayout2 = this.onePageContainer;
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(View.GONE);
                }
                FrameLayout frameLayout4 = this.twoPageContainer;
                if (frameLayout4 != null) {
                    frameLayout4.setVisibility(View.GONE);
                }
                FrameLayout frameLayout5 = this.fourPageContainer;
                if (frameLayout5 != null) {
                    frameLayout5.setVisibility(View.VISIBLE);
                }
                View viewFindViewById15 = findViewById(R.id.id_clear_fourpage_lt);
                Button button10 = viewFindViewById15 instanceof Button ? (Button) viewFindViewById15 : null;
                if (button10 != null) {
                    // Each of the four page buttons and the popup button in this layout gets its
                    // own listener object, built with a different class or argument.
                    button10.setOnClickListener(new EditorClickListener(1));
                }
                View viewFindViewById16 = findViewById(R.id.id_clear_fourpage_rt);
                Button button11 = viewFindViewById16 instanceof Button ? (Button) viewFindViewById16 : null;
                if (button11 != null) {
                    button11.setOnClickListener(new EraserClickListener(2));
                }
                View viewFindViewById17 = findViewById(R.id.id_clear_fourpage_lb);
                Button button12 = viewFindViewById17 instanceof Button ? (Button) viewFindViewById17 : null;
                if (button12 != null) {
                    button12.setOnClickListener(new EraserStepClickListener(1));
                }
                View viewFindViewById18 = findViewById(R.id.id_clear_fourpage_rb);
                Button button13 = viewFindViewById18 instanceof Button ? (Button) viewFindViewById18 : null;
                if (button13 != null) {
                    button13.setOnClickListener(new ClearClickListener(0));
                }
                // Only pageCount 3 hides this button; its listener stays attached.
                if (pageCount == 3 && button13 != null) {
                    button13.setVisibility(View.GONE);
                }
                View viewFindViewById19 = findViewById(R.id.id_dummy_popup);
                if (!(viewFindViewById19 instanceof View)) {
                    viewFindViewById19 = null;
                }
                View viewFindViewById20 = findViewById(R.id.id_clear_fourpage_popup);
                if (viewFindViewById20 instanceof Button) {
                    button = (Button) viewFindViewById20;
                }
                if (button != null) {
                    button.setOnClickListener(new EditorClickListener(2));
                }
                // id_dummy_popup is shown and hidden together with the popup button.
                if (hasSideContainer) {
                    if (viewFindViewById19 != null) {
                        viewFindViewById19.setVisibility(View.VISIBLE);
                    }
                    if (button != null) {
                        button.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (viewFindViewById19 != null) {
                        viewFindViewById19.setVisibility(View.GONE);
                    }
                    if (button != null) {
                        button.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            LinearLayout linearLayout3 = this.onePageContainer;
            if (linearLayout3 != null) {
                linearLayout3.setVisibility(View.GONE);
            }
            FrameLayout frameLayout6 = this.twoPageContainer;
            if (frameLayout6 != null) {
                frameLayout6.setVisibility(View.VISIBLE);
            }
            FrameLayout frameLayout7 = this.fourPageContainer;
            if (frameLayout7 != null) {
                frameLayout7.setVisibility(View.GONE);
            }
            View viewFindViewById21 = findViewById(R.id.id_clear_twopage_left);
            Button button14 = viewFindViewById21 instanceof Button ? (Button) viewFindViewById21 : null;
            if (button14 != null) {
                // In the two-page layout the left, right and popup buttons each get a different
                // listener class.
                button14.setOnClickListener(new ClearClickListener(1));
            }
            View viewFindViewById22 = findViewById(R.id.id_clear_twopage_right);
            Button button15 = viewFindViewById22 instanceof Button ? (Button) viewFindViewById22 : null;
            if (button15 != null) {
                button15.setOnClickListener(new EditorClickListener(3));
            }
            View viewFindViewById23 = findViewById(R.id.id_clear_twopage_popup);
            if (viewFindViewById23 instanceof Button) {
                button = (Button) viewFindViewById23;
            }
            if (button != null) {
                button.setOnClickListener(new EraserClickListener(4));
            }
            if (hasSideContainer) {
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
            } else if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
        // The switch listeners are attached above, so these setChecked calls run them whenever the
        // stored value differs from the state the switch was inflated with.
        Switch penSwitch2 = this.penEraseSwitch;
        if (penSwitch2 != null) {
            penSwitch2.setChecked(AppSettings.eraserConfig.isErasePen());
        }
        Switch highlighterSwitch2 = this.highlighterEraseSwitch;
        if (highlighterSwitch2 != null) {
            highlighterSwitch2.setChecked(AppSettings.eraserConfig.isEraseHighlighter());
        }
        Switch deselectSwitch2 = this.deselectorSwitch;
        if (deselectSwitch2 != null) {
            deselectSwitch2.setChecked(PenManager.settings.getAutoDeselect());
        }
        TextView textView = this.widthTextView;
        if (textView != null) {
            b_2.C(new Object[]{Float.valueOf(getEraserRadius())}, 1, "%.1fpx", "format(...)", textView);
        }
        // Converts the stored radius to seek bar units and snaps it as the listener does, but
        // truncates before rounding: radius 12.34 gives 123.4, then 123, then 123 / 5 = 24.6
        // rounds to 25, so progress 125.
        float eraserRadius = getEraserRadius();
        PenSettings settings = PenManager.settings;
        float scale = this.widthScale;
        int step = this.widthStep;
        int progress = Math.round((float) (int) (eraserRadius * scale) / step) * step;
        SeekBar seekBar2 = this.widthSeekBar;
        if (seekBar2 != null) {
            // Min and max are set before the progress so setProgress is not clamped to the range
            // the bar was inflated with.
            seekBar2.setMin((int) (1.0f * scale));
        }
        SeekBar seekBar3 = this.widthSeekBar;
        if (seekBar3 != null) {
            seekBar3.setMax((int) (50.0f * scale));
        }
        SeekBar seekBar4 = this.widthSeekBar;
        if (seekBar4 != null) {
            // If this changes the progress, onProgressChanged runs with fromUser false and, since
            // it ignores that flag, saves the snapped width through setEraserWidth.
            seekBar4.setProgress(progress);
        }
        // Needed for the case where setProgress left the value unchanged and so did not call the
        // listener, which would otherwise size the preview.
        updatePreviewSize();
    }

    /**
     * What the clear buttons ask for: clearing the page with the given index (onSizeChanged) or
     * the open popup note page (onReset).
     */
    public interface EraserListener {
        void onSizeChanged(int pageIdx);

        void onReset();
    }
}
