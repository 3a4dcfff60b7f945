/*
 * Handles the swipe menu's delete button on an audio row. It closes the swipe menu, looks up the
 * row's recording in the layout's adapter, and passes that single key in a set to the layout's
 * listener through setSelectedPaths, the call the toolbar's remove path also uses.
 */
package app.menu;

import android.util.ArraySet;

import app.audio.data.RecordingSyncInfo;
import app.audio.ui.AudioPlayerListener2;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemSettingListLayout;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.OnItemMenuClickListener;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuBridge;

/**
 * The swipe menu's delete button of the audio list (kind 1): the row's recording goes to the
 * list's listener the same way the edit toolbar's remove button hands over the selected ones.
 */
public final class ItemMenuClickListener implements OnItemMenuClickListener {
    public final int kind;
    public final AudioItemSettingListLayout layout;

    public ItemMenuClickListener(int kind, AudioItemSettingListLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        // The menu closes first, so it shuts even when the position turns out to be stale.
        menuBridge.closeMenu();
        AudioItemAdapter adapter = this.layout.adapter;
        // A position of -1, or one past a list that has since shrunk, does nothing.
        if (adapter == null || adapterPosition < 0 || adapterPosition >= adapter.items.size()) {
            return;
        }
        ArraySet<String> keys = new ArraySet<>();
        keys.add(((RecordingSyncInfo) adapter.items.get(adapterPosition)).key);
        AudioPlayerListener2 listener = this.layout.listener;
        if (listener != null) {
            // A set of one key reuses the multi-select entry point. With no listener, the click
            // does nothing.
            listener.setSelectedPaths(keys);
        }
    }
}
