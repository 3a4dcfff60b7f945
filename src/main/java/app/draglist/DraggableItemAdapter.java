/*
 * A subclass supplies getStableItemId and fills itemList, and its own bind step calls
 * onBindViewHolder(ItemViewHolder, int), which copies the id and the drag listener into the holder
 * and hides the dragged row. The holder's long-press handler asks that listener to start a drag,
 * and the drop ends in changeItemPosition.
 */
package app.draglist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base adapter for lists whose items can be picked up and dragged (the pen buttons of the
 * toolbars). Items live in itemList; each has a stable id from getStableItemId, which the drag
 * uses to follow the item. A long press on an item's grab view asks the drag listener to start a
 * drag; when no drag starts, the holder's own long-click handling runs.
 */
public abstract class DraggableItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Starts drags for the list that shows this adapter. */
    public interface DragListener {
        /** Starts dragging itemView (stable id itemId); true when a drag started. */
        boolean onStartDrag(View itemView, long itemId);

        boolean isDragAllowed();
    }

    public ArrayList itemList = new ArrayList();
    public DragListener dragListener;
    /** Stable id of the item being dragged; NO_ID when none. Its row is hidden while it moves. */
    public long dragItemId = RecyclerView.NO_ID;

    public DraggableItemAdapter() {
        // RecyclerView refuses a change to setHasStableIds once the adapter has observers, so it
        // is set here, before any list can attach.
        setHasStableIds(true);
    }

    public abstract long getStableItemId(int position);

    @Override
    public long getItemId(int position) {
        return getStableItemId(position);
    }

    public final void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public final void setDragItemId(long itemId) {
        // Only stores the id; a row's visibility changes at its next bind, so the caller must
        // notify the adapter.
        this.dragItemId = itemId;
    }

    /** Position of the item with this stable id, or NO_POSITION. */
    public final int getPositionForItemId(long itemId) {
        int count = getItemCount();
        // Linear scan over all positions; if ids repeat, the first match wins.
        for (int i = 0; i < count; i++) {
            if (getStableItemId(i) == itemId) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** Moves an item in itemList (a drop) and tells the list. */
    @SuppressWarnings("unchecked")
    public final void changeItemPosition(int fromPosition, int toPosition) {
        // A null list, or either position out of range, makes the call return without moving
        // anything or notifying.
        if (itemList == null || fromPosition < 0 || toPosition < 0 || fromPosition >= itemList.size() || toPosition >= itemList.size()) {
            return;
        }
        // Example: [A, B, C, D] moved from 0 to 2 removes A, giving [B, C, D], then inserts it at
        // 2, giving [B, C, A, D].
        Object item = itemList.remove(fromPosition);
        itemList.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /** Binds the drag part of a row: its id, its drag listener, and hides the row being dragged. */
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // This overload takes the adapter's own holder type, so RecyclerView never calls it; the
        // subclass's onBindViewHolder has to.
        long itemId = getStableItemId(position);
        holder.itemId = itemId;
        // The holder keeps the listener set at bind time, so a later setDragListener reaches a row
        // only when that row is bound again.
        holder.dragListener = this.dragListener;
        holder.itemView.setVisibility(dragItemId == itemId ? View.INVISIBLE : View.VISIBLE);
    }

    /** A row that can be dragged by its grab view (by a long press when dragOnLongPress). */
    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View grabView;
        public long itemId = RecyclerView.NO_ID;
        public DragListener dragListener;

        public ItemViewHolder(View itemView, int grabViewId, boolean dragOnLongPress) {
            super(itemView);
            View grab = itemView.findViewById(grabViewId);
            // If grabViewId is not found in the row, the whole row becomes the grab view.
            this.grabView = grab != null ? grab : itemView;
            if (dragOnLongPress) {
                this.grabView.setOnLongClickListener(v -> {
                    // itemId and dragListener are read when the press happens, so they hold the
                    // values from the latest bind.
                    if (dragListener != null && dragListener.isDragAllowed() && dragListener.onStartDrag(ItemViewHolder.this.itemView, itemId)) {
                        return true;
                    }
                    // When no drag starts, a separate grab view returns false and leaves the long
                    // press unhandled; only a whole-row grab view falls back to onItemLongClicked.
                    return this.grabView == ItemViewHolder.this.itemView && onItemLongClicked(v);
                });
            }
            itemView.setOnClickListener(this::onItemClicked);
            // When the row is itself the grab view it keeps the drag listener set above; adding
            // another long-click listener here would replace it.
            if (itemView != this.grabView) {
                itemView.setOnLongClickListener(this::onItemLongClicked);
            }
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
