/*
 * Writes a switch's checked state to a setting, chosen by an integer type fixed at construction.
 * Most types pass the boolean straight to a setter on a settings object. Type 0 turns it into one
 * of two audio document modes. The fallback branch writes a static field instead.
 */
package app.audio.ui;

import android.widget.CompoundButton;

import app.settings.AppSettings;
import app.settings.AudioDocumentMode;
import app.drawing2.PenManager;
import smoothpensettings.SmoothPenSettings;
import app.settings2.AppAnalytics;

/**
 * Each type maps the switch to one stored setting; any type above 11 sets the vector pen's horizontal shaping flag.
 */
public final class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;

    public SettingsCheckedChangeListener(int id) {
        this.type = id;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        int type = this.type;
        if (type == 0) {
            if (isChecked) {
                // Checked selects one recording per multiple documents mode, and unchecked selects
                // single document mode.
                AppSettings.globalConfig.setAudioRecordingType(AudioDocumentMode.MULTIPLE_DOCUMENT);
            } else {
                AppSettings.globalConfig.setAudioRecordingType(AudioDocumentMode.SINGLE_DOCUMENT);
            }
        } else if (type == 1) {
            PenManager.settings.setAutoDeselectAndSave(isChecked);
        } else if (type == 2) {
            AppSettings.lassoConfig.setEnableSelectingTextBox(isChecked);
        } else if (type == 3) {
            AppSettings.viewSettings.setUseFinerPenThickness(isChecked);
        } else if (type == 4) {
            AppSettings.viewSettings.setSingleFingerPanningInGesture(isChecked);
        } else if (type == 5) {
            // This shares a setting with type 0 of OptionCheckedChangeListener, so both switches
            // write the same value.
            AppSettings.globalConfig.setAudioSyncRendering(isChecked);
        } else if (type == 6) {
            AppAnalytics.pdfSettings.setImportImages(isChecked);
        } else if (type == 7) {
            AppSettings.viewSettings.setShowAnnotationMarker(isChecked);
        } else if (type == 8) {
            AppSettings.viewSettings.setCaptureWithAnnotations(isChecked);
        } else if (type == 9) {
            AppSettings.viewSettings.setUseStylus(isChecked);
        } else if (type == 10) {
            AppSettings.viewSettings.setUseOnePageFlipMode(isChecked);
        } else if (type == 11) {
            AppSettings.viewSettings.setShowReferenceLink(isChecked);
        } else {
            // This branch is reached by every type outside 0 to 11, negatives included, and it
            // assigns the static field directly instead of calling a setter.
            SmoothPenSettings.horzShapen = isChecked;
        }
    }
}
