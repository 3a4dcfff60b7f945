/*
 * Turns opacity slider movement into a new alpha for the color held by a CustomColorChangeLayout,
 * keeping that color's red, green and blue. Each progress change first writes the new color and
 * the colorChanged flag into the layout. It then updates the opacity label, the preview and the
 * stroke listener in that order, so the last two both see the new color.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.colorpicker;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import app.constants.LayoutMetrics;

public final class CustomColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CustomColorChangeLayout layout;

    public CustomColorSeekListener(CustomColorChangeLayout customColorChangeLayout) {
        this.layout = customColorChangeLayout;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is read as a percentage: 50 gives 50*255/100 = 127.5, which truncates to alpha
        // 127.
        int alpha = (int) (((float) (progress * 255)) / 100.0f);
        CustomColorChangeLayout customColorChangeLayout = this.layout;
        int argb = Color.argb(alpha, Color.red(customColorChangeLayout.color), Color.green(customColorChangeLayout.color), Color.blue(customColorChangeLayout.color));
        customColorChangeLayout.colorChanged = true;
        customColorChangeLayout.color = argb;
        // the displayed opacity percentage is clamped to 10..91
        int percent = Math.max(10, Math.min(91, (int) (((float) (alpha * 100)) / 255.0f)));
        TextView opacityText = customColorChangeLayout.opacityText;
        if (opacityText != null) {
            opacityText.setText(LayoutMetrics.formatPercent(percent));
        }
        customColorChangeLayout.updatePreview();
        CustomColorChangeLayout.StrokeChangeListener strokeChangeListener = customColorChangeLayout.strokeChangeListener;
        if (strokeChangeListener != null) {
            strokeChangeListener.onColorChanged(customColorChangeLayout.color);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
