package ui.settings;

import android.widget.CompoundButton;

import com.belvirix.flexcilnote.ui.ballonpopup.lasso.LassoConfigLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingAudioRecordLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingLabLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingViewerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.handwriting.smoothpen.SmoothPenCorrectionConfigLayout;

import app.settings.AppSettings;
import app.settings.AudioDocumentMode;
import app.settings2.AppAnalytics;
import pen.PenSettings;

/**
 * Backs several settings switches; kind selects which setting receives the new checked state, and
 * one instance always writes the same setting.
 */
public final class BackButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public BackButtonCheckListener(int kind) {
        this.kind = kind;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each case first reads a static field of its layout so that the layout class is initialized.
        switch (this.kind) {
            // Kinds 1 and 2 write two writing view options and kinds 5 to 8 write four viewer
            // options; each kind maps to exactly one setter.
            case 0: {
                int init = LassoConfigLayout.classInit;
                AppSettings.lassoConfig.setLassoOption(isChecked);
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
            // Checked means multiple-document audio mode and unchecked means single-document;
            // there is no third state.
            case 3: {
                int init = SettingAudioRecordLayout.classInit;
                if (isChecked) {
                    AppSettings.globalConfig.setAudioDocumentMode(AudioDocumentMode.MULTIPLE_DOCUMENT);
                    return;
                } else {
                    AppSettings.globalConfig.setAudioDocumentMode(AudioDocumentMode.SINGLE_DOCUMENT);
                    return;
                }
            }
            // This case reads SettingLabLayout.defaultValue rather than a classInit field, and
            // writes through AppAnalytics instead of AppSettings.
            case 4: {
                int init = SettingLabLayout.defaultValue;
                AppAnalytics.pdfSettings.setLabOption(isChecked);
                return;
            }
            case 5: {
                int init = SettingViewerLayout.classInit;
                AppSettings.viewSettings.setViewerOption(isChecked);
                return;
            }
            case 6: {
                int init = SettingViewerLayout.classInit;
                AppSettings.viewSettings.setViewerSecondOption(isChecked);
                return;
            }
            case 7: {
                int init = SettingViewerLayout.classInit;
                AppSettings.viewSettings.setViewerThirdOption(isChecked);
                return;
            }
            case 8: {
                int init = SettingViewerLayout.classInit;
                AppSettings.viewSettings.setViewerFourthOption(isChecked);
                return;
            }
            // Any kind outside 0 to 8, negatives included, ends here and sets the pen correction
            // flag directly.
            default: {
                int init = SmoothPenCorrectionConfigLayout.classInit;
                PenSettings.correctionEnabled = isChecked;
                return;
            }
        }
    }
}
