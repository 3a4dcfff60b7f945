/*
 * Settings panel for smooth-pen correction. It shows a 0..10 smoothing weight in a seek bar and a
 * text view, two switches for the stroke-only and horizontal-shapen flags, and three preset
 * buttons. All state lives in static fields of SmoothPenSettings, so the panel holds no values of
 * its own and reads them back into its widgets. onFinishInflate finds the children and attaches
 * listeners. The static helpers change the weight or flags, write the text and bar, then call
 * resetSeekBarRange or updateSwitches to bring the widgets back in line with the settings.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.handwriting.smoothpen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.audio.ui.SettingsCheckedChangeListener;
import app.stroke.ContainerClickListener;
import app.stroke.SmoothPenConfigClickListener;
import app.stroke.SmoothPenToggleClickListener;

import com.belvirix.flexcilnote.dmc.R;

import smoothpensettings.SmoothPenSettings;

import ui.settings.BackButtonCheckListener;

public final class SmoothPenCorrectionConfigLayout extends LinearLayout {
    /**
     * Amount the weight moves per step, fixed at 1 by the constructor.
     */
    public final int stepSize;
    /**
     * These widget fields are filled in onFinishInflate and are null when the child is missing or
     * of another type; every use checks for null.
     */
    public TextView valueTextView;
    public SeekBar seekBar;
    public Switch strokeOnlySwitch;
    public Switch horzShapenSwitch;
    public static final int INITIAL_VALUE = 0;

    public SmoothPenCorrectionConfigLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.stepSize = 1;
    }

    /**
     * Only moves the bar; the stored weight and the value text are set by the callers or by the
     * bar's change callback.
     */
    private final void setSmoothCurveWeightToSeekValue(int value) {
        ProgressBar seekBar = this.seekBar;
        if (seekBar != null) {
            seekBar.setProgress(value);
        }
    }

    /**
     * Fixes the bar range to 0..10, matching the clamp used wherever the weight is written, then
     * moves the thumb to the stored weight.
     */
    public final void resetSeekBarRange() {
        int weight = SmoothPenSettings.smoothCurveWeight;
        ProgressBar seekBar = this.seekBar;
        if (seekBar != null) seekBar.setMin(0);
        ProgressBar seekBar2 = this.seekBar;
        if (seekBar2 != null) seekBar2.setMax(10);
        setSmoothCurveWeightToSeekValue(weight);
    }

    /**
     * Copies the two static flags into the switches. setChecked can fire the check listeners
     * attached in onFinishInflate when a state changes.
     */
    public final void updateSwitches() {
        Switch strokeOnlySwitch = this.strokeOnlySwitch;
        if (strokeOnlySwitch != null) strokeOnlySwitch.setChecked(SmoothPenSettings.strokeOnly);

        Switch horzShapenSwitch = this.horzShapenSwitch;
        if (horzShapenSwitch != null) horzShapenSwitch.setChecked(SmoothPenSettings.horzShapen);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        View view = findViewById(R.id.id_smoothcurve_minus_btn);
        // A lookup that finds a view of another type becomes null, so that button simply gets no
        // listener.
        if (view instanceof ImageButton) view = (ImageButton) view;
        else view = null;
        ImageButton imageButton = (ImageButton) view;
        if (imageButton != null) imageButton.setOnClickListener(new SmoothPenConfigClickListener(this, 0));

        View view2 = findViewById(R.id.id_smoothcurve_plus_btn);
        if (view2 instanceof ImageButton) view2 = (ImageButton) view2;
        else view2 = null;
        ImageButton imageButton2 = (ImageButton) view2;
        if (imageButton2 != null) imageButton2.setOnClickListener(new SmoothPenToggleClickListener(this, 0));

        // The value text view is found before the seek bar is wired. That way, when
        // resetSeekBarRange below moves the bar to the stored weight, the change callback can
        // already write the text.
        View view3 = findViewById(R.id.id_smoothcurve_value_textview);
        if (view3 instanceof TextView)
            this.valueTextView = (TextView) view3;
        else
            this.valueTextView = null;

        View view4 = findViewById(R.id.id_smoothcurve_seekbar);
        if (view4 instanceof SeekBar) view4 = (SeekBar) view4;
        else view4 = null;

        this.seekBar = (SeekBar) view4;
        if (this.seekBar != null) this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The smooth curve weight is kept within 0..10.
                int tempValue = SmoothPenSettings.smoothCurveWeight = Math.max(0, Math.min(10, progress));
                TextView textView = SmoothPenCorrectionConfigLayout.this.valueTextView;
                if (textView != null) textView.setText(String.valueOf(tempValue));
                // Re-applies the range and the just-stored weight, so the bar shows the clamped
                // value.
                SmoothPenCorrectionConfigLayout.this.resetSeekBarRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.resetSeekBarRange();

        View view5 = findViewById(R.id.id_vectorpen_strokeonly_switch);
        if (view5 instanceof Switch) view5 = (Switch) view5;
        else view5 = null;

        this.strokeOnlySwitch = (Switch) view5;
        if (this.strokeOnlySwitch != null)
            this.strokeOnlySwitch.setOnCheckedChangeListener(new BackButtonCheckListener(9));

        View view6 = findViewById(R.id.id_vectorpen_horz_shapen_switch);
        if (view6 instanceof Switch) view6 = (Switch) view6;
        else view6 = null;

        this.horzShapenSwitch = (Switch) view6;
        if (this.horzShapenSwitch != null)
            this.horzShapenSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(12));

        // Runs only after both switches are assigned, so they start in the stored state.
        updateSwitches();

        View view7 = findViewById(R.id.id_original_setting);
        if (view7 instanceof Button) view7 = (Button) view7;
        else view7 = null;

        Button button = (Button) view7;
        if (button != null) button.setOnClickListener(new SmoothPenConfigClickListener(this, 1));

        View view8 = findViewById(R.id.id_good_setting);
        if (view8 instanceof Button) view8 = (Button) view8;
        else view8 = null;

        Button button2 = (Button) view8;
        if (button2 != null) button2.setOnClickListener(new SmoothPenToggleClickListener(this, 1));

        View view9 = findViewById(R.id.id_good_setting2);
        if (view9 instanceof Button) view9 = (Button) view9;
        else view9 = null;

        Button button3 = (Button) view9;
        if (button3 != null) button3.setOnClickListener(new ContainerClickListener(this, 0));
    }

    /**
     * Lowers the weight by stepSize, clamped at 0. At weight 0 with step 1, 0 - 1 = -1 clamps back
     * to 0, so repeated presses stay at 0.
     */
    public static void decreaseSmoothCurveWeight(SmoothPenCorrectionConfigLayout this$0) {
        int tempValue = SmoothPenSettings.smoothCurveWeight = Math.max(0, Math.min(10, SmoothPenSettings.smoothCurveWeight - this$0.stepSize));
        TextView textView = this$0.valueTextView;
        if (textView != null) textView.setText(String.valueOf(tempValue));

        this$0.setSmoothCurveWeightToSeekValue(SmoothPenSettings.smoothCurveWeight);
        this$0.resetSeekBarRange();
    }

    /**
     * Raises the weight by stepSize, clamped at 10; for example, 10 + 1 = 11 becomes 10.
     */
    public static void increaseSmoothCurveWeight(SmoothPenCorrectionConfigLayout this$0) {
        int tempValue = SmoothPenSettings.smoothCurveWeight = Math.max(0, Math.min(10, SmoothPenSettings.smoothCurveWeight + this$0.stepSize));
        TextView textView = this$0.valueTextView;
        if (textView != null) textView.setText(String.valueOf(tempValue));

        this$0.setSmoothCurveWeightToSeekValue(SmoothPenSettings.smoothCurveWeight);
        this$0.resetSeekBarRange();
    }
    /**
     * Preset with weight 6 and both flags off. Unlike the step helpers, it skips
     * resetSeekBarRange, only moves the bar, and then refreshes the switches.
     */
    public static void applyOriginalSetting(SmoothPenCorrectionConfigLayout this$0) {
        int tempValue = SmoothPenSettings.smoothCurveWeight = Math.max(0, Math.min(10, 6));
        TextView textView = this$0.valueTextView;
        if (textView != null) textView.setText(String.valueOf(tempValue));

        this$0.setSmoothCurveWeightToSeekValue(SmoothPenSettings.smoothCurveWeight);
        // Flags are written before updateSwitches, so the switches show the new values.
        SmoothPenSettings.horzShapen = false;
        SmoothPenSettings.strokeOnly = false;

        this$0.updateSwitches();
    }

    /**
     * Preset with weight 0 and both flags off, using the same steps as applyOriginalSetting.
     */
    public static void applyPlainSetting(SmoothPenCorrectionConfigLayout this$0) {
        int tempValue = SmoothPenSettings.smoothCurveWeight = Math.max(0, Math.min(10, 0));
        TextView textView = this$0.valueTextView;
        if (textView != null) textView.setText(String.valueOf(tempValue));

        this$0.setSmoothCurveWeightToSeekValue(SmoothPenSettings.smoothCurveWeight);
        SmoothPenSettings.horzShapen = false;
        SmoothPenSettings.strokeOnly = false;

        this$0.updateSwitches();
    }

    /**
     * Preset with weight 7, horizontal shapen on and stroke only off.
     */
    public static void applyGoodSetting(SmoothPenCorrectionConfigLayout this$0) {
        int tempValue = SmoothPenSettings.smoothCurveWeight = Math.max(0, Math.min(10, 7));
        TextView textView = this$0.valueTextView;
        if (textView != null) textView.setText(String.valueOf(tempValue));

        this$0.setSmoothCurveWeightToSeekValue(SmoothPenSettings.smoothCurveWeight);
        SmoothPenSettings.horzShapen = true;
        SmoothPenSettings.strokeOnly = false;

        this$0.updateSwitches();
    }
}
