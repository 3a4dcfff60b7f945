/*
 * One listener class serves many settings switches. The kind, fixed at construction, picks which
 * single setting a toggle writes, and the checked state becomes the new value. Kinds 0 to 8 write
 * lasso, view, audio or PDF settings, and every other kind falls to the default branch. Passing
 * the wrong kind makes the switch silently change a different setting.
 */
package ui.settings;

import android.widget.CompoundButton;


import app.settings.AppSettings;
import app.settings.AudioDocumentMode;
import app.settings2.AppAnalytics;
import smoothpensettings.SmoothPenSettings;

public final class BackButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public BackButtonCheckListener(int kind) {
        this.kind = kind;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each case returns right after its write, so each toggle changes exactly one setting.
        switch (this.kind) {
            case 0: {
                AppSettings.lassoConfig.setEnableSelectingImage(isChecked);
                return;
            }
            case 1: {
                AppSettings.viewSettings.setIgnoreBackButton(isChecked);
                return;
            }
            case 2: {
                AppSettings.viewSettings.setUseStylusPressure(isChecked);
                return;
            }
            case 3: {
                // This is the one case where the boolean becomes an enum: checked stores
                // MULTIPLE_DOCUMENT, unchecked stores SINGLE_DOCUMENT.
                if (isChecked) {
                    AppSettings.globalConfig.setAudioRecordingType(AudioDocumentMode.MULTIPLE_DOCUMENT);
                    return;
                } else {
                    AppSettings.globalConfig.setAudioRecordingType(AudioDocumentMode.SINGLE_DOCUMENT);
                    return;
                }
            }
            // The lab's drawing switch writes through AppAnalytics instead of AppSettings.
            case 4: {
                AppAnalytics.pdfSettings.setImportDrawings(isChecked);
                return;
            }
            case 5: {
                AppSettings.viewSettings.setUseStraightAngleCorrection(isChecked);
                return;
            }
            case 6: {
                AppSettings.viewSettings.setSingleFingerPanning(isChecked);
                return;
            }
            case 7: {
                AppSettings.viewSettings.setUseLongPressInPenMode(isChecked);
                return;
            }
            case 8: {
                AppSettings.viewSettings.setShowNavigationBar(isChecked);
                return;
            }
            // Any kind outside 0 to 8, negatives included, ends here and sets the vector pen's
            // outline-only flag directly.
            default: {
                SmoothPenSettings.strokeOnly = isChecked;
                return;
            }
        }
    }
}
