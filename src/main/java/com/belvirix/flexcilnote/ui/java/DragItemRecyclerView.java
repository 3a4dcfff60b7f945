/*
 * Runs one item drag at a time over a RecyclerView. startDrag stores the item id, its adapter
 * position and a start point, and sets dragging. From then on the list intercepts every touch, so
 * moves update dragX and dragY instead of scrolling or reaching the items. UP or CANCEL clears
 * dragging and calls onDragEnd, while clearDragState resets the id and start position without a
 * callback. selectedPosition is separate from dragging and only updateSelection reads it.
 */
package com.belvirix.flexcilnote.ui.java;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose items can be picked up and dragged: startDrag begins a drag of an item, the list
 * follows the finger until it is lifted, and the listener hears the start and the end.
 */
public class DragItemRecyclerView extends RecyclerView {

    /** Start and end of a drag. */
    public interface ViewClickListener {
        void onDragStart();

        void onDragEnd();
    }

    public ViewClickListener dragListener;
    public boolean dragEnabled = true;
    public boolean dragging;
    public int dragStartPosition = NO_POSITION;
    public int selectedPosition = NO_POSITION;
    public long dragItemId = NO_ID;
    public float dragX;
    public float dragY;

    public DragItemRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setDragListener(ViewClickListener listener) {
        dragListener = listener;
    }

    public final boolean isDragAllowed() {
        return dragEnabled && !dragging;
    }

    /** Picks up an item; false when a drag is already running or dragging is off. */
    public final boolean startDrag(View itemView, long itemId, float offsetX, float offsetY) {
        if (!isDragAllowed()) {
            return false;
        }
        dragging = true;
        dragItemId = itemId;
        dragStartPosition = getChildAdapterPosition(itemView);
        // The item's position in this list plus the grab offset, in the same coordinates that
        // later move events give.
        dragX = itemView.getX() + offsetX;
        dragY = itemView.getY() + offsetY;
        if (dragListener != null) {
            dragListener.onDragStart();
        }
        return true;
    }

    /** Ends a drag without a drop. */
    public final void clearDragState() {
        dragging = false;
        dragItemId = NO_ID;
        dragStartPosition = NO_POSITION;
    }

    /** Shows the selected item as selected. */
    public final void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only children laid out right now are updated; a row bound later keeps its view's
            // earlier selected state.
            child.setSelected(getChildAdapterPosition(child) == selectedPosition);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dragging) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Ending events are handed on directly, so the drag ends even when this
                // intercepted event itself is not passed to onTouchEvent.
                onTouchEvent(e);
            }
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dragging) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // From the first move on, the raw touch point replaces the start point that
                    // included the offset.
                    dragX = e.getX();
                    dragY = e.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // dragItemId and dragStartPosition keep their values here, so onDragEnd can
                    // still read them until clearDragState runs.
                    dragging = false;
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(e);
    }
}
