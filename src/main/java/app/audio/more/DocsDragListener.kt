/*
 * Tracks a drag over a RecyclerView of file items. While the drag moves, it highlights the
 * unchecked item under the pointer and drives auto-scroll; when the drag ends, it checks the item
 * under the last recorded point and passes it to the adapter's listener. All state lives on the
 * shared DragSelectTouchListener host: touchPoint, lastPosition and selectionCallback, which is
 * the holder currently highlighted. A location event must have stored touchPoint before an end
 * event can act, because the end branch reads no coordinates from its own event.
 */
package app.audio.more

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.view.DragEvent
import android.view.View
import app.constants.LayoutMetrics

class DocsDragListener(val host: DragSelectTouchListener) : View.OnDragListener {
    /**
     * Returns true for every non-null event, so the view keeps receiving the rest of the drag; a
     * null event returns false.
     */
    override fun onDrag(v: View, event: DragEvent?): Boolean {
        val touchListener = host
        if (event == null) return false
        when (event.action) {
            DragEvent.ACTION_DRAG_LOCATION -> {
                val x = event.getX()
                val y = event.getY()

                val point = PointF(x, y)
                touchListener.touchPoint = point
                // findChildViewUnder takes coordinates in the RecyclerView's own space, so the
                // point is passed on exactly as this view received it.
                val childViewUnder = touchListener.recyclerView?.findChildViewUnder(point.x, point.y)
                if (childViewUnder != null) {
                    val childAdapterPosition = touchListener.recyclerView!!.getChildAdapterPosition(childViewUnder)
                    // Repeated location events over the same adapter position change nothing.
                    if (childAdapterPosition != touchListener.lastPosition) {
                        val childViewHolder = touchListener.recyclerView!!.getChildViewHolder(childViewUnder)
                        // Any view holder in this recycler is assumed to implement
                        // FileListAdapter.ViewHolder; another holder type throws here.
                        val dialog = childViewHolder as FileListAdapter.ViewHolder
                        // Highlighting needs an unchecked item and no other highlighted holder.
                        // The highlight shrinks the thumbnail shadow to 1 dp, hides the dim layer
                        // and shows the check button unselected.
                        if (touchListener.adapter?.isChecked(childAdapterPosition) == false && touchListener.selectionCallback == null) {
                            dialog.thumbnail?.setShadowSize(LayoutMetrics.density * 1)
                            val overlayView = dialog.dimmLayer
                            overlayView?.height
                            overlayView?.visibility = View.GONE
                            val linearLayout = dialog.checkButton
                            linearLayout?.apply {
                                this.isSelected = false
                                this.visibility = View.VISIBLE
                            }

                            touchListener.selectionCallback = dialog
                            touchListener.lastPosition = childAdapterPosition
                        } else {
                            // Moving straight from one unchecked item to another takes two events.
                            // With lastPosition 3 and a holder highlighted, the event over
                            // position 4 only clears the highlight and sets lastPosition to -1;
                            // the next event over 4 then highlights it.
                            if (touchListener.selectionCallback != null) {
                                // Restores the resting look: a 4 dp shadow, the dim layer shown
                                // and a half-transparent light grey shadow colour.
                                touchListener.selectionCallback!!.thumbnail?.setShadowSize(LayoutMetrics.density * 4)
                                touchListener.selectionCallback?.dimmLayer?.visibility = View.VISIBLE
                                touchListener.selectionCallback?.thumbnail?.setShadowColor(Color.argb(0.5f, 0.7f, 0.7f, 0.7f))
                                touchListener.selectionCallback = null
                                touchListener.lastPosition = -1
                            }
                        }
                    }
                } else if (touchListener.selectionCallback != null) {
                    // When no item lies under the point, any highlight is cleared the same way.
                    touchListener.selectionCallback!!.thumbnail?.setShadowSize(LayoutMetrics.density * 4)
                    touchListener.selectionCallback?.dimmLayer?.visibility = View.VISIBLE
                    touchListener.selectionCallback?.thumbnail?.setShadowColor(Color.argb(0.5f, 0.7f, 0.7f, 0.7f))
                    touchListener.selectionCallback = null
                    touchListener.lastPosition = -1
                }

                // Auto-scroll receives every location, whether or not an item lies under it.
                touchListener.updateAutoScroll(PointF(event.getX(), event.getY()))
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                // select the item under the last drag location
                val rect = Rect()
                // touchPoint is the last point stored by a location event; it is null when none
                // was recorded or when an earlier drop already consumed it.
                val lastPoint = touchListener.touchPoint
                lastPoint?.let {
                    val dropPoint = PointF(it.x, it.y)
                    val childViewUnder = touchListener.recyclerView?.findChildViewUnder(dropPoint.x, dropPoint.y)
                    childViewUnder?.let {
                        val position = touchListener.recyclerView!!.getChildAdapterPosition(childViewUnder)

                        // -1 is RecyclerView.NO_POSITION, which marks a view with no adapter
                        // position, and ends handling here.
                        if (position == -1) return true

                        v.getFocusedRect(rect)
                        val localX = dropPoint.x - rect.left
                        val localY = dropPoint.y - rect.top
                        val localPoint = PointF(localX, localY)

                        // The drop point is shifted by the origin of this view's focused rect and
                        // must fall inside that rect before anything is checked.
                        if (rect.contains(localPoint.x.toInt(), localPoint.y.toInt())) {
                            val adapter = touchListener.adapter
                            if (adapter != null && !adapter.isChecked(position)) {
                                touchListener.adapter?.setChecked(position, true)
                                val list = touchListener.adapter?.items
                                if (list != null && list.isNotEmpty()) {
                                    val fileType = list[position]
                                    // A folder is checked and then unchecked again, so it ends
                                    // unchecked; its key and folder flag still go to createFolder.
                                    if (fileType.isFolder()) {
                                        touchListener.adapter?.setChecked(position, false)
                                    }
                                    touchListener.adapter?.listener?.createFolder(fileType.key, fileType.isFolder())
                                }
                                // Because the point is cleared here, a later end event with no new
                                // location does nothing.
                                touchListener.touchPoint = null
                            }
                        }

                    }
                }
                // Marks the adapter as no longer dragging once the drop has been handled.
                touchListener.adapter?.dragging = false
            }
        }

        return true
    }
}
