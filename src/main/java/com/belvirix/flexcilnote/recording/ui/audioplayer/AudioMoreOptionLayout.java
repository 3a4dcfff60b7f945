/*
 * Shows three recording option switches whose starting state comes from AppSettings.globalConfig.
 * onFinishInflate finds each switch, attaches its change listener, and only then sets the checked
 * state: the multi-document switch is checked when the recording type equals 1, and the other two
 * mirror the audio sync rendering flag and the add-sync-while-playing flag.
 */
package com.belvirix.flexcilnote.recording.ui.audioplayer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.belvirix.flexcilnote.dmc.R;

import ui.callbacks.AudioStateListener;

import app.settings.AppSettings;
import app.settings.AudioDocumentMode;

import app.audio.ui.OptionCheckedChangeListener;
import app.audio.ui.SettingToggleListener;
import app.audio.ui.SettingsCheckedChangeListener;

public final class AudioMoreOptionLayout extends LinearLayout implements AudioStateListener {
    public static final int defaultValue = 0;
    public Switch multiDocSwitch;
    public Switch addAudioSyncSwitch;
    public Switch audioSyncRenderSwitch;

    /**
     * Only passes context and attributes on; the switches stay null until onFinishInflate.
     */
    public AudioMoreOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View foundView = this.findViewById(R.id.id_switch_recording_multidoc);
        this.multiDocSwitch = foundView instanceof Switch ? (Switch) foundView : null;

        if (this.multiDocSwitch != null) {
            this.multiDocSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(0));
        }

        foundView = this.findViewById(R.id.id_switch_use_audiosync_render);
        this.audioSyncRenderSwitch = foundView instanceof Switch ? (Switch) foundView : null;

        if (this.audioSyncRenderSwitch != null) {
            this.audioSyncRenderSwitch.setOnCheckedChangeListener(new OptionCheckedChangeListener(0));
        }

        foundView = this.findViewById(R.id.id_switch_use_addaudiosync_inplaying);
        this.addAudioSyncSwitch = foundView instanceof Switch ? (Switch) foundView : null;

        if (this.addAudioSyncSwitch != null) {
            this.addAudioSyncSwitch.setOnCheckedChangeListener(new SettingToggleListener(0));
        }

        // Listeners are attached first, so whenever setChecked here changes a switch's state, that
        // switch's listener also runs with the stored value.
        if (this.multiDocSwitch != null) {
            int documentMode = AppSettings.globalConfig.getAudioRecordingType();
            AudioDocumentMode singleDocument = AudioDocumentMode.SINGLE_DOCUMENT;
            this.multiDocSwitch.setChecked(documentMode == 1);
        }

        if (this.audioSyncRenderSwitch != null) {
            this.audioSyncRenderSwitch.setChecked(AppSettings.globalConfig.isAudioSyncRendering());
        }

        if (this.addAudioSyncSwitch != null) {
            this.addAudioSyncSwitch.setChecked(AppSettings.globalConfig.isAddSyncDataInAudioPlaying());
        }
    }
}
