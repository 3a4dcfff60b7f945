/*
 * Shows the bookmark list as a swipeable recycler view, jumps the PDF view to a bookmark's page on
 * click, and reorders bookmarks by drag and drop. A long click starts a platform drag and records
 * dragPosition and isDragging. Each ACTION_DRAG_LOCATION then hit-tests the visible rows to pick
 * dropTarget, paints top or bottom indicator backgrounds, and asks updateAutoScroll whether
 * autoScroller should scroll near an edge, which comes back through onDragScroll. ACTION_DROP
 * moves the dragged entry inside the document model's bookmarks list, rewrites the bookmark file
 * with Gson, refreshes the adapter and scrolls to the entry's new index, and DROP and DRAG_ENDED
 * reset the shared drag fields.
 */
package com.belvirix.flexcilnote.miveVia.belradex.bookmark;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CacheUtils;
import app.util2.ViewAnimationRunnable;
import app.writing.callbacks.AnnotationPageIndex;
import kotlin.collections.CollectionsKt;
import bookmark.BookmarkDropInfo;
import outline.DocumentEntry;
import app.pdf.PdfDocumentModel;
import pdfview.PdfView;
import kotlin.jvm.internal.Intrinsics;
import drag.OutlineDragShadowBuilder;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.java.AutoScroller;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuLayout;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own adapter's item listener for clicks and long clicks, and hands itself to
 * autoScroller as the AutoScrollListener, so drag state lives in the fields below.
 */
public final class BookmarkRecyclerView extends SwipeRecyclerView implements BookmarkAdapter.BookmarkItemListener, AutoScroller.AutoScrollListener {
    public static final int $stable = 0;
    /**
     * Built on each long click from the row view and a background colour; cleared to null when the
     * drag drops or ends.
     */
    public OutlineDragShadowBuilder dragShadow;
    /**
     * Set true only by onBookmarkLongClick; while false, ACTION_DRAG_LOCATION events are ignored
     * and onDragScroll clears the scroll flag instead of scrolling.
     */
    public boolean isDragging;
    /**
     * Last pointer position in this view's coordinates during a drag; updateAutoScroll does
     * nothing while it is null, and DROP and DRAG_EXITED clear it.
     */
    public PointF lastDragPoint;
    /**
     * Adapter position of the row being dragged, or -1 when no drag is active; that row is never
     * offered as a drop target.
     */
    public int dragPosition = -1; // 선택 항목 표시
    /**
     * Rebuilt on every location event and null when the pointer is over no valid slot; a drop with
     * a null target leaves the order unchanged.
     */
    public BookmarkDropInfo dropTarget; // Drop 위치 정보
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    public final AutoScroller autoScroller = new AutoScroller(getContext(), this);

    public BookmarkRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBookmarkClick(String bookmarkKey) {
        // While isSwipeItemMenuEnabled() is true, a click only navigates if the touched row
        // (mOldSwipedLayout, set on ACTION_DOWN) is fully closed.
        if (isSwipeItemMenuEnabled()) {
            SwipeMenuLayout swipeMenuLayout = this.mOldSwipedLayout;
            if (!(swipeMenuLayout != null && swipeMenuLayout.isCompleteCloseRight())) {
                return;
            }
        }
        if (bookmarkKey == null) {
            return;
        }
        Integer pageIndex = null;
        MiveViaActivity miveViaActivity = null;
        Context context = getContext();
        // The host activity supplies bookmarkStore, which maps a bookmark key to its page index.
        MiveViaActivity miveViaActivity2 = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
        AnnotationPageIndex annotationPageIndex = miveViaActivity2 != null ? miveViaActivity2.bookmarkStore : null;
        if (annotationPageIndex != null) {
            pageIndex = annotationPageIndex.getPageIndex(bookmarkKey);
        }
        // An unknown key, or no MiveViaActivity context, leaves pageIndex null, and the click
        // does nothing.
        if (pageIndex != null) {
            // The page jump also needs the activity's writingFragment and its pdfView; if either
            // is null the click is silently dropped.
            Context context2 = getContext();
            if (context2 instanceof MiveViaActivity) {
                miveViaActivity = (MiveViaActivity) context2;
            }
            if (miveViaActivity != null) {
                int intValue = pageIndex.intValue();
                WritingFragment writingFragment = miveViaActivity.writingFragment;
                if (writingFragment != null) {
                    PdfView pdfView = writingFragment.pdfView;
                    if (pdfView != null) {
                        pdfView.moveToPage(intValue, true);
                    }
                }
            }
        }
    }

    @Override
    public final boolean onBookmarkLongClick(int position, View itemView) {
        // While CacheUtils.enabled is set, returning false leaves the long click unconsumed and no
        // drag starts.
        if (CacheUtils.enabled) {
            return false;
        }
        Resources resources = getContext().getResources();
        // Falls back to -1 as the shadow background colour when no Resources are available.
        int bgColor = resources != null ? resources.getColor(R.color.color_writing_sidemenu_bookmark_item_dragging_bg, null) : -1;
        this.dragShadow = new OutlineDragShadowBuilder(bgColor, itemView);

        // Drag 시작
        itemView.startDragAndDrop(
                ClipData.newPlainText("flx_bookmark_drag", ""),
                this.dragShadow,
                null,
                View.DRAG_FLAG_GLOBAL
        );

        // The dragged row's position is kept so the location handler can skip it and so DROP knows
        // which entry to move.
        this.dragPosition = position;
        isDragging = true;

        // Returning true marks the long click as consumed.
        return true;
    }


    @Override
    public final void onDragStopped() {
    }

    /**
     * Called with a scroll delta while auto-scrolling; after scrolling, updateAutoScroll re-checks
     * the stored drag point against the moved content, so scrolling stops once an edge band is
     * left or the list end is reached.
     */
    @Override
    public final void onDragScroll(int dx, int dy) {
        if (isDragging) {
            scrollBy(dx, dy);
            updateAutoScroll();
        } else {
            // Once the drag is over, the scroller's isScrolling flag is cleared instead of
            // scrolling.
            autoScroller.isScrolling = false;
        }
    }

    /**
     * Returning true for every non-null event, including ACTION_DRAG_STARTED, keeps this view
     * registered for the rest of the drag's events.
     */
    @Override
    public final boolean onDragEvent(DragEvent event) {
        PointF touchPoint = null;

        if (event == null) {
            return false;
        }

        // Event coordinates are relative to this view, the same space as the children's hit
        // rectangles below.
        touchPoint = new PointF(event.getX(), event.getY());

        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                float x = touchPoint.x;
                float y = touchPoint.y;
                // Drags this view did not start through a long click are ignored here.
                if (!isDragging) {
                    break;
                }
                isDragging = true;
                // Stored before updateAutoScroll runs, since that method reads the point from this
                // field.
                lastDragPoint = new PointF(x, y);

                // 스크롤 중복 시작 방지
                if (y >= 0) {
                    if (!this.autoScroller.isScrolling) {
                        updateAutoScroll();
                    }
                }

                // Cleared first so a target from an earlier event cannot survive when the pointer
                // moves off every candidate row.
                dropTarget = null;
                // aboveViewPosition and belowViewPosition name the neighbour row that gets the
                // matching half of the indicator after the loop.
                int aboveViewPosition = -1,   belowViewPosition = -1, dropViewPosition = -1;
                View itemView;
                // Largest bottom edge among the visible rows, used after the loop to tell whether
                // the pointer is below the last row.
                int maxTarget = 0;
                Rect rect;
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                // Hit-testing works only with a GridLayoutManager; any other layout manager yields
                // no drop target and no highlights.
                GridLayoutManager gridLayoutManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;

                if (gridLayoutManager != null) {
                    int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();

                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        itemView = gridLayoutManager.findViewByPosition(i);

                        if (itemView != null) {
                            rect = new Rect();

                            // getHitRect gives the row's bounds in this view's coordinates,
                            // matching x and y.
                            itemView.getHitRect(rect);
                            maxTarget = Math.max(maxTarget, rect.bottom);

                            // 드롭 대상 설정 및 밑줄 효과 적용
                            if(dragPosition != i && rect.contains((int)x, (int) y)) {
                                // The top quarter of a row means insert before it (isNext false),
                                // the rest means insert after it (isNext true); for a row with top
                                // 100 and height 80 the split is at 120, so y 110 picks the top
                                // and y 150 the bottom.
                                if(rect.top + (rect.height() * 0.25f) > (int) y ) {
                                    // Top!
                                    if(i - 1 != dragPosition) {
                                        // Reached only when the dragged row is not directly above
                                        // row i, because dropping there would not change the
                                        // order; that case falls through to the background reset
                                        // below.
                                        dropViewPosition = i;
                                        dropTarget = new BookmarkDropInfo(dropViewPosition, false);
                                        itemView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_top);
                                        aboveViewPosition = dropViewPosition - 1;

                                        // Skips the reset below so this row keeps its indicator.
                                        continue;
                                    }
                                }
                                else {
                                    // Mirror of the top case: dropping below the row right above
                                    // the dragged one changes nothing, so it is skipped.
                                    if(i + 1 != dragPosition) {
                                        dropViewPosition = i;
                                        dropTarget = new BookmarkDropInfo(dropViewPosition, true);
                                        itemView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                                        belowViewPosition = dropViewPosition + 1;

                                        continue;
                                    }
                                }
                            }

                            // 드롭 대상이 아닌 셀의 배경 복구 (드래그 중인 셀은 드래그 배경)
                            if(dragPosition == i) {
                                // The dragged row keeps a dragging background while every other
                                // non-target row is cleared.
                                itemView.setBackgroundResource(R.color.color_sidemenu_dragging_bg);
                            }
                            else {
                                // Resource id 0 removes any background left by an earlier event.
                                itemView.setBackgroundResource(0);
                            }
                        }
                    }

                    // 드롭 대상 위쪽 셀에는 아래 밑줄, 아래쪽 셀에는 위 밑줄 표시
                    if (aboveViewPosition >= 0) {
                        // Painted after the loop because the loop has already reset this neighbour
                        // to a plain background; the two halves together draw one line across the
                        // gap.
                        itemView = gridLayoutManager.findViewByPosition(aboveViewPosition);
                        if (itemView != null) {
                            itemView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                        }
                    }
                    else if (belowViewPosition >= 0) {
                        itemView = gridLayoutManager.findViewByPosition(belowViewPosition);
                        if (itemView != null) {
                            itemView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_top);
                        }
                    }

                    // 드랍 Target이 설정되지 않은 경우 + 터치된 위치가 아이템의 (최하) bottom을 넘은 경우 : 최하위치에 처리(next)
                    if ((dropTarget == null) && (maxTarget < y)) {
                        // With no target and the pointer below every row, the slot becomes after
                        // the last visible row; if that row has no view, the break leaves the
                        // switch without invalidating.
                        itemView = gridLayoutManager.findViewByPosition(lastVisiblePosition);
                        if (itemView == null) {
                            break;
                        }
                        dropTarget = new BookmarkDropInfo(lastVisiblePosition, true);
                        itemView.setBackgroundResource(R.drawable.bg_sidemenu_dragdrop_candidate_bottom);
                    }
                }

                invalidate(); // 화면 갱신
                break;

            case DragEvent.ACTION_DROP:
                // 모든 아이템의 배경 초기화
                clearDropHighlights();

                // isDragging and lastDragPoint are cleared first; dragPosition is still needed
                // below and is reset only afterwards.
                isDragging = false;
                lastDragPoint = null;

                String bookmarkKey = null;

                if (dropTarget != null) {
                    // 드랍할 위치가 지정된 경우

                    RecyclerView.Adapter adapterTemp = getOriginAdapter();
                    BookmarkAdapter bookmarkAdapter = null;

                    // The reorder runs only when getOriginAdapter() returns a BookmarkAdapter,
                    // whose context leads to the activity's bookmarkStore.
                    if (adapterTemp instanceof BookmarkAdapter) {
                        bookmarkAdapter = (BookmarkAdapter)adapterTemp;
                    }

                    if (bookmarkAdapter != null) {
                        int fromPosition = this.dragPosition;

                        Context context2 = bookmarkAdapter.context;
                        MiveViaActivity writingActivity = context2 instanceof MiveViaActivity ? (MiveViaActivity) context2 : null;
                        AnnotationPageIndex bookmarkStore2 = writingActivity != null ? writingActivity.bookmarkStore : null;
                        DocumentEntry fromEntry = null;
                        DocumentEntry toEntry = null;

                        if (bookmarkStore2 != null) {
                            PdfDocumentModel pdfDocumentModel = null;
                            // The model is held through a Reference, so get() may return null and
                            // the drop then only resets state.
                            Reference<PdfDocumentModel> reference = bookmarkStore2.pdfRef;

                            if (reference != null) {
                                pdfDocumentModel = reference.get();
                            }

                            if (pdfDocumentModel != null) {
                                // Both adapter positions are resolved to entries through getPageAt
                                // before the list is modified, so they refer to the pre-move
                                // order.
                                fromEntry = bookmarkStore2.getPageAt(fromPosition);

                                if (fromEntry != null) {
                                    // 드래그한 북마크가 존재함
                                    toEntry = bookmarkStore2.getPageAt(dropTarget.dropPosition);

                                    if (toEntry != null) {
                                        // 목표 위치가 존재
                                        if(!Intrinsics.areEqual(fromEntry, toEntry)) {
                                            // 현재 자기것으로 드래그를 한것이 아닌 다른 위치면 무조건 드래그에 의한 Order 변경이 필요한 상황으로 보면 됨

                                            List<DocumentEntry> sourceList = pdfDocumentModel.bookmarks;
                                            if (sourceList != null) {
                                                // The entry is removed first and the target index is
                                                // read from the shortened list: in [A, B, C, D],
                                                // dragging A after C gives [B, C, D], indexOf C is
                                                // 1, and A goes to 2 for [B, C, A, D]; dragging D
                                                // before B gives [A, B, C], indexOf B is 1, and D
                                                // goes to 1 for [A, D, B, C].
                                                sourceList.remove(fromEntry);

                                                int toEntryIndex = sourceList.indexOf(toEntry);

                                                String bookmarkPath;
                                                if (dropTarget.isNext) {
                                                    sourceList.add(toEntryIndex + 1, fromEntry);
                                                } else {
                                                    sourceList.add(toEntryIndex, fromEntry);
                                                }

                                                DocumentModel documentModel = pdfDocumentModel.document;
                                                bookmarkPath = documentModel != null ? documentModel.getBookmarkPath() : null;

                                                // 변경된 순서를 북마크 파일에 저장
                                                if (bookmarkPath != null) {
                                                    // Only fields marked with Gson's @Expose are written
                                                    // and the whole list replaces the file's contents; a
                                                    // write failure is printed and swallowed while the
                                                    // in-memory order stays changed.
                                                    GsonBuilder builder = new GsonBuilder();
                                                    builder.excludeFieldsWithoutExposeAnnotation();
                                                    Gson gson = builder.create();
                                                    try {
                                                        FileWriter fileWrite = new FileWriter(bookmarkPath);
                                                        gson.toJson(sourceList, fileWrite);

                                                        fileWrite.flush();
                                                        fileWrite.close();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            // Rebinds every row, since the move can shift any
                                            // position between source and target.
                                            bookmarkAdapter.notifyDataSetChanged();

                                            // Set only when an entry actually moved, which gates
                                            // the scroll to its new position.
                                            bookmarkKey = fromEntry.getKey();
                                        }
                                    }
                                }
                            }
                        }

                        if (bookmarkKey != null) {
                            // 이동된 북마크의 새 위치를 찾아 스크롤

                            int addedPosition = -1;

                            Context context = getContext();
                            MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                            AnnotationPageIndex bookmarkStore = miveViaActivity != null ? miveViaActivity.bookmarkStore : null;

                            if (bookmarkStore != null) {
                                Reference<PdfDocumentModel> reference = bookmarkStore.pdfRef;

                                PdfDocumentModel pdfDocumentModel = null;

                                if (reference != null) {
                                    pdfDocumentModel = reference.get();
                                }

                                if (pdfDocumentModel != null) {
                                    List<DocumentEntry> list = pdfDocumentModel.bookmarks;

                                    if (list != null) {
                                        // Linear search by key for the moved entry's new index in
                                        // the reordered list.
                                        for (int i = 0, count = list.size(); i < count; i++) {
                                            DocumentEntry entry = (DocumentEntry)CollectionsKt.getOrNull(list, i);

                                            if (entry != null && Intrinsics.areEqual(entry.getKey(), bookmarkKey)) {
                                                addedPosition = i;

                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            if (addedPosition != -1) {
                                scrollAndHighlight(addedPosition);
                            }
                        }

                        this.dragPosition = -1;
                    }
                }

                // Reached for every drop, whether or not the order changed.
                isDragging = false;
                this.dragPosition = -1;
                dragShadow = null;

                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // Also delivered when the drop lands outside this view; it resets drag state but
                // leaves highlights and dropTarget as they are.
                isDragging = false;
                this.dragPosition = -1;
                dragShadow = null;
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                // 모든 아이템의 배경 초기화
                clearDropHighlights();

                // Clearing the target means a later drop cannot reuse it, and a null lastDragPoint
                // makes updateAutoScroll a no-op; isDragging stays true, so re-entering resumes
                // highlighting.
                this.dropTarget = null;
                lastDragPoint = null;
                invalidate(); // 화면 갱신
                break;

            default:
                android.support.v4.media.session.b_2.D(new Object[]{event.getX(), event.getY()}, 2,
                        "ACTION_ELSE - %f, %f", "format(...)", "Drag Bookmark");
                break;
        }
        return true;
    }

    /**
     * Removes the background from each visible row, including the dragged row's dragging
     * background; rows outside the visible range are not touched.
     */
    public final void clearDropHighlights() {
        GridLayoutManager layoutManager = getLayoutManager() instanceof GridLayoutManager ? (GridLayoutManager) getLayoutManager() : null;

        if (layoutManager != null) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                View itemView = layoutManager.findViewByPosition(i);

                if (itemView != null) {
                    itemView.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * Starts a smooth scroll to the position and, 150 ms later, posts a ViewAnimationRunnable for
     * that position.
     */
    public final void scrollAndHighlight(int position) {
        smoothScrollToPosition(position);
        postDelayed(new ViewAnimationRunnable(position, 5, this), 150);

    }

    // 드래그 중 자동 스크롤 시작 여부를 결정
    public final void updateAutoScroll() {
        // Needs a recorded drag point and an adapter; otherwise autoScroller is left as it is.
        if (lastDragPoint == null || getAdapter() == null) return;

        float touchX = lastDragPoint != null ? lastDragPoint.x : -999;
        float touchY = lastDragPoint != null ? lastDragPoint.y : -999;

        // Only acts when the pointer is over a laid-out child with a valid position; otherwise
        // autoScroller keeps its current state.
        View targetView = findChildViewUnder(touchX, touchY);

        if (targetView == null || (-1 == getChildLayoutPosition(targetView))) {
            return;
        }

        // With clipToPadding the visible area excludes the top and bottom padding, so the edge
        // checks use the padded bounds.
        int topCondition = getClipToPadding() ? getPaddingTop() : 0;
        int bottomCondition = getClipToPadding() ? getHeight() - getPaddingBottom() : getHeight();

        RecyclerView.Adapter adapter = getAdapter();
        int lastItemPosition = adapter.getItemCount() - 1; // 마지막 항목 위치 (즉, 전체 - 1)
        int firstItemPosition = 0;

        // 현재 보이는 마지막 항목과 첫번째 항목 floor 체크
        RecyclerView.ViewHolder floor = findViewHolderForLayoutPosition(lastItemPosition);
        // These holders are non-null only while the first or last adapter item is laid out.
        RecyclerView.ViewHolder firstFloor = findViewHolderForLayoutPosition(firstItemPosition);

        // floor가 화면의 아래에 있을 경우에도 스크롤 중단
        boolean isAtBottom = (floor != null && floor.itemView.getBottom() <= bottomCondition);
        // isFirstAtTop is true when the first item's top is inside the visible area, and it blocks
        // scrolling toward the top just as isAtBottom does toward the end.
        boolean isFirstAtTop = (firstFloor != null && firstFloor.itemView.getTop() >= topCondition);

        // 화면 위/아래 가장자리(아이템 높이의 절반) 안에서만 자동 스크롤
        if (touchY > getHeight() - targetView.getHeight() / 2 && !isAtBottom) {
            // The edge band is half the height of the row under the pointer, by integer division:
            // in a view 1000 high over an 81-high row the band is 40, so touchY above 960 starts
            // ScrollDirection.UP and below 40 starts ScrollDirection.DOWN.
            autoScroller.startScroll(AutoScroller.ScrollDirection.UP);
        } else if (touchY < targetView.getHeight() / 2 && !isFirstAtTop) {
            autoScroller.startScroll(AutoScroller.ScrollDirection.DOWN);
        } else {
            // Outside both bands, or at the list's end in that direction, the scroll flag is
            // cleared.
            autoScroller.isScrolling = false;
        }
    }

    @Override
    public final boolean isSwipeItemMenuEnabled(int position) {
        // Enables the swipe menu for every position.
        return true;
    }
}
