/*
 * Connects the adapter's drag requests to a PenButtonListView. When CacheUtils.enabled is set,
 * starting a drag only notifies the list's dragging listener with a DragStartEvent. Otherwise the
 * list's DragItemRecyclerView starts the actual drag using the list's stored offsets.
 */
package app.brivatec;

import app.analytics.CacheUtils;
import app.draglist.DraggableItemAdapter;

import android.view.View;

import com.belvirix.flexcilnote.ui.java.DragItemRecyclerView;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonListView;

public final class PenButtonDragListener implements DraggableItemAdapter.DragListener {

    public final PenButtonListView listView;

    public PenButtonDragListener(PenButtonListView listView) {
        this.listView = listView;
    }

    @Override // DraggableItemAdapter.DragListener
    public boolean onStartDrag(View itemView, long itemId) {
        // Returns true here even when no dragging listener is set and no drag begins.
        if (CacheUtils.enabled) {
            PenButtonListView listView = this.listView;
            BrivaTecDraggingListener brivaTecDraggingListener = listView.getBrivaTecDraggingListener();
            if (brivaTecDraggingListener != null) {
                brivaTecDraggingListener.onDragStarted(new DragStartEvent());
            }
            return true;
        }
        DragItemRecyclerView itemRecyclerView = this.listView.getItemRecyclerView();
        return itemRecyclerView.startDrag(itemView, itemId, this.listView.dragOffsetX, this.listView.dragOffsetY);
    }

    @Override // DraggableItemAdapter.DragListener
    public boolean isDragAllowed() {
        // Whether a drag is allowed is left to the recycler view's own state.
        DragItemRecyclerView itemRecyclerView = this.listView.getItemRecyclerView();
        return itemRecyclerView.isDragAllowed();
    }
}
