/*
 * Lasso options pop-up with four switches that control whether pens, highlights, images and text
 * boxes can be selected. On inflate it finds each switch and attaches a change listener, then sets
 * each switch from the shared lasso settings. onStateChanged saves those settings. A switch that
 * is missing, or is a view of another type, stays null and is skipped in both steps.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.lasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.audio.ui.OptionCheckedChangeListener;
import app.audio.ui.SettingToggleListener;
import app.audio.ui.SettingsCheckedChangeListener;

import com.belvirix.flexcilnote.dmc.R;

import ui.callbacks.AudioStateListener;

import ui.settings.BackButtonCheckListener;

import app.settings.AppSettings;

public final class LassoConfigLayout extends LinearLayout implements AudioStateListener {
    public Switch highlightSwitch;
    public Switch imageSwitch;
    public Switch penSwitch;
    public Switch textSwitch;

    public LassoConfigLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // ui.callbacks.AudioStateListener
    public final void onStateChanged() {
        // Writes out the same lasso settings object that the switches were set from.
        AppSettings.lassoConfig.saveConfig();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_switch_lasso_enable_pen);
        // textToggle starts null and is assigned only when the view is a Switch, which gives the
        // same null rule as the other three lookups.
        Switch textToggle = null;
        Switch penToggle = findViewById instanceof Switch ? (Switch) findViewById : null;
        this.penSwitch = penToggle;
        if (penToggle != null) {
            // Each switch gets a listener of a different class. The classes share argument 2,
            // except the image one, which gets 0.
            penToggle.setOnCheckedChangeListener(new OptionCheckedChangeListener(2));
        }
        View findViewById2 = findViewById(R.id.id_switch_lasso_enable_hightlight);
        Switch highlightToggle = findViewById2 instanceof Switch ? (Switch) findViewById2 : null;
        this.highlightSwitch = highlightToggle;
        if (highlightToggle != null) {
            highlightToggle.setOnCheckedChangeListener(new SettingToggleListener(2));
        }
        View findViewById3 = findViewById(R.id.id_switch_lasso_enable_image);
        Switch imageToggle = findViewById3 instanceof Switch ? (Switch) findViewById3 : null;
        this.imageSwitch = imageToggle;
        if (imageToggle != null) {
            imageToggle.setOnCheckedChangeListener(new BackButtonCheckListener(0));
        }
        View findViewById4 = findViewById(R.id.id_switch_lasso_enable_text);
        if (findViewById4 instanceof Switch) {
            textToggle = (Switch) findViewById4;
        }
        this.textSwitch = textToggle;
        if (textToggle != null) {
            textToggle.setOnCheckedChangeListener(new SettingsCheckedChangeListener(2));
        }
        // Listeners are attached before these setChecked calls. So when a stored value differs
        // from a switch's inflated state, the change reaches that switch's listener here, while an
        // equal value fires nothing.
        Switch currentPen = this.penSwitch;
        if (currentPen != null) {
            currentPen.setChecked(AppSettings.lassoConfig.isEnableSelectingPen());
        }
        Switch currentHighlight = this.highlightSwitch;
        if (currentHighlight != null) {
            currentHighlight.setChecked(AppSettings.lassoConfig.isEnableSelectingHighlighter());
        }
        Switch currentImage = this.imageSwitch;
        if (currentImage != null) {
            currentImage.setChecked(AppSettings.lassoConfig.isEnableSelectingImage());
        }
        Switch currentText = this.textSwitch;
        if (currentText != null) {
            currentText.setChecked(AppSettings.lassoConfig.isEnableSelectingTextBox());
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
