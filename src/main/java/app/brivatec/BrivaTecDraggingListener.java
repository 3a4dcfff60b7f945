/*
 * Receives the stages of dragging a pen button: the start, each move with point and offsets, a
 * preview bitmap, hovering between list indices, and the drop with its source and target indices.
 */
package app.brivatec;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonListView;

public interface BrivaTecDraggingListener {
    void onDragMoved(PointF point, int index, float offsetX, float offsetY);

    void onDragOverList(PenButtonListView listView, int fromIndex, int toIndex, float offsetX, float offsetY);

    void onDragPreview(Bitmap bitmap, PointF point, int index, float offsetX, float offsetY);

    void onDragStarted(DragStartEvent dragStartEvent);

    void onDropped(PenButtonListView listView, PointF point, int fromIndex, int toIndex, float offsetX, float offsetY);
}
