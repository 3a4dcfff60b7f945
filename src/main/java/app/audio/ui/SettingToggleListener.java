/*
 * Writes a switch's checked state into one boolean setting chosen by selector. Each case reads a
 * static value from a layout class and then calls a setter with isChecked. Every case writes to an
 * AppSettings store except case 5, which writes to AppAnalytics.pdfSettings.
 */
package app.audio.ui;

import android.widget.CompoundButton;

import app.settings2.AppAnalytics;
import app.drawing2.PenManager;
import app.viewer.EraserEditorState;
import app.settings.AppSettings;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioMoreOptionLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.lasso.LassoConfigLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingLabLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingViewerLayout;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Values 0 to 7 pick a specific setting; any other value, negatives included, falls to the
     * status bar setting.
     */
    public final int selector;

    public SettingToggleListener(int selector) {
        this.selector = selector;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.selector) {
            case 0:
                int initValue = AudioMoreOptionLayout.defaultValue;
                // Case 0 goes to the global config, which also holds the audio player's shrink
                // state.
                AppSettings.globalConfig.setAddSyncDataInAudioPlaying(isChecked);
                break;
            case 1:
                // Case 1 reads the eraser popup state but writes to the eraser config.
                EraserEditorState clearMode = EraserEditingLayout.popupState;
                AppSettings.eraserConfig.setEraseHighlighter(isChecked);
                break;
            case 2:
                // initValue was declared in case 0, and a switch shares one scope, so later cases
                // can assign it without declaring it again.
                initValue = LassoConfigLayout.DEFAULT_FLAG;
                AppSettings.lassoConfig.setEnableSelectingHighlighter(isChecked);
                break;
            case 3:
                initValue = MiveViaSettingsLayout.DEFAULT_INDEX;
                // Cases 3, 4, 6, 7 and the default all write to viewSettings; only the setter
                // differs.
                AppSettings.viewSettings.setCaptureWithAnnotations(isChecked);
                break;
            case 4:
                initValue = MiveViaSettingsLayout.DEFAULT_INDEX;
                AppSettings.viewSettings.setUseStylus(isChecked);
                break;
            case 5:
                initValue = SettingLabLayout.defaultValue;
                // Case 5 is the only case that writes outside AppSettings.
                AppAnalytics.pdfSettings.setImportAnnotations(isChecked);
                break;
            case 6:
                initValue = SettingViewerLayout.defaultValue;
                AppSettings.viewSettings.setUseFinerPenThickness(isChecked);
                break;
            case 7:
                initValue = SettingViewerLayout.defaultValue;
                AppSettings.viewSettings.setSingleFingerPanningInGesture(isChecked);
                break;
            default:
                initValue = SettingViewerLayout.defaultValue;
                AppSettings.viewSettings.setShowStatusBar(isChecked);
                break;
        }
    }
}
