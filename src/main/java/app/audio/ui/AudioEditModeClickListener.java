/*
 * Runs one of two click actions on the audio item settings list, chosen by type. Type 0 clears the
 * adapter's selection while in selection mode. Any other type stops the listener and then switches
 * the layout into edit mode. Both actions finish by refreshing toolset visibility.
 */
package app.audio.ui;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemSettingListLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter;

public final class AudioEditModeClickListener implements View.OnClickListener {
    /**
     * 0 clears the selection, and any other value enters edit mode.
     */
    public final int type;

    public final AudioItemSettingListLayout layout;

    public AudioEditModeClickListener(AudioItemSettingListLayout layout, int id) {
        this.type = id;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        AudioItemSettingListLayout audioItemSettingListLayout = this.layout;
        switch (type) {
            case 0:
                AudioItemAdapter adapter = audioItemSettingListLayout.adapter;
                // With no adapter, or outside selection mode, the click is ignored and the toolset
                // is not updated.
                if (adapter == null || !adapter.isSelectionMode) {
                    return;
                }
                adapter.selectedPaths.clear();
                adapter.refreshViews();
                audioItemSettingListLayout.updateToolsetVisibility();
                return;
            default:
                // Playback is stopped before edit mode is entered. A missing listener skips only
                // the stop, not the mode switch.
                AudioPlayerListener2 listener = audioItemSettingListLayout.listener;
                if (listener != null) {
                    listener.stop();
                }
                audioItemSettingListLayout.setEditMode(true);
                audioItemSettingListLayout.updateToolsetVisibility();
                return;
        }
    }
}
