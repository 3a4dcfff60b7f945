/*
 * Begins an item drag on long press, but only while the audio adapter is in selection mode. It
 * forwards the grab view and the holder's current adapter position to the item action listener,
 * which is read from the view holder when the press happens.
 */
package app.audio.ui;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter.AudioItemViewHolder;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter.ItemActionListener;

public final class DragLongClickListener implements View.OnLongClickListener {
    public final AudioItemAdapter adapter;

    public final AudioItemViewHolder viewHolder;

    public final View draggingGrabView;

    public final View itemView;

    @Override
    public final boolean onLongClick(View view) {
        AudioItemAdapter adapter = this.adapter;
        AudioItemViewHolder viewHolder = this.viewHolder;
        View draggingGrabView = this.draggingGrabView;
        // Outside selection mode the long click is not consumed.
        if (!adapter.isSelectionMode) {
            return false;
        }
        ItemActionListener actionListener = viewHolder.boundItem;
        // The grab view is passed as both view arguments. The result is true only when a listener
        // exists and reports that it handled the long click.
        if (actionListener == null || !actionListener.onItemLongClick(draggingGrabView, draggingGrabView, viewHolder.getAbsoluteAdapterPosition())) {
            return false;
        }
        return true;
    }

    public DragLongClickListener(AudioItemAdapter audioItemAdapter, AudioItemViewHolder audioItemViewHolder, View view, View itemView) {
        this.adapter = audioItemAdapter;
        this.viewHolder = audioItemViewHolder;
        this.draggingGrabView = view;
        this.itemView = itemView;
    }
}
