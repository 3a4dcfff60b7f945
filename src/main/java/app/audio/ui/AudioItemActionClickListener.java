/*
 * Runs one of two click actions on the audio item settings list, chosen by type. Type 0 passes the
 * first selected item to the listener's addSegment. Any other type leaves edit mode, and when the
 * adapter is selectable it first resets the listener. The adapter and listener are fetched from
 * the layout on each click.
 */
package app.audio.ui;

import android.view.View;

import app.audio.data.RecordingSyncInfo;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemSettingListLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter;
import kotlin.collections.CollectionsKt;

public final class AudioItemActionClickListener implements View.OnClickListener {
    public final int type;

    public final AudioItemSettingListLayout layout;

    public AudioItemActionClickListener(AudioItemSettingListLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        AudioItemSettingListLayout audioItemSettingListLayout = this.layout;
        switch (type) {
            case 0:
                AudioItemAdapter adapter = audioItemSettingListLayout.adapter;
                if (adapter != null) {
                    // Only the first item in getSelectedItems order is used. An empty selection
                    // gives null, and then the click does nothing.
                    RecordingSyncInfo firstItem = CollectionsKt.firstOrNull(adapter.getSelectedItems());
                    if (firstItem != null) {
                        AudioPlayerListener2 listener = audioItemSettingListLayout.listener;
                        if (listener != null) {
                            listener.addSegment(firstItem);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                AudioItemAdapter adapter2 = audioItemSettingListLayout.adapter;
                // A null adapter is handled like a non-selectable one: the reset is skipped, but
                // edit mode is still turned off.
                if (adapter2 != null && adapter2.isSelectable) {
                    AudioPlayerListener2 listener2 = audioItemSettingListLayout.listener;
                    if (listener2 != null) {
                        // The reset happens before edit mode is turned off. A null listener skips
                        // only the reset.
                        listener2.reset();
                    }
                    audioItemSettingListLayout.setEditMode(false);
                    audioItemSettingListLayout.updateToolsetVisibility();
                    return;
                }
                audioItemSettingListLayout.setEditMode(false);
                audioItemSettingListLayout.updateToolsetVisibility();
                return;
        }
    }
}
