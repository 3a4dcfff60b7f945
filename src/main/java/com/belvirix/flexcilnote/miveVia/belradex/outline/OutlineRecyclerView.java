/*
 * Shows the document outline as a swipeable list, opens the page of a tapped entry, and lets the
 * user reorder entries by long-press drag and drop. A tap looks up the entry's page through the
 * hosting MiveViaActivity's bookmarkStore and sends the PdfView there. A long press starts a
 * platform drag and records the dragged row. Each ACTION_DRAG_LOCATION event then hit-tests the
 * visible rows to choose a DropTarget, paints candidate backgrounds and calls updateAutoScroll,
 * whose AutoScroller reports back through onDragScroll. ACTION_DROP moves the dragged OutlineNode
 * inside the PdfDocumentModel, saves it, restores expanded rows and scrolls to the moved entry.
 */
package com.belvirix.flexcilnote.miveVia.belradex.outline;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.java.AutoScroller;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuLayout;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import app.analytics.CacheUtils;
import app.backup.ScrollToPositionTask;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.PageStateCallback;
import kotlin.Pair;
import drag.OutlineDragShadowBuilder;
import ui.tree.DropTarget;
import ui.tree.OutlineUtils;
import outline.OutlineNode;
import app.pdf.PdfDocumentModel;
import pdfview.PdfView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Acts as its own item listener for taps and long presses and as the AutoScroller's listener, so
 * the drag fields below are shared by the click, drag-event and auto-scroll paths.
 */
public final class OutlineRecyclerView extends SwipeRecyclerView implements OutlineAdapter.OutlineItemListener, AutoScroller.AutoScrollListener {
    /**
     * Passed to setBackgroundResource, where a resource id of 0 removes the row's background,
     * which clears any drag highlight.
     */
    public static final int NO_BACKGROUND = 0;

    /**
     * Built in the constructor with this view as its listener, so scroll steps arrive in
     * onDragScroll.
     */
    public final AutoScroller autoScroller;

    /**
     * Kept from the long press until ACTION_DROP or ACTION_DRAG_ENDED clears it.
     */
    public OutlineDragShadowBuilder dragShadow;

    /**
     * Last drag position in this view's coordinates. It is null outside a drag or after the
     * pointer leaves, and updateAutoScroll does nothing while it is null.
     */
    public PointF dragPoint;
    /**
     * Set only by onOutlineLongClick. ACTION_DRAG_LOCATION ignores events while it is false, so
     * drags that did not start here are never hit-tested.
     */
    public boolean isDragging;
    public int dragPosition = -1; // Чтобы знать, какой элемент перетаскиваем

    /**
     * Recomputed from scratch on every location event and read once on drop. A null value means
     * the drop changes nothing.
     */
    public DropTarget dropTarget;

    public OutlineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // this is passed as the AutoScrollListener, so the scroller calls back into onDragScroll.
        this.autoScroller = new AutoScroller(getContext(), this);
    }

    @Override
    public void onOutlineClick(String id) {
        // While swipe menus are enabled, a click only navigates when the touched row is fully
        // closed.
        if (isSwipeItemMenuEnabled()) {
            // A null mOldSwipedLayout also blocks the click, so with swipe menus enabled a tap
            // navigates only after some row's swipe layout has been recorded and is fully closed.
            SwipeMenuLayout s = this.mOldSwipedLayout;
            if (s == null || !s.isCompleteCloseRight()) {
                return;
            }
        }

        if (id == null) return;

        MiveViaActivity writingActivity = null;
        Context context = getContext();
        if (context instanceof MiveViaActivity) {
            writingActivity = (MiveViaActivity) context;
        }

        AnnotationPageIndex bookmarkStore = null;
        if (writingActivity != null) {
            bookmarkStore = writingActivity.bookmarkStore;
        }
        if (bookmarkStore == null) return;

        // Turns the outline key into a page index. A key the store cannot resolve ends the tap
        // without navigating.
        Integer pageIndex = bookmarkStore.getPageIndex(id);
        if (pageIndex == null) return;

        writingActivity = null;
        context = getContext();
        if (context instanceof MiveViaActivity) {
            writingActivity = (MiveViaActivity) context;
        }

        if (writingActivity == null) return;
        WritingFragment writingFragment = writingActivity.writingFragment;
        if (writingFragment != null) {
            PdfView pdfView = writingFragment.pdfView;
            if (pdfView != null) {
                // The true argument is passed through to PdfView.goToPage unchanged.
                pdfView.goToPage(pageIndex, true);
            }
        }
    }

    @Override
    public boolean onOutlineLongClick(int position, @NonNull View targetView) {
        // Long-press drag is off while CacheUtils.enabled is set; returning false leaves the
        // long press unconsumed.
        if (CacheUtils.enabled) return false;

        // Stays -1 when no Resources object is available, so the shadow builder still gets a
        // colour value.
        int dragBackgroundColor = -1;
        Resources resources = getContext().getResources();
        if (resources != null) {
            dragBackgroundColor = resources.getColor(R.color.color_writing_sidemenu_outline_item_dragging_bg, null);
        }

        this.dragShadow = new OutlineDragShadowBuilder(dragBackgroundColor, targetView);
        // Starts a platform drag with a plain-text clip that has an empty body and no local state.
        // The drop handler never reads the clip; it uses the dragPosition and dropTarget fields
        // instead.
        targetView.startDragAndDrop(
                ClipData.newPlainText("flx_outline_drag", ""),
                this.dragShadow,
                null,
                View.DRAG_FLAG_GLOBAL
        );
        // Recorded after the drag starts. Location events use it to skip the dragged row, and the
        // drop handler uses it to fetch the dragged item.
        this.dragPosition = position;
        this.isDragging = true;

        // Returning true consumes the long press, so no other long-click handling runs for this
        // row.
        return true;
    }

    @Override
    public void onDragStopped() {

    }

    @Override
    public void onDragScroll(int dscrollX, int dscrollY) {
        // The AutoScroller calls this for each scroll step. While a drag is active the list moves
        // by the step, and updateAutoScroll then checks again whether the pointer is still in an
        // edge zone, so scrolling stops once the first or last row is fully shown.
        if (this.isDragging) {
            scrollBy(dscrollX, dscrollY);
            updateAutoScroll();
        } else {
            // Outside a drag the scroller is only told to stop, so scrolling that outlives the
            // drag ends on its next step.
            this.autoScroller.isScrolling = false;
        }
    }



    @Override
    public boolean isSwipeItemMenuEnabled(int position) {
        // Enables the swipe menu for every row without checking the position.
        return true;
    }

    @Override
    public boolean onDragEvent(@Nullable DragEvent event) {
        if (event == null) return false;
        // Built from the event before the switch, but it is read only by the location branch.
        PointF moveCurrentPoint = new PointF(event.getX(), event.getY());

        switch (event.getAction()) {
            // Android delivers later events of a drag only to views that return true for
            // ACTION_DRAG_STARTED. That value comes from the single return at the end of the
            // method.
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                // When the pointer leaves the list, the highlights, the target and the point are
                // cleared so a later drop cannot use a target chosen before the exit, and
                // updateAutoScroll stops working on a stale point. isDragging stays true so the
                // location branch runs again if the pointer comes back.
                clearItemBackgrounds();
                this.dropTarget = null;
                this.dragPoint = null;
                invalidate();
                break;
            case DragEvent.ACTION_DROP:
                // Drag state is cleared first so no auto-scroll step or location event treats the
                // list as still dragging while the outline changes.
                isDragging = false;
                this.dragPoint = null;

                int firstVisibleIndex = -1;
                int lastVisibleIndex = -1;

                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                GridLayoutManager gridLayout = null;
                if (layoutManager instanceof GridLayoutManager) {
                    gridLayout = (GridLayoutManager) layoutManager;
                }

                if (gridLayout != null) {
                    firstVisibleIndex = gridLayout.findFirstVisibleItemPosition();
                    lastVisibleIndex = gridLayout.findLastVisibleItemPosition();
                }

                // Clears the candidate backgrounds on every visible row, the same work
                // clearItemBackgrounds does. Without a GridLayoutManager both indices stay -1 and
                // the single pass finds no view.
                if (firstVisibleIndex <= lastVisibleIndex) {
                    for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                        View currentChild = null;
                        if (gridLayout != null) {
                            currentChild = gridLayout.findViewByPosition(i);
                        }

                        if (currentChild != null) {
                            currentChild.setBackgroundResource(0);
                        }
                    }
                }


                // A null target means the pointer ended outside any drop zone, so nothing moves
                // and only the state below is reset.
                if(this.dropTarget != null) {
                    RecyclerView.Adapter originAdapter = getOriginAdapter();
                    OutlineAdapter adapter = null;
                    if(originAdapter instanceof OutlineAdapter) {
                        adapter = (OutlineAdapter)originAdapter;
                    }

                    if(adapter != null) {
                        int dragPosition = this.dragPosition;
                        DropTarget targetPosition = this.dropTarget;

                        Context adapterContext = adapter.context;
                        MiveViaActivity writingActivity = null;
                        if (adapterContext instanceof MiveViaActivity) {
                            writingActivity = (MiveViaActivity)adapterContext;
                        }

                        AnnotationPageIndex bookmarkStore = null;
                        if(writingActivity != null) {
                            bookmarkStore = writingActivity.bookmarkStore;
                        }

                        int scrollTargetPosition = -1;
                        // The do/while(false) works as a breakable block. Each missing piece
                        // (store, document, item, node) or a drop onto the dragged node itself
                        // exits with scrollTargetPosition still -1, so no scroll follows.
                        do {
                            if (bookmarkStore == null) break;

                            PdfDocumentModel pdfDocument = null;
                            if(bookmarkStore.pdfRef != null) {
                                // pdfRef is dereferenced with get(), and a null result means the
                                // document is no longer reachable, which ends the move.
                                pdfDocument = (PdfDocumentModel) bookmarkStore.pdfRef.get();
                            }
                            if (pdfDocument == null) break;

                            OutlineUtils.OutlineItem draggedItem = adapter.tree.getItem(dragPosition);
                            if (draggedItem == null) break;

                            OutlineUtils.OutlineItem dropTargetItem = adapter.tree.getItem(targetPosition.dropPosition);
                            if (dropTargetItem == null) break;

                            OutlineNode node1 = null;
                            Object draggedItemData = draggedItem.data;
                            if(draggedItemData != null && draggedItemData instanceof OutlineNode) {
                                node1 = (OutlineNode)draggedItemData;
                            }
                            if (node1 == null) break;

                            OutlineNode node2 = null;
                            Object dropTargetItemData = dropTargetItem.data;
                            if(dropTargetItemData != null && dropTargetItemData instanceof OutlineNode) {
                                node2 = (OutlineNode)dropTargetItemData;
                            }
                            if (node2 == null) break;

                            // Dropping a node onto itself is ignored, because removing it and then
                            // inserting it relative to itself cannot work.
                            if (Intrinsics.areEqual(node1, node2)) break;

                            // Collects the keys of rows that are expanded and have children. They
                            // are gathered before the outline changes so the matching items can be
                            // expanded again after onDone().
                            List<String> selectedOutlineIds = new ArrayList<>();

                            int outerSize = adapter.tree.items.size();
                            for (int index1 = 0; index1 < outerSize; index1++) {
                                OutlineUtils.OutlineItem currentItem = adapter.tree.getItem(index1);
                                if (currentItem == null || currentItem.expanded == false) continue;

                                OutlineNode currentItemOutlineNode = null;
                                Object currentItemData = currentItem.data;
                                if(currentItemData != null && currentItemData instanceof OutlineNode) {
                                    currentItemOutlineNode = (OutlineNode)currentItemData;
                                }

                                if (currentItemOutlineNode == null) continue;
                                if (currentItemOutlineNode.getChildren().size() <= 0) continue;

                                String currentItemId = currentItemOutlineNode.getKey();

                                selectedOutlineIds.add(currentItemId);
                            }
                            // Read before the move, because the child branch depends on whether
                            // the drop row was expanded when the pointer was released.
                            boolean dropTargetItemSelected = dropTargetItem.expanded;

                            // 첫번째 아웃라인에 대해서 해제.
                            pdfDocument.removeOutline(node1, false);

                            boolean addToNext = targetPosition.isNext;
                            boolean addAsChild = targetPosition.isChild;

                            // Only the middle-zone target built in the location branch sets both
                            // flags. Every other target is placed as a sibling.
                            if (addToNext && addAsChild) {
                                // 자식으로 맨 앞에 추가
                                // 값이 선택되었다면 그 값들의 위로 추가해야하므로 다음과 같이 리스트 내에서 맨 앞을 체크하고
                                // 선택되어있지 않았다면 맨 뒤에 추가
                                if (dropTargetItemSelected) {
                                    // Index 0 places the node first among the expanded target's
                                    // children. A collapsed target instead gets it appended after
                                    // its existing children.
                                    node2.getChildren().add(0, node1);
                                } else {
                                    node2.getChildren().add(node1);
                                }

                                pdfDocument.saveOutlines();
                            } else {
                                // The parent list is looked up after node1 has been removed, so
                                // indexOf(node2) already reflects the shorter list. Example:
                                // siblings [A, B, C], drag A below C. Removing A gives [B, C], idx
                                // is 1, and inserting at 2 gives [B, C, A].
                                Pair<List<OutlineNode>, String> parentListInfo = PdfDocumentModel.Companion.findOutlineParent(node2, null, pdfDocument.outlines);
                                if (parentListInfo != null) {
                                    List<OutlineNode> parentNodes = parentListInfo.getFirst();
                                    if (parentNodes != null) {
                                        int idx = parentNodes.indexOf(node2);
                                        if (addToNext) {
                                            parentNodes.add(idx + 1, node1);
                                        } else {
                                            // Inserting at node2's own index puts node1 directly
                                            // before it and shifts node2 down by one.
                                            parentNodes.add(idx, node1);
                                        }
                                        pdfDocument.saveOutlines();
                                    }
                                }
                            }


                            MiveViaActivity writingActivity1 = null;
                            if (adapterContext instanceof MiveViaActivity) {
                                writingActivity1 = (MiveViaActivity)adapterContext;
                            }
                            AnnotationPageIndex bookmarkStore1 = null;
                            if (writingActivity1 != null) {
                                bookmarkStore1 = writingActivity1.bookmarkStore;
                            }
                            PageStateCallback stateCallback = null;
                            if (bookmarkStore1 != null) {
                                stateCallback = bookmarkStore1.state;
                            }
                            if (stateCallback != null) {
                                // The store's state callback is told the outline changed. The
                                // loops below then work on adapter.tree as it stands after this
                                // call.
                                stateCallback.onDone();
                            }

                            List<OutlineUtils.OutlineItem> listItemsToDelete = new ArrayList<>();
                            int outerSize1 = adapter.tree.items.size();
                            for (int index2 = 0; index2 < outerSize1; index2++) {
                                OutlineUtils.OutlineItem itemToDeleteCandidate = adapter.tree.getItem(index2);
                                if (itemToDeleteCandidate == null) continue;

                                // For every item of the current tree, OutlineAdapter.collectItems
                                // gathers into the list those items that match the keys saved
                                // before the move.
                                OutlineAdapter.collectItems(
                                        itemToDeleteCandidate,
                                        selectedOutlineIds,
                                        listItemsToDelete
                                );
                            }

                            for (OutlineUtils.OutlineItem elem : listItemsToDelete) {
                                // Only collapsed items are expanded, so rows that are already open
                                // are not expanded twice.
                                if(elem.expanded == false) {
                                    adapter.tree.expand(elem);
                                }
                            }
                            // After a drop as child, the new parent is opened so the moved node
                            // appears as a visible row that the scroll can find.
                            if (addAsChild) {
                                OutlineUtils.OutlineItem node2Item = OutlineUtils.findItem(adapter.tree.items, node2);
                                if (node2Item != null && node2Item.expanded == false) {
                                    adapter.tree.expand(node2Item);
                                }
                            }
                            // 변경된 Node1위치로 이동.
                            OutlineUtils.OutlineItem itemToScroll = OutlineUtils.findItem(adapter.tree.items, node1);
                            if(itemToScroll != null) {
                                // The row index in the flattened item list is the adapter position
                                // to scroll to. When the node cannot be found, the scroll is
                                // skipped.
                                int index = adapter.tree.items.indexOf(itemToScroll);
                                if(index >= 0) {
                                    scrollTargetPosition = index;
                                    break;
                                }
                            }
                        } while (false);

                        if(scrollTargetPosition >= 0) {
                            // Starts a smooth scroll at once, then posts a ScrollToPositionTask
                            // for the same position 150 ms later with this view and the count 4.
                            smoothScrollToPosition(scrollTargetPosition);
                            this.postDelayed(new ScrollToPositionTask(scrollTargetPosition, 4, this), 150L);
                        }
                        this.dragPosition  = -1;
                    }
                }

                // Reset on every drop, whether or not a move happened, so the next long press
                // starts from a clean state.
                this.isDragging  = false;
                this.dragPosition  = -1;
                dragShadow = null;
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                float moveCurrentX = moveCurrentPoint.x;
                float moveCurrentY = moveCurrentPoint.y;
                // Location events from a drag that this view did not start are ignored.
                if (this.isDragging == false) break;

                this.isDragging = true;
                this.dragPoint = new PointF(moveCurrentX, moveCurrentY);

                // Auto-scroll is checked here only while the scroller is idle. Once it runs, each
                // step re-checks through onDragScroll, so checks do not pile up on every move
                // event.
                if(moveCurrentY >= 0 && this.autoScroller.isScrolling == false) {
                    updateAutoScroll();
                }

                // Cleared before the hit test so a target from an earlier pointer position never
                // survives a move into a gap or off the rows.
                this.dropTarget = null;

                int _firstVisibleIndex = -1;
                int _lastVisibleIndex = -1;
                RecyclerView.LayoutManager _layoutManager = getLayoutManager();
                GridLayoutManager _gridLayout = null;
                if (_layoutManager instanceof GridLayoutManager) {
                    _gridLayout = (GridLayoutManager)_layoutManager;
                }

                if (_gridLayout != null) {
                    _firstVisibleIndex = _gridLayout.findFirstVisibleItemPosition();
                    _lastVisibleIndex = _gridLayout.findLastVisibleItemPosition();
                }

                // Tracks the lowest bottom edge of the visible rows. The pointer is then compared
                // with it to detect a drop below the last row.
                int childBottomMax = 0;
                int topCandiateIndex = -1; // Position of TOP candidate
                int bottomCandidateIndex = -1; // Position of BOTTOM candidate

                if (_firstVisibleIndex <= _lastVisibleIndex) {
                    for (int i = _firstVisibleIndex; i <= _lastVisibleIndex; i++) {
                        Do_While_23:
                        do {
                            View currentChild = null;
                            if (_gridLayout != null) {
                                currentChild = _gridLayout.findViewByPosition(i);
                            }
                            if (currentChild == null) break Do_While_23;

                            Rect rectTemp = new Rect();
                            // getHitRect gives the row's bounds in this list's coordinates, the
                            // same space as the drag event's x and y.
                            currentChild.getHitRect(rectTemp);

                            // Taken for every visible row, including the dragged one, so the
                            // below-last-row check uses the true bottom of the content.
                            childBottomMax = Math.max(childBottomMax, rectTemp.bottom);

                            // 드래깅중인 Position에서는 계산하지 않음.

                            // Drop 영역 계산
                            if (dragPosition != i) {
                                // The inner do/while(false) lets the first matching zone set the
                                // target and leave with break. A row the pointer is not over
                                // leaves at once.
                                do {
                                    int moveCurrentX_int = (int) moveCurrentX;
                                    int moveCurrentY_int = (int) moveCurrentY;

                                    // Hit test.
                                    if (!rectTemp.contains(moveCurrentX_int, moveCurrentY_int)) {
                                        break;
                                    }

                                    // The row is split into quarters: the top quarter and the
                                    // bottom quarter select a position beside the row, and the
                                    // middle half selects it as a parent. Example: top 100, height
                                    // 40 gives upside for y < 110, downside for y > 130, and the
                                    // middle zone for 110 to 130.
                                    boolean dragCellUpside = (rectTemp.top + (rectTemp.height() * 0.25f)) > moveCurrentY_int;
                                    boolean dragCellDownside = (rectTemp.bottom - (rectTemp.height() * 0.25f)) < moveCurrentY;

                                    if (dragCellUpside) {
                                        // The top zone of the row just below the dragged row is
                                        // skipped, so no target is set and the row's background is
                                        // cleared below. The gap next to the dragged row is never
                                        // offered.
                                        if (i - 1 != this.dragPosition) {
                                            // The row above is remembered so it can get the
                                            // matching bottom edge after the loop. For row 0 this
                                            // is -1, and the check after the loop ignores it.
                                            topCandiateIndex = i - 1;
                                            this.dropTarget = new DropTarget(i, false, false);
                                            // top
                                            currentChild.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_top);
                                            break;
                                        }
                                    } else {
                                        if (dragCellDownside) {
                                            // Skips the bottom zone of the row just above the
                                            // dragged row, the mirror of the top-zone case.
                                            if (i + 1 != this.dragPosition) {
                                                bottomCandidateIndex = i + 1;
                                                this.dropTarget = new DropTarget(i, true, false);
                                                currentChild.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                                                break;
                                            }
                                        } else {
                                            // as Child
                                            this.dropTarget = new DropTarget(i, true, true);
                                            currentChild.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_child_bottom);
                                            break;
                                        }
                                    }
                                } while (false);
                            }

                            // Applied after the hit test, this keeps the candidate background
                            // just set on the hit row; the loop only sets backgrounds on the
                            // dragged row and clears the rest.
                            if (dragPosition == i) {
                                currentChild.setBackgroundResource(R.color.color_sidemenu_dragging_bg);
                            } else if (this.dropTarget == null || this.dropTarget.dropPosition != i) {
                                currentChild.setBackgroundResource(0);
                            }
                        } while (false);
                    }
                }

                // The row above a top candidate shows a bottom edge, the row below a bottom candidate a top edge
                if (topCandiateIndex >= 0) {
                    // A candidate index is set only after a row view was found, which needs a
                    // GridLayoutManager, so _gridLayout is not null here. The neighbour may be off
                    // screen, which the null check covers.
                    View topChild = _gridLayout.findViewByPosition(topCandiateIndex);
                    if(topChild != null) {
                        topChild.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                    }
                } else if (bottomCandidateIndex >= 0) {
                    View bottomChild = _gridLayout.findViewByPosition(bottomCandidateIndex);
                    if(bottomChild != null) {
                        bottomChild.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_top);
                    }
                }

                // Below all visible rows: drop after the last visible one
                if (this.dropTarget == null && _gridLayout != null) {
                    // Taken only when no row was hit and the pointer is below every visible row's
                    // bottom. Example: rows end at 600 and y is 640, so the target becomes after
                    // the last visible row.
                    if (childBottomMax < moveCurrentY) {
                        // Last
                        View lastVisibleChild = _gridLayout.findViewByPosition(_lastVisibleIndex);
                        // Without a view for the last visible row, the switch is left before
                        // invalidate(), and the target stays null.
                        if (lastVisibleChild == null) break;
                        dropTarget = new DropTarget(_lastVisibleIndex, true, false);
                        lastVisibleChild.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                    }
                }

                invalidate();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Sent when the drag finishes anywhere, so the drag state is reset even when the
                // drop landed outside this list.
                this.isDragging = false;
                this.dragPosition = -1;
                dragShadow = null;
                break;
            default:
                // Logs the coordinates of any action not handled above.
                String logmsg = String.format("ACTION_ELSE - %f, %f", event.getX(), event.getY());
                Log.i("Drag Outline", logmsg);

                break;
        }

        // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
        // receiving the rest of the drag's events.
        return true;
    }

    /**
     * Removes the background from every visible row, such as the candidate and dragging
     * highlights.
     */
    public void clearItemBackgrounds() {
        RecyclerView.LayoutManager layoutManager_1 = getLayoutManager();
        GridLayoutManager layoutManager_2 = null;
        if (layoutManager_1 instanceof GridLayoutManager) {
            layoutManager_2 = (GridLayoutManager)layoutManager_1;
        }

        int firstVisibleIndex = -1;
        int lastVisibleIndex = -1;
        if (layoutManager_2 != null) {
            firstVisibleIndex = layoutManager_2.findFirstVisibleItemPosition();
            lastVisibleIndex = layoutManager_2.findLastVisibleItemPosition();
        }

        // Walks the positions from the first to the last visible one inclusive. Without a
        // GridLayoutManager both are -1, so the loop makes one pass that finds no view and stops.
        if (firstVisibleIndex <= lastVisibleIndex) {
            int currentIndex = firstVisibleIndex;
            while(true) {
                View currentChild = null;
                if (layoutManager_2 != null) {
                    currentChild = layoutManager_2.findViewByPosition(currentIndex);
                }
                if(currentChild != null) {
                    currentChild.setBackgroundResource(OutlineRecyclerView.NO_BACKGROUND);
                }

                if(currentIndex == lastVisibleIndex) {
                    break;
                }
                currentIndex += 1;
            }
        }
    }

    /**
     * Scrolls the list to the row of the outline node whose key matches, leaving the list where it
     * is if any lookup fails.
     */
    public void scrollToOutlineKey(String outlineKey) {
        // A null key throws here, before any lookup.
        Intrinsics.checkNotNullParameter(outlineKey, "outlineKey");
        RecyclerView.Adapter originAdapter = getOriginAdapter();
        OutlineAdapter adapter = null;
        if (originAdapter instanceof OutlineAdapter) {
            adapter = (OutlineAdapter) originAdapter;
        }
        if (adapter == null) {
            return;
        }

        Context context = getContext();
        MiveViaActivity writingActivity = null;
        if (context instanceof MiveViaActivity) {
            writingActivity = (MiveViaActivity) context;
        }

        AnnotationPageIndex bookmarkStore = null;
        if (writingActivity != null) {
            bookmarkStore = writingActivity.bookmarkStore;
        }
        ArrayList<OutlineNode> outlineNodes = null;
        if (bookmarkStore != null) {
            outlineNodes = bookmarkStore.getPages();
        }
        if (outlineNodes == null) {
            return;
        }
        // The key is searched among the store's pages. An unknown key ends the call without
        // scrolling.
        OutlineNode targetOutlineNode = OutlineNode.findByKey(outlineKey, outlineNodes);
        if (targetOutlineNode == null) {
            return;
        }

        Integer targetIndex = null;
        // Maps the node to its item in the adapter's flattened tree, whose index is the adapter
        // position to scroll to.
        final OutlineUtils.OutlineItem targetItem = OutlineUtils.findItem(adapter.tree.items, targetOutlineNode);
        if (targetItem != null) {
            int index = adapter.tree.items.indexOf(targetItem);
            if (index >= 0) {
                targetIndex = index;
            }
        }
        if (targetIndex == null) {
            return;
        }

        smoothScrollToPosition(targetIndex);
        // The same two-step scroll as after a drop: a smooth scroll now, then a
        // ScrollToPositionTask for that position 150 ms later.
        postDelayed(new ScrollToPositionTask(targetIndex, 4, this), 150);
    }

    /**
     * Decides from the current drag point whether to start or stop the AutoScroller. It does
     * nothing unless a drag point and an adapter exist and the point lies over a row with a valid
     * layout position.
     */
    public void updateAutoScroll() {
        if (dragPoint != null && getAdapter() != null) {
            PointF point = this.dragPoint;
            float y = -999.0f;
            float x = point != null ? point.x : -999.0f;
            PointF point2 = this.dragPoint;
            if (point2 != null) {
                y = point2.y;
            }
            View fdChildUnder = findChildViewUnder(x, y);
            if (fdChildUnder != null && getChildLayoutPosition(fdChildUnder) != -1) {
                // With clipToPadding on, the visible band excludes the padding, so the first row
                // counts as fully shown only when its top is at or below the top padding, and the
                // last row only when its bottom is at or above height minus the bottom padding.
                int paddingTop = getClipToPadding() ? getPaddingTop() : 0;
                int measuredHeight = getClipToPadding() ? getHeight() - getPaddingBottom() : getHeight();
                RecyclerView.Adapter adapter = getAdapter();
                Intrinsics.checkNotNull(adapter);
                RecyclerView.ViewHolder lastViewHolder = findViewHolderForLayoutPosition(adapter.getItemCount() - 1);
                RecyclerView.ViewHolder firstViewHolder = findViewHolderForLayoutPosition(0);
                boolean firstItemVisible = true;
                // The last row counts as shown only if its view holder exists, meaning it is laid
                // out, and its bottom fits the visible band.
                boolean lastItemVisible = lastViewHolder != null && lastViewHolder.itemView.getBottom() <= measuredHeight;
                if (firstViewHolder == null || firstViewHolder.itemView.getTop() < paddingTop) {
                    firstItemVisible = false;
                }
                // The edge zones are half a row tall, and the halving is integer division.
                // Example: height 800 and a 60 px row give a threshold of 770, so y = 780 is in
                // the bottom zone.
                float scrollUpThreshold = getHeight() - fdChildUnder.getHeight() / 2;
                AutoScroller autoScroller = this.autoScroller;
                // Scrolling toward the end is needed only while the pointer is in the bottom zone
                // and the last row is not yet fully shown.
                boolean hasItem = scrollUpThreshold < y && !lastItemVisible;
                // Mirrors hasItem for the top: the pointer is within half a row of the top and the
                // first row is not fully shown.
                boolean isTop =  y < fdChildUnder.getHeight() / 2 && !firstItemVisible;

                if (hasItem) {
                    autoScroller.startScroll(AutoScroller.ScrollDirection.UP);
                } else if (isTop) {
                    autoScroller.startScroll(AutoScroller.ScrollDirection.DOWN);
                } else {
                    // Outside both zones the scroller is marked idle, so the next location event
                    // can run this check again.
                    autoScroller.isScrolling = false;
                }
            }
        }
    }
}
