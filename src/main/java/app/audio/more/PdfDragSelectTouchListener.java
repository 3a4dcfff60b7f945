/*
 * Drives range selection by dragging across a RecyclerView whose adapter is a PdfNavigationAdapter
 * in selectionMode, scrolling the list when the pointer nears its top or bottom.
 * onInterceptTouchEvent records the item under a down event and claims the gesture once a move
 * comes more than 300 ms after, and more than 120 px sideways from, the first tracked event.
 * onTouchEvent then handles each move inline: it updates the selection, derives a scroll speed
 * from the pointer's Y and starts or stops a per-frame runnable that scrolls and reselects under
 * the saved point. reset clears the shared position, range and scroll state and reports the
 * gesture's end.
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

import com.belvirix.flexcilnote.pdfNavigation.PdfNavigationAdapter;

public final class PdfDragSelectTouchListener implements RecyclerView.OnItemTouchListener, View.OnDragListener {
    /**
     * Adapter position captured at the down event; -1 after reset or when the down missed every
     * child.
     */
    public int startPosition;
    /**
     * Last position handled by updateSelection, so moving within one item reports nothing.
     */
    public int currentPosition;
    /**
     * Inclusive bounds of the last reported range, or -1 before one exists; each update is diffed
     * against them.
     */
    public int rangeStart;
    public int rangeEnd;

    /**
     * Both are constant true, so the past-the-edge branches in onTouchEvent depend only on where
     * the pointer is.
     */
    public final boolean upScrollEnabled = true;
    public final boolean downScrollEnabled = true;
    /**
     * Set on entering an edge zone so the scroller starts only once; while either is set, moves
     * leave selection updates to the runnable.
     */
    public boolean upScrolling;
    public boolean downScrolling;
    /**
     * Per-frame scroll in pixels, negative for up, kept within -16..16 by onTouchEvent.
     */
    public int scrollSpeed;
    /**
     * Pointer position saved inside an edge zone; Float.MIN_VALUE in both means none is saved and
     * the runnable does not reselect.
     */
    public float lastX;
    public float lastY;

    /**
     * Assignable to DragSelectTouchListener.DragSelectExtendedListener, so it gets start, end and
     * range callbacks whenever it is non-null.
     */
    public PdfSelectionListener listener;

    /**
     * Created lazily by startAutoScroll and used only as a timer; the list scroll comes from
     * scrollSpeed, not from its offsets.
     */
    public OverScroller scroller;
    public RecyclerView recyclerView;

    /**
     * Edge-zone height: 56 dp in pixels at the system density, e.g. 168 px at density 3.
     */
    public final int edgeThreshold = (int) (56 * Resources.getSystem().getDisplayMetrics().density);
    /**
     * Recomputed on each intercepted event: with a 1200 px view at density 3 the zones are 0..168
     * and 1032..1200.
     */
    public int topBoundary;
    public int bottomBoundary;
    public int viewHeight;

    /**
     * Runs every animation frame while the scroller is unfinished, scrolling by the clamped speed
     * and reselecting under the saved point so items passing under a still finger join the range.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != scroller && scroller.computeScrollOffset()) {
                // The scroll step is capped to 16 pixels per frame in either direction
                int diff = scrollSpeed > 0 ? Math.min(scrollSpeed, 16) : Math.max(scrollSpeed, -16);
                recyclerView.scrollBy(0, diff);

                if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
                    updateSelection(recyclerView, lastX, lastY);
                }
                View view = recyclerView;
                // The loop continues only through this repost and stops once computeScrollOffset
                // returns false.
                view.postOnAnimation(this);
            }
        }
    };

    /**
     * Time and X of the first tracked event after a down; both zero is the sentinel meaning not
     * yet recorded.
     */
    public long startTime = 0;
    public float startX = 0.0F;

    /**
     * Starts in the reset state; onInterceptTouchEvent reads the adapter from the RecyclerView on
     * each event.
     */
    public PdfDragSelectTouchListener(PdfNavigationAdapter adapter) {
        reset();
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
        // The attached adapter is cast unchecked, so it must be a PdfNavigationAdapter; nothing is
        // intercepted unless selectionMode is on and there are items.
        PdfNavigationAdapter localAdapter = (PdfNavigationAdapter)rv.getAdapter();
        if (null != localAdapter && localAdapter.selectionMode) {
            RecyclerView.Adapter<?> rAdapter = rv.getAdapter();
            if (rAdapter.getItemCount() != 0) {
                boolean intercepted = false;
                // Action codes: 0 down, 1 up, 2 move, 3 cancel; down and cancel restart tracking
                // in the else branch.
                if (e.getAction() != 0 && e.getAction() != 3) {
                    if (e.getAction() == 1) {
                        // An up that reaches here also resets, so an unclaimed tap clears state
                        // and fires the end callback.
                        reset();
                        this.startTime = 0L;
                        this.startX = 0.0F;
                    } else {
                        // The first tracked event stores the origin; a later move 400 ms after it
                        // and 150 px sideways is claimed, while one at 200 ms or 90 px is not.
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
                            DragSelectTouchListener.DragSelectExtendedListener listener = this.listener;
                            if (listener != null) {
                                listener.onDragSelectionStart(position);
                            }
                            // Returning true routes the rest of this gesture to onTouchEvent
                            // instead of the children.
                            intercepted = true;
                        }
                    }
                } else {
                    this.startTime = 0L;
                    this.startX = 0.0F;
                    // Clears any earlier range before the new start position is taken from the
                    // touched child.
                    this.reset();
                    View view = rv.findChildViewUnder(e.getX(), e.getY());
                    if (view != null) {
                        this.startPosition = rv.getChildAdapterPosition(view);
                    }
                }
                // Saved on every event so auto-scroll has a view and the edge zones track the
                // current height.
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
        // Move is handled below; up (1), cancel (3) and pointer-up (6) end through reset; other
        // actions are ignored.
        int action = e.getAction();
        if (action != 1) {
            if (action == 2) {
                // During auto-scroll the runnable updates the selection instead.
                if (!this.upScrolling && !this.downScrolling) {
                    this.updateSelection(rv, e.getX(), e.getY());
                }

                PointF point = new PointF(e.getX(), e.getY());
                int top = (int) point.y;
                if (top >= 0 && top <= this.topBoundary) {
                    this.lastX = point.x;
                    this.lastY = point.y;
                    float boundary = topBoundary;
                    // With topBoundary 168: Y 42 gives (168 - 42) / 168 = 0.75, times 16 is 12,
                    // negated to -12.
                    scrollSpeed = (int)((16.0F * ((boundary - (top - 0)) / boundary)) * -1.0F);
                    // Only the first entry starts the scroller; later moves just change
                    // scrollSpeed, which the loop reads each frame.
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
                        int offset = top - this.bottomBoundary;
                        int height = this.viewHeight;
                        // With viewHeight 1200 and bottomBoundary 1032: Y 1116 gives 84 / 168 =
                        // 0.5, a speed of 8.
                        float ratio = (float) offset / (height - this.bottomBoundary);
                        scrollSpeed = (int)(16 * ratio);
                        if (!this.downScrolling) {
                            this.downScrolling = true;
                            this.startAutoScroll();
                        }
                    } else if (this.downScrollEnabled && top > viewHeight) {
                        this.lastX = point.x;
                        this.lastY = point.y;
                        scrollSpeed = 16;
                        if (!this.upScrolling) {
                            this.upScrolling = true;
                            this.startAutoScroll();
                        }
                    } else {
                        // Outside both zones: the cleared flags let the next edge entry restart
                        // the scroller, and the sentinel stops reselection.
                        this.downScrolling = false;
                        this.upScrolling = false;
                        this.lastX = Float.MIN_VALUE;
                        this.lastY = Float.MIN_VALUE;
                        this.stopAutoScroll();
                    }
                }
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
     * Sends the end callback on every call, then sets all positions and the range to -1, drops the
     * saved point and halts auto-scroll.
     */
    public final void reset() {
        DragSelectTouchListener.DragSelectExtendedListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onDragSelectionEnd();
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
     * Needs recyclerView from onInterceptTouchEvent; returns early without it and leaves a running
     * scroller untouched.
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
                // Dropping any pending post first keeps one runnable loop per scroller run.
                targetView.removeCallbacks(runnable);
                currentScroller = this.scroller;
                OverScroller positionScroller = this.scroller;
                int currY = positionScroller.getCurrY();
                // This 5000 px, 100000 ms run only keeps computeScrollOffset true for up to 100
                // seconds; the distance is never scrolled.
                currentScroller.startScroll(0, currY, 0, 5000, 100000);
                targetView = this.recyclerView;
                targetView.postOnAnimation(runnable);
            }
        }
    }

    /**
     * Acts only on a running scroller; abortAnimation makes the runnable's next check fail so the
     * loop ends.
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
     * how the range between startPosition and it differs from the stored range.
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
                                // Example: start 2, stored range 2..4, pointer now on 6 gives min
                                // 2, max 6 and one call (5, 6, true); back on 0 it gives min 0,
                                // max 2 with (0, 1, true) and (3, 6, false).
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

                            // Becomes the baseline for the next diff.
                            this.rangeStart = min;
                            this.rangeEnd = max;
                        }
                    }
                }
            }
        }
    }
}
