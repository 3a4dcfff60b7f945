/*
 * A pen settings panel that edits stroke width and color and, when opacity is enabled, shows an
 * opacity bar; it reports edits to a StrokeChangeListener. Width changes come from the seek bar or
 * the minus and plus buttons. Each change updates strokeWidth, the width label, the seek bar and a
 * preview sized to the width. Color picks come from the nested ColorPickerLayout and keep the
 * current alpha. onStateChanged commits: it sends the colorChanged flag, the color, and the width
 * only if it was edited, and adds edited colors to the recent set. The width range depends on
 * useAlphaScale, so setUseOpacity should come before setStrokeState. setColor and setStrokeState
 * reach the child views only after inflation has found them.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.audio.share.CheckClickListener;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

import norrilor.login.ClickDispatcher;


import app.constants.LayoutMetrics;
import app.constants.AppResources;

import color.picker.ColorLayoutListener;
import color.picker.RecentColorSet;
import color.picker.TrialRequestEvent;

import kotlin.Pair;

import ui.callbacks.AudioStateListener;

public final class CustomColorChangeLayout extends LinearLayout implements AudioStateListener {

    public static final int defaultIndex = 0;
    public int color;
    /**
     * False from inflation until setStrokeState finishes. It gates onStrokeWidthChanged, so seek
     * bar moves made during setup are not reported.
     */
    public boolean strokeStateSet;
    @Nullable
    public View strokeContainer;
    @Nullable
    public ColorPickerLayout colorPickerLayout;
    @Nullable
    public TextView strokeWidthText;
    @Nullable
    public SeekBar strokeWidthSeekBar;
    @Nullable
    public LinearLayout opacityContainer;
    @Nullable
    public TextView opacityText;
    @Nullable
    public SeekBar opacitySeekBar;
    @Nullable
    public CardView strokePreview;

    @Nullable
    public ImageView previewImage;
    /**
     * Stroke width in the units shown by formatPixels. Seek bar progress is this value in tenths,
     * e.g. a width of 2.5 is progress 25.
     */
    public float strokeWidth;
    public boolean strokeVisible;
    @Nullable
    public StrokeChangeListener strokeChangeListener;
    /**
     * Cleared by setStrokeState and set by every width change that follows. It decides whether
     * onCommit receives the width or null.
     */
    public boolean strokeWidthChanged;
    /**
     * When set, the width range is 1.0 to 40.0 in whole-unit steps. Otherwise it is 0.1 to 20.0 in
     * steps given by the pen seek scale.
     */
    public boolean useAlphaScale;
    /**
     * Set only by a pick in the nested color picker. Only colors with this flag set are added to
     * the recent set on commit.
     */
    public boolean colorChanged;

    /**
     * Step is 1.0 when useAlphaScale is set, otherwise the default step in tenths; widths above the
     * range maximum are refused.
     */
    public static void increaseStrokeWidth(CustomColorChangeLayout layout) {
        int step;
        if (layout.useAlphaScale) {
            step = 10;
        } else {
            step = PenEditingLayout.PenSettings.getSeekScale();
        }
        // The step is in tenths. If getSeekScale returned 5, a width of 2.0 would become 2.5.
        float newWidth = layout.strokeWidth + (step / 10.0f);
        // Only widths strictly above the maximum are refused, so landing exactly on the maximum is
        // allowed.
        if (layout.getMinMaxStrokeWidth().getSecond().floatValue() < newWidth) {
            return;
        }
        layout.strokeWidth = newWidth;
        TextView textView = layout.strokeWidthText;
        if (textView != null) {
            textView.setText(LayoutMetrics.formatPixels(newWidth));
        }
        layout.setStrokeWidthToSeekValue(newWidth);
        layout.updatePreview();
        layout.strokeWidthChanged = true;
    }

    /**
     * Mirror of increaseStrokeWidth. It subtracts the same step, rounds to three decimals, and
     * refuses any result below 0.1.
     */
    public static void decreaseStrokeWidth(CustomColorChangeLayout layout) {
        int step;
        if (layout.useAlphaScale) {
            step = 10;
        } else {
            step = PenEditingLayout.PenSettings.getSeekScale();
        }
        float oldWidth = layout.strokeWidth;
        // Adds 0.0005 and truncates to three decimals to absorb float error, e.g. 1.0 - 0.1 gives
        // 0.9 instead of 0.89999.
        float newWidth = (((int) (((oldWidth - (step / 10.0f)) + 0.0005f) * 1000)) / 1000.0f);
        if (0.1f > newWidth) {
            return;
        }
        layout.strokeWidth = newWidth;
        TextView textView = layout.strokeWidthText;
        if (textView != null) {
            textView.setText(LayoutMetrics.formatPixels(newWidth));
        }
        // setProgress fires onProgressChanged when the value changes. That handler re-snaps and
        // clamps strokeWidth from the progress and reports it once strokeStateSet is true.
        layout.setStrokeWidthToSeekValue(newWidth);
        layout.updatePreview();
        layout.strokeWidthChanged = true;
    }

    /**
     * Converts a width to progress in tenths. It truncates to whole tenths, then snaps to a
     * multiple of the step.
     */
    private final void setStrokeWidthToSeekValue(float width) {
        int progress;
        if (this.useAlphaScale) {
            // For example, a width of 2.57 truncates to 25 tenths, which is 2.5, rounds to 3, and
            // gives progress 30.
            progress = Math.round((int) (width * 10) / 10.0f) * 10;
        } else {
            float tenths = (int) (width * 10);
            // For example, with a seek scale of 5, a width of 1.23 gives 12 tenths. 12 / 5 = 2.4
            // rounds to 2, so the progress is 10.
            progress = Math.round(tenths / PenEditingLayout.PenSettings.getSeekScale()) * PenEditingLayout.PenSettings.getSeekScale();
        }
        if (this.strokeWidthSeekBar != null) {
            this.strokeWidthSeekBar.setProgress(progress);
        }
    }

    @Override
    public final void onStateChanged() {
        if (this.strokeChangeListener != null) {
            // The width is passed only if it was edited; null tells the receiver the width was
            // left untouched.
            this.strokeChangeListener.onCommit(this.colorChanged, this.color, this.strokeWidthChanged ? Float.valueOf(this.strokeWidth) : null);
        }
        if (this.colorChanged) {
            // Only user-picked colors enter the shared recent set shown by ColorPickerLayout's
            // recent grid.
            RecentColorSet.instance.addColor(this.color);
        }
    }

    public final void setStrokeState(float strokeWidth, boolean visible) {
        this.strokeVisible = visible;
        this.strokeWidth = strokeWidth;
        if (this.strokeContainer != null) {
            this.strokeContainer.setVisibility(visible ? VISIBLE : GONE);
        }
        Pair<Float, Float> minMax = getMinMaxStrokeWidth();
        float min = minMax.getFirst().floatValue();
        float max = minMax.getSecond().floatValue();
        if (this.strokeWidthSeekBar != null) {
            // The seek bar limits are in tenths: 0.1 to 20.0 gives 1 to 200, and 1.0 to 40.0 gives
            // 10 to 400.
            this.strokeWidthSeekBar.setMin((int) (min * 10));
        }
        if (this.strokeWidthSeekBar != null) {
            this.strokeWidthSeekBar.setMax((int) (max * 10));
        }
        // This setProgress runs while strokeStateSet is still false, so the seeded width is not
        // reported to the listener.
        setStrokeWidthToSeekValue(strokeWidth);
        // Cleared after the seek update because the onProgressChanged triggered by it sets the
        // flag.
        this.strokeWidthChanged = false;
        this.strokeStateSet = true;
    }

    public final void updatePreview() {
        if (this.previewImage != null) {
            this.previewImage.setImageBitmap(AppResources.ovalMaskIcon);
        }
        if (this.previewImage != null) {
            this.previewImage.setBackgroundColor(this.color);
        }
        // Width scaled by density and truncated. For example, a width of 4.0 at a density of 2.0
        // gives an 8 px square, while a width of 0.1 at the same density gives 0.
        int diameter = (int) (this.strokeWidth * LayoutMetrics.density);
        ViewGroup.LayoutParams layoutParams = null;
        ViewGroup.LayoutParams layoutParams2 = this.strokePreview != null ? this.strokePreview.getLayoutParams() : null;
        if (layoutParams2 != null) {
            layoutParams2.width = diameter;
        }
        if (this.strokePreview != null) {
            layoutParams = this.strokePreview.getLayoutParams();
        }
        if (layoutParams != null) {
            layoutParams.height = diameter;
        }
        if (this.strokePreview != null) {
            this.strokePreview.requestLayout();
        }
    }

    public final Pair<Float, Float> getMinMaxStrokeWidth() {
        if (this.useAlphaScale) {
            return new Pair<>(1.0f, 40.0f);
        }
        return new Pair<>(0.1f, 20.0f);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Width reports stay off until setStrokeState seeds the state.
        this.strokeStateSet = false;
        View strokeContainerView = findViewById(R.id.id_stroke_container);
        this.strokeContainer = (strokeContainerView instanceof View) ? strokeContainerView : null;
        if (this.strokeContainer != null) {
            // strokeVisible starts false, so the stroke row stays hidden until setStrokeState
            // shows it.
            this.strokeContainer.setVisibility(this.strokeVisible ? VISIBLE : GONE);
        }
        View widthTextView = findViewById(R.id.id_stroke_width_textview);
        this.strokeWidthText = (widthTextView instanceof TextView) ? (TextView) widthTextView : null;
        View seekBarView = findViewById(R.id.id_stroke_width_seekbar);
        this.strokeWidthSeekBar = (seekBarView instanceof SeekBar) ? (SeekBar) seekBarView : null;
        if (this.strokeWidthSeekBar != null) {
            this.strokeWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                    Pair<Float, Float> minMax = getMinMaxStrokeWidth();
                    float min = minMax.getFirst().floatValue();
                    float max = minMax.getSecond().floatValue();
                    if (useAlphaScale) {
                        // Snaps the raw progress to the step. In opacity mode it rounds to a
                        // multiple of 10, e.g. 37 becomes 40, a width of 4.0.
                        progress = Math.round((float) progress / 10) * 10;
                    } else {
                        progress = Math.round((float) progress / PenEditingLayout.PenSettings.getSeekScale()) * PenEditingLayout.PenSettings.getSeekScale();
                    }
                    // The clamp catches snapping past either end. For example, with a seek scale
                    // of 5, progress 1 rounds to 0, which is then raised to the minimum of 0.1.
                    strokeWidth = Math.min(max, Math.max(min, (float) progress / 10));
                    if (strokeWidthText != null) {
                        strokeWidthText.setText(LayoutMetrics.formatPixels(strokeWidth));
                    }
                    CustomColorChangeLayout.this.strokeWidthChanged = true;
                    CustomColorChangeLayout.this.updatePreview();
                    CustomColorChangeLayout.this.updatePreview();
                    // Live width reports go out only after setStrokeState. The value is also
                    // committed later by onStateChanged.
                    if (CustomColorChangeLayout.this.strokeStateSet) {
                        if (CustomColorChangeLayout.this.strokeChangeListener != null) {
                            CustomColorChangeLayout.this.strokeChangeListener.onStrokeWidthChanged(CustomColorChangeLayout.this.strokeWidth);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
                }
            });
        }
        View opacityContainerView = findViewById(R.id.id_opacity_container);
        this.opacityContainer = (opacityContainerView instanceof LinearLayout) ? (LinearLayout) opacityContainerView : null;
        View opacityTextView = findViewById(R.id.id_opacity_textview);
        this.opacityText = (opacityTextView instanceof TextView) ? (TextView) opacityTextView : null;
        View opacitySeekBarView = findViewById(R.id.id_opacity_seekbar);
        this.opacitySeekBar = (opacitySeekBarView instanceof SeekBar) ? (SeekBar) opacitySeekBarView : null;
        if (this.opacitySeekBar != null) {
            // The opacity bar works in percent, limited to 10 through 91. setColor applies the
            // same limits again.
            this.opacitySeekBar.setMin(10);
        }
        if (this.opacitySeekBar != null) {
            this.opacitySeekBar.setMax(91);
        }
        View previewView = findViewById(R.id.id_stroke_preview);
        this.strokePreview = (previewView instanceof CardView) ? (CardView) previewView : null;
        View colorPreviewView = findViewById(R.id.id_preview_color);
        this.previewImage = (colorPreviewView instanceof ImageView) ? (ImageView) colorPreviewView : null;
        View colorPickerView = findViewById(R.id.id_pen_editing_color_picker);
        this.colorPickerLayout = (colorPickerView instanceof ColorPickerLayout) ? (ColorPickerLayout) colorPickerView : null;
        if (this.colorPickerLayout != null) {
            // The picker is seeded through LayoutMetrics.toOpaqueColor. The current alpha is kept
            // apart and restored onto each pick by onColorChosen below.
            this.colorPickerLayout.setPendingColor(LayoutMetrics.toOpaqueColor(this.color));
        }
        if (this.colorPickerLayout != null) {
            this.colorPickerLayout.setColorPickerListener(new ColorLayoutListener() {
                @Override
                public void onColorChosen(int color) {
                    // Only RGB is taken from the pick, and the current alpha is kept. For example,
                    // current alpha 0x80 and pick 0xFF00FF00 give 0x8000FF00.
                    int alpha = Color.alpha(CustomColorChangeLayout.this.color);
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    int newColor = Color.argb(alpha, red, green, blue);
                    CustomColorChangeLayout.this.colorChanged = true;
                    CustomColorChangeLayout.this.color = newColor;
                    CustomColorChangeLayout.this.updatePreview();
                    // Reported at once, separately from the commit that onStateChanged sends
                    // later.
                    if (CustomColorChangeLayout.this.strokeChangeListener != null) {
                        CustomColorChangeLayout.this.strokeChangeListener.onColorChanged(CustomColorChangeLayout.this.color);
                    }
                }

                @Override
                public void onTrialRequested(@NonNull TrialRequestEvent event) {
                    if (CustomColorChangeLayout.this.strokeChangeListener != null) {
                        CustomColorChangeLayout.this.strokeChangeListener.onColorPickerEvent(event);
                    }
                }
            });
        }
        View decreaseStrokeView = findViewById(R.id.id_stroke_minus_btn);
        View decreaseStrokeButton = (decreaseStrokeView instanceof ImageButton) ? decreaseStrokeView : null;
        if (decreaseStrokeButton != null) {
            decreaseStrokeButton.setOnClickListener(new CheckClickListener(10, this));
        }
        View increaseStrokeView = findViewById(R.id.id_stroke_plus_btn);
        View increaseStrokeButton = (increaseStrokeView instanceof ImageButton) ? increaseStrokeView : null;
        if (increaseStrokeButton != null) {
            increaseStrokeButton.setOnClickListener(new ClickDispatcher(10, this));
        }
        // In compact layout, the scroll view height is set to the usable screen height minus the
        // popover's top and bottom margins, e.g. 800 - 40 - 20 = 740.
        if (LayoutMetrics.isCompactLayout()) {
            View scrollView = findViewById(R.id.id_scroll_view);
            View scrollViewWidget = (scrollView instanceof ScrollView) ? scrollView : null;
            if (scrollViewWidget != null) {
                ViewGroup.LayoutParams layoutParams = scrollViewWidget.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) (LayoutMetrics.getUsableScreenHeight() - AppResources.slideUpPopoverMarginTop - AppResources.slideUpPopoverMarginBottom);
                }
            }
        }
    }

    /**
     * Seeding the color does not set colorChanged, so a seeded color is not committed as an edit.
     */
    public final void setColor(int color) {
        this.color = color;
        if (this.colorPickerLayout != null) {
            this.colorPickerLayout.setPendingColor(LayoutMetrics.toOpaqueColor(color));
        }
        int opaqueAlpha = LayoutMetrics.clampAlpha(this.color);
        // Converts the LayoutMetrics.clampAlpha result to a percent and clamps it to 10 through
        // 91. For example, 128 gives 50, and 255 gives 100, which is lowered to 91.
        int alphaProgress = Math.max(10, Math.min(91, (int) (opaqueAlpha * 100 / 255.0f)));
        if (this.opacityText != null) {
            this.opacityText.setText(LayoutMetrics.formatPercent(alphaProgress));
        }
        if (this.opacitySeekBar != null) {
            this.opacitySeekBar.setMin(10);
        }
        if (this.opacitySeekBar != null) {
            this.opacitySeekBar.setMax(91);
        }
        if (this.opacitySeekBar != null) {
            this.opacitySeekBar.setProgress(alphaProgress);
        }
        if (this.opacitySeekBar != null) {
            // The listener is attached after setProgress and is replaced on every call. On the
            // first call, the seeded opacity is not reported to it.
            this.opacitySeekBar.setOnSeekBarChangeListener(new CustomColorSeekListener(this));
        }
        updatePreview();
    }

    public final void setListener(@Nullable StrokeChangeListener listener) {
        this.strokeChangeListener = listener;
    }

    /**
     * This also switches the width range and step. Call it before setStrokeState, which reads the
     * range to set the seek bar limits.
     */
    public final void setUseOpacity(boolean useOpacity) {
        this.useAlphaScale = useOpacity;
        if (this.opacityContainer != null) {
            this.opacityContainer.setVisibility(useOpacity ? VISIBLE : GONE);
        }
    }

    public CustomColorChangeLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Default state: a width of 1.0 and opaque black.
        this.strokeWidth = 1.0f;
        this.color = Color.BLACK;
    }

    /**
     * onStrokeWidthChanged and onColorChanged report edits as they happen. onCommit delivers the
     * final state, and onColorPickerEvent forwards trial requests from the picker.
     */
    public interface StrokeChangeListener {
        void onStrokeWidthChanged(float width);

        /**
         * A null strokeWidth means the width was not changed during this session.
         */
        void onCommit(boolean colorChanged, int color, Float strokeWidth);

        void onColorChanged(int color);

        void onColorPickerEvent(@NonNull TrialRequestEvent event);
    }
}
