/*
 * Writes a switch's checked state to one stored setting, chosen by the type given at construction.
 * Each type from 0 to 9 maps to its own setting, and the same listener instance can be reused for
 * any switch of that type. Type 8 stores the opposite of the switch state.
 */
package app.audio.ui;

import android.widget.CompoundButton;

import app.settings.AppSettings;
import app.settings2.AppAnalytics;

public final class OptionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Values from 0 to 9 select a setting, and any other value, negatives included, falls to the
     * default branch.
     */
    public final int type;

    public OptionCheckedChangeListener(int id) {
        this.type = id;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (this.type) {
            case 0:
                // This writes the same audio sync rendering setting as type 5 of
                // SettingsCheckedChangeListener.
                AppSettings.globalConfig.setAudioSyncRendering(isChecked);
                return;
            case 1:
                AppSettings.eraserConfig.setErasePen(isChecked);
                return;
            case 2:
                AppSettings.lassoConfig.setEnableSelectingPen(isChecked);
                return;
            case 3:
                AppSettings.viewSettings.setUseStraightAngleCorrection(isChecked);
                return;
            case 4:
                AppSettings.viewSettings.setSingleFingerPanning(isChecked);
                return;
            case 5:
                AppSettings.viewSettings.setUseLongPressInPenMode(isChecked);
                return;
            case 6:
                AppSettings.globalConfig.setAddSyncDataInAudioPlaying(isChecked);
                return;
            case 7:
                AppAnalytics.pdfSettings.setImportTextboxes(isChecked);
                return;
            case 8:
                // This setting is stored inverted relative to the switch.
                AppSettings.viewSettings.setHideAllAnnotations(!isChecked);
                return;
            case 9:
                AppSettings.viewSettings.setIgnoreBackButton(isChecked);
                return;
            // Any type outside 0 to 9 writes the stylus pressure setting.
            default:
                AppSettings.viewSettings.setUseStylusPressure(isChecked);
                return;
        }
    }
}
