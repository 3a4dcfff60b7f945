/*
 * Drives range selection by dragging across a RecyclerView in selection mode, with auto-scrolling
 * near its top and bottom edges. onInterceptTouchEvent records the item under a down event and
 * claims the gesture once a later move is more than 300 ms after, and more than 120 px sideways
 * from, the first tracked event; RecyclerView then routes the rest of the gesture to onTouchEvent.
 * Each move there runs updateSelection, which reports only the changed slice of the range, and
 * updateAutoScroll, which starts or stops a per-frame runnable that scrolls by scrollSpeed and
 * keeps reselecting under the saved pointer. reset clears all this shared state and runs on down,
 * up, cancel and pointer-up.
 */
package app.audio.more;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

public final class DragSelectTouchListener implements RecyclerView.OnItemTouchListener, View.OnDragListener {
    /**
     * Adapter position captured at the down event; -1 after reset or when the down landed outside
     * any child.
     */
    public int startPosition;
    /**
     * Last position updateSelection handled, so repeated moves over the same item report nothing.
     */
    public int currentPosition;
    /**
     * Inclusive bounds of the range last reported as selected, or -1 before any range exists;
     * updateSelection diffs each new range against them.
     */
    public int rangeStart;
    public int rangeEnd;

    /**
     * Both are constant true, so the beyond-the-view branches in updateAutoScroll depend only on
     * the pointer position.
     */
    public final boolean upScrollEnabled = true;
    public final boolean downScrollEnabled = true;
    /**
     * Set on entering an edge zone so startAutoScroll runs only on the first entry; while either
     * is set, onTouchEvent leaves selection updates to the runnable.
     */
    public boolean upScrolling;
    public boolean downScrolling;
    /**
     * Pixels per frame for the runnable, negative meaning up; updateAutoScroll keeps it within
     * -16..16.
     */
    public int scrollSpeed;
    /**
     * Pointer position saved while in an edge zone so the runnable can reselect there;
     * Float.MIN_VALUE in both marks that no position is saved.
     */
    public float lastX;
    public float lastY;

    public FileListAdapter.ViewHolder selectionCallback;

    /**
     * Receives range changes; it is also checked for the extended interface to get gesture start
     * and end callbacks.
     */
    public DragSelectListener listener;
    /**
     * Only its dragging flag is read: while set, moves reset the gesture and the runnable skips
     * selection updates.
     */
    public FileListAdapter adapter;
    public PageDragShadowBuilder helper;

    /**
     * Created lazily by startAutoScroll and used only as a timer; its own offsets never drive the
     * list scroll.
     */
    public OverScroller scroller;
    public RecyclerView recyclerView;
    public View view;

    /**
     * Height of each edge zone: 56 dp converted with the system display density, e.g. 112 px at
     * density 2.
     */
    public final int edgeThreshold = (int) (56 * Resources.getSystem().getDisplayMetrics().density);
    /**
     * Refreshed on every intercepted event: topBoundary equals edgeThreshold and bottomBoundary is
     * the height minus it, so a 1000 px view at density 2 has zones 0..112 and 888..1000.
     */
    public int topBoundary;
    public int bottomBoundary;
    public int viewHeight;

    public PointF touchPoint;

    /**
     * Runs once per animation frame while the scroller is unfinished; since startAutoScroll sets a
     * 100-second run, the loop normally ends when stopAutoScroll aborts the scroller.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != scroller && scroller.computeScrollOffset()) {
                // The scroll step is capped to 16 pixels per frame in either direction
                int diff = scrollSpeed > 0 ? Math.min(scrollSpeed, 16) : Math.max(scrollSpeed, -16);
                recyclerView.scrollBy(0, diff);

                // Reselecting at the saved point adds items that scroll under a stationary finger;
                // skipped when no point is saved or the adapter reports a drag.
                if (
                    lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE
                    && null != adapter && !adapter.dragging
                ) {
                    updateSelection(recyclerView, lastX, lastY);
                }
                View view = recyclerView;
                // Reposting keeps the loop going until computeScrollOffset returns false.
                view.postOnAnimation(this);
            }
        }
    };
    /**
     * Time and X of the first tracked event after a down; both zero means not yet recorded, which
     * the swipe test uses as its sentinel.
     */
    public long startTime = 0;
    public float startX = 0.0F;
    public int lastPosition = -1;

    /**
     * Starts from the reset state, so every position reads -1 and the saved point holds the
     * sentinel; no end callback fires because listener is still null.
     */
    public DragSelectTouchListener() {
        reset();
    }

    /**
     * Called with an inclusive adapter range and whether those items join (true) or leave (false)
     * the selection.
     */
    public interface DragSelectListener {
        void onItemsSelected(int start, int end, boolean selected);
    }

    /**
     * Adds gesture bounds: onDragSelectionStart when a swipe is claimed and onDragSelectionEnd on
     * every reset call.
     */
    public interface DragSelectExtendedListener extends DragSelectListener {
        void onDragSelectionEnd();

        void onDragSelectionStart(int position);
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        if (null == event) {
            return false;
        }
        event.getAction();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
        FileListAdapter localAdapter = (FileListAdapter)rv.getAdapter();
        if (null != localAdapter && localAdapter.selectMode) {
            RecyclerView.Adapter<?> rAdapter = rv.getAdapter();
            if (rAdapter.getItemCount() != 0) {
                boolean intercepted = false;
                // MotionEvent action codes: 0 down, 1 up, 2 move, 3 cancel. Down and cancel take
                // the else branch, which restarts tracking.
                if (e.getAction() != 0 && e.getAction() != 3) {
                    if (e.getAction() == 1) {
                        this.startTime = 0L;
                        this.startX = 0.0F;
                    } else {
                        // The first event that is neither down nor up stores the origin; later
                        // moves are tested against it. Example: a move 350 ms later and 130 px to
                        // the side is claimed, one at 250 ms or only 100 px is not.
                        if (this.startTime == 0L && this.startX == 0.0F) {
                            this.startTime = e.getEventTime();
                            this.startX = e.getX();
                        } else if (e.getAction() == 2 && e.getEventTime() - this.startTime > 300L && Math.abs(e.getX() - this.startX) > 120.0F && e.getAction() == 2) {
                            // A long enough horizontal swipe starts drag selection at the touched item
                            int position = this.startPosition;
                            this.startPosition = position;
                            this.currentPosition = position;
                            this.rangeStart = position;
                            this.rangeEnd = position;
                            DragSelectListener listener = this.listener;
                            if (listener != null) {
                                if (listener instanceof DragSelectExtendedListener) {
                                    ((DragSelectExtendedListener)listener).onDragSelectionStart(position);
                                }
                            }
                            // Returning true makes RecyclerView send the remaining events of this
                            // gesture to onTouchEvent instead of its children.
                            intercepted = true;
                        }
                    }
                } else {
                    this.startTime = 0L;
                    this.startX = 0.0F;
                    // Clears any range left from an earlier gesture before the new start position
                    // is taken.
                    this.reset();
                    View view = rv.findChildViewUnder(e.getX(), e.getY());
                    if (view != null) {
                        this.startPosition = rv.getChildAdapterPosition(view);
                    }
                }
                // Stored on each event so startAutoScroll and the runnable have a view, and so
                // edge zones follow the current height.
                this.recyclerView = rv;
                int recyclerViewHeight = rv.getHeight();
                this.topBoundary = this.edgeThreshold;
                this.bottomBoundary = recyclerViewHeight - this.edgeThreshold;
                this.viewHeight = recyclerViewHeight;
                return intercepted;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Move updates selection and auto-scroll; up (1), cancel (3) and pointer-up (6) end the
        // gesture through reset; other actions are ignored.
        int action = e.getAction();
        if (action != 1) {
            if (action == 2) {
                FileListAdapter localAdapter = this.adapter;
                // An adapter-level drag takes precedence, so the drag selection is dropped.
                if (null != localAdapter && localAdapter.dragging) {
                    reset();
                    return;
                }
                // While auto-scrolling, the runnable does the selection updates, so they are
                // skipped here.
                if (!this.upScrolling && !this.downScrolling) {
                    this.updateSelection(rv, e.getX(), e.getY());
                }

                PointF point = new PointF(e.getX(), e.getY());
                this.updateAutoScroll(point);
                return;
            }
            if (action != 3 && action != 6) {
                return;
            }
        }
        this.reset();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Maps pointer Y to a speed: in the top zone it goes from 0 at the zone's lower edge to -16 at
     * Y 0, above the view it is -16, the bottom zone mirrors this up to 16, and elsewhere
     * scrolling stops and the saved point is cleared.
     */
    public final void updateAutoScroll(PointF point) {
        int top = (int) point.y;
        if (top >= 0 && top <= this.topBoundary) {
            this.lastX = point.x;
            this.lastY = point.y;
            float boundary = topBoundary;
            // With topBoundary 112: Y 28 gives (112 - 28) / 112 = 0.75, times 16 is 12, negated to
            // -12; Y 112 gives 0, so frames scroll by 0.
            scrollSpeed = (int)((16.0F * ((boundary - (top - 0)) / boundary)) * -1.0F);
            // Only the first entry starts the scroller; later moves just change scrollSpeed, which
            // the running loop reads each frame.
            if (!this.upScrolling) {
                this.upScrolling = true;
                this.startAutoScroll();
            }
        } else if (this.upScrollEnabled && top < 0) {
            this.lastX = point.x;
            this.lastY = point.y;
            scrollSpeed = -16;
            if (!this.upScrolling) {
                this.upScrolling = true;
                this.startAutoScroll();
            }
        } else {
            if (top >= this.bottomBoundary && top <= this.viewHeight) {
                this.lastX = point.x;
                this.lastY = point.y;
                // With viewHeight 1000 and bottomBoundary 888: Y 944 gives 56 / 112 = 0.5, so the
                // speed is 8.
                float ratio = (float)(top - this.bottomBoundary) / (this.viewHeight - this.bottomBoundary);
                scrollSpeed = (int)(16 * ratio);
                if (!this.downScrolling) {
                    this.downScrolling = true;
                    this.startAutoScroll();
                }
            } else if (this.downScrollEnabled && top > this.viewHeight) {
                this.lastX = point.x;
                this.lastY = point.y;
                scrollSpeed = 16;
                if (!this.upScrolling) {
                    this.upScrolling = true;
                    this.startAutoScroll();
                }
            } else {
                // Clearing both flags lets the next edge entry restart the scroller, and the
                // sentinel stops the runnable from reselecting.
                this.downScrolling = false;
                this.upScrolling = false;
                this.lastX = Float.MIN_VALUE;
                this.lastY = Float.MIN_VALUE;
                this.stopAutoScroll();
            }
        }
    }

    /**
     * Fires the extended listener's end callback on every call, even with no gesture active, then
     * sets all positions and the range to -1, drops the saved point and halts auto-scroll.
     */
    public final void reset() {
        DragSelectListener currentListener = this.listener;
        if (null != currentListener) {
            if (currentListener instanceof DragSelectExtendedListener) {
                ((DragSelectExtendedListener)currentListener).onDragSelectionEnd();
            }
        }

        this.startPosition = -1;
        this.currentPosition = -1;
        this.rangeStart = -1;
        this.rangeEnd = -1;
        this.upScrolling = false;
        this.downScrolling = false;
        this.lastX = Float.MIN_VALUE;
        this.lastY = Float.MIN_VALUE;
        this.stopAutoScroll();
    }

    /**
     * Needs recyclerView, which onInterceptTouchEvent sets; without it nothing starts. A scroller
     * that is still running is left alone.
     */
    public final void startAutoScroll() {
        View targetView = this.recyclerView;
        if (targetView == null) {
            return;
        } else {
            Context context = targetView.getContext();
            if (this.scroller == null) {
                LinearInterpolator interpolator = new LinearInterpolator();
                OverScroller overScroller = new OverScroller(context, interpolator);
                this.scroller = overScroller;
            }

            OverScroller currentScroller = this.scroller;
            if (currentScroller.isFinished()) {
                targetView = this.recyclerView;
                Runnable runnable = this.autoScrollRunnable;
                // Removing any pending post first keeps a single runnable loop per scroller run.
                targetView.removeCallbacks(runnable);
                currentScroller = this.scroller;
                OverScroller positionScroller = this.scroller;
                int currY = positionScroller.getCurrY();
                // A 5000 px scroll over 100000 ms only keeps computeScrollOffset true for up to
                // 100 seconds; that distance is never applied to the list.
                currentScroller.startScroll(0, currY, 0, 5000, 100000);
                targetView = this.recyclerView;
                targetView.postOnAnimation(runnable);
            }

        }
    }

    /**
     * Acts only when the scroller exists and is running; abortAnimation makes the next
     * computeScrollOffset return false, which ends the loop.
     */
    public final void stopAutoScroll() {
        OverScroller currentScroller = this.scroller;
        if (null != currentScroller && !currentScroller.isFinished()) {
            View targetView = this.recyclerView;
            targetView.removeCallbacks(this.autoScrollRunnable);
            currentScroller = this.scroller;
            currentScroller.abortAnimation();
        }
    }

    /**
     * Finds the item under the point and, when its position changed and a start exists, reports
     * the range between startPosition and it; gaps between children and the same item change
     * nothing.
     */
    public final void updateSelection(RecyclerView recyclerView, float x, float y) {
        View itemView = recyclerView.findChildViewUnder(x, y);
        if (null != itemView) {
            int position = recyclerView.getChildAdapterPosition(itemView);
            if (position != -1 && this.currentPosition != position) {
                this.currentPosition = position;
                if (null != this.listener) {
                    int start = this.startPosition;
                    if (start != -1) {
                        position = this.currentPosition;
                        if (position != -1) {
                            int min = Math.min(start, position);
                            int max = Math.max(this.startPosition, this.currentPosition);
                            // Only the items entering or leaving the previous range are reported
                            if (this.rangeStart != -1 && this.rangeEnd != -1) {
                                // Example: start 5, previous range 5..7, pointer now on 9 gives
                                // min 5, max 9 and one call (8, 9, true). Moving back to 3 then
                                // gives min 3, max 5 and calls (3, 4, true) and (6, 9, false).
                                if (min > this.rangeStart) {
                                    listener.onItemsSelected(this.rangeStart, min - 1, false);
                                } else if (min < this.rangeStart) {
                                    listener.onItemsSelected(min, this.rangeStart - 1, true);
                                }

                                if (max > this.rangeEnd) {
                                    listener.onItemsSelected(this.rangeEnd + 1, max, true);
                                } else if (max < this.rangeEnd) {
                                    listener.onItemsSelected(max + 1, this.rangeEnd, false);
                                }
                            } else if (max - min == 1) {
                                listener.onItemsSelected(min, min, true);
                            } else {
                                listener.onItemsSelected(min, max, true);
                            }

                            // The stored range is the baseline the next call diffs against.
                            this.rangeStart = min;
                            this.rangeEnd = max;
                        }
                    }
                }

            }
        }
    }
}
