/*
 * Runs one of two click actions on the audio item settings list, chosen by the type fixed at
 * construction. Type 0 fills the adapter's selected path set with every item's key, but only while
 * selection mode is on. Any other type collects the keys of the currently selected items and
 * passes them to the layout's listener. The adapter and listener are read from the layout on each
 * click, and if either is null the click does nothing.
 */
package app.audio.ui;

import android.util.ArraySet;
import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemSettingListLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter;
import app.audio.data.RecordingSyncInfo;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AudioEditClickListener implements View.OnClickListener {
    /**
     * Chooses the action: 0 selects all items, and any other value sends the current selection on.
     */
    public final int type;

    public final AudioItemSettingListLayout layout;

    public AudioEditClickListener(AudioItemSettingListLayout layout, int id) {
        this.type = id;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        AudioItemSettingListLayout audioItemSettingListLayout = this.layout;
        switch (type) {
            case 0:
                // Selects every item while the adapter is in selection mode.
                AudioItemAdapter adapter = audioItemSettingListLayout.adapter;
                if (adapter != null) {
                    ArrayList<RecordingSyncInfo> arrayList = adapter.items;
                    if (adapter.isSelectionMode) {
                        // The adapter's own set is cleared and refilled in place rather than
                        // replaced. An empty item list therefore leaves nothing selected.
                        androidx.collection.ArraySet selectedPaths = adapter.selectedPaths;
                        selectedPaths.clear();
                        for (RecordingSyncInfo recordingSyncInfo : arrayList) {
                            selectedPaths.add(recordingSyncInfo.key);
                        }
                        // Views are refreshed first, and the toolset update runs only once the
                        // selection is complete.
                        adapter.refreshViews();
                        audioItemSettingListLayout.updateToolsetVisibility();
                        return;
                    }
                    return;
                }
                return;
            default:
                AudioItemAdapter adapter2 = audioItemSettingListLayout.adapter;
                if (adapter2 != null) {
                    List selectedItems = adapter2.getSelectedItems();
                    // Keys are copied into a new set, so duplicate keys collapse and the listener
                    // receives a set separate from the adapter's.
                    ArraySet arraySet = new ArraySet();
                    Iterator it = selectedItems.iterator();
                    while (it.hasNext()) {
                        arraySet.add(((RecordingSyncInfo) it.next()).key);
                    }
                    // An empty selection stops here, so this path never passes an empty set to the
                    // listener.
                    if (!arraySet.isEmpty()) {
                        AudioPlayerListener2 listener = audioItemSettingListLayout.listener;
                        if (listener != null) {
                            listener.setSelectedPaths(arraySet);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
