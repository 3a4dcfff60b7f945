/*
 * Connects an audio settings panel to the global configuration on inflate. It looks up three
 * switches and a speed list. Each is kept only if the found view has the expected type, otherwise
 * its field stays null and every later step for it is skipped. Change listeners are attached
 * first, then each switch is set from AppSettings.globalConfig, then the speed list refreshes its
 * selection. Because of that order, setting a switch to a value different from its inflated state
 * also fires its listener.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.recording.ui.AudioSpeedListLayout;

import app.settings.AppSettings;

import app.audio.ui.OptionCheckedChangeListener;
import app.audio.ui.SettingsCheckedChangeListener;

import ui.settings.BackButtonCheckListener;

public final class SettingAudioRecordLayout extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;
    /**
     * The three switch fields and speedList are null when the layout lacks the view or it is of
     * another type.
     */
    public Switch audioSyncRenderSwitch;
    public Switch addAudioSyncInPlayingSwitch;
    public Switch recordingMultidocSwitch;
    public AudioSpeedListLayout speedList;

    public SettingAudioRecordLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_switch_recording_multidoc);
        AudioSpeedListLayout audioSpeedListLayout = null;
        // instanceof is false for null, so a missing view and a wrong-typed view both produce a
        // null field and no listener.
        Switch multidocSwitch = findViewById instanceof Switch ? (Switch) findViewById : null;
        this.recordingMultidocSwitch = multidocSwitch;
        if (multidocSwitch != null) {
            multidocSwitch.setOnCheckedChangeListener(new BackButtonCheckListener(3));
        }
        View findViewById2 = findViewById(R.id.id_switch_use_audiosync_render);
        Switch renderSwitch = findViewById2 instanceof Switch ? (Switch) findViewById2 : null;
        this.audioSyncRenderSwitch = renderSwitch;
        if (renderSwitch != null) {
            renderSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(5));
        }
        View findViewById3 = findViewById(R.id.id_switch_use_addaudiosync_inplaying);
        Switch inPlayingSwitch = findViewById3 instanceof Switch ? (Switch) findViewById3 : null;
        this.addAudioSyncInPlayingSwitch = inPlayingSwitch;
        if (inPlayingSwitch != null) {
            inPlayingSwitch.setOnCheckedChangeListener(new OptionCheckedChangeListener(6));
        }
        View findViewById4 = findViewById(R.id.id_audiospeed_settinglist);
        if (findViewById4 instanceof AudioSpeedListLayout) {
            audioSpeedListLayout = (AudioSpeedListLayout) findViewById4;
        }
        this.speedList = audioSpeedListLayout;
        // Listeners are already attached at this point, so each setChecked below calls its
        // listener whenever the stored value differs from the switch's current state.
        if (this.recordingMultidocSwitch != null) {
            // Mode 1 is the multiple-document recording mode (AudioDocumentMode)
            this.recordingMultidocSwitch.setChecked(AppSettings.globalConfig.getAudioRecordingType() == 1);
        }
        if (this.audioSyncRenderSwitch != null) {
            this.audioSyncRenderSwitch.setChecked(AppSettings.globalConfig.isAudioSyncRendering());
        }
        if (this.addAudioSyncInPlayingSwitch != null) {
            this.addAudioSyncInPlayingSwitch.setChecked(AppSettings.globalConfig.isAddSyncDataInAudioPlaying());
        }
        AudioSpeedListLayout audioSpeedListLayout2 = this.speedList;
        if (audioSpeedListLayout2 != null) {
            // Runs last, after all three switches have been synced from the configuration.
            audioSpeedListLayout2.updateSelection();
        }
    }
}
