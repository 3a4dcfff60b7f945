/*
 * Starts an item drag as soon as a finger goes down on the grab handle, without waiting for a long
 * press. It calls the item action listener with the dragging view, the holder's grab view and the
 * holder's current adapter position.
 */
package app.audio.ui;

import android.view.MotionEvent;
import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter.AudioItemViewHolder;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter.ItemActionListener;

public final class DragTouchListener implements View.OnTouchListener {
    public final AudioItemViewHolder viewHolder;

    public final View draggingGrabView;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        AudioItemViewHolder viewHolder = this.viewHolder;
        View draggingGrabView = this.draggingGrabView;
        ItemActionListener actionListener = viewHolder.boundItem;
        // The touch is consumed on down events whatever the listener returns.
        if (actionListener != null && (event.getAction() == 0 || event.getAction() == 5)) {
            // Action codes 0 and 5 are MotionEvent.ACTION_DOWN and ACTION_POINTER_DOWN, so a
            // second finger landing also starts the drag.
            actionListener.onItemLongClick(draggingGrabView, viewHolder.grabView, viewHolder.getAbsoluteAdapterPosition());
            return true;
        }
        // Moves, releases, and any touch while no listener is bound are not consumed.
        return false;
    }

    public DragTouchListener(AudioItemViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        this.draggingGrabView = view;
    }
}
