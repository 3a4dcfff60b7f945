/*
 * A swipe-enabled RecyclerView for audio items that can auto-scroll while the stored touch point
 * sits near its top or bottom edge. updateAutoScroll compares the touch point with edge bands and
 * checks whether the first and last items are fully visible, then picks a direction for the
 * AutoScroller. The scroller calls back through onDragScroll, which scrolls and runs
 * updateAutoScroll again, so scrolling continues or stops as an edge is reached. autoScrollEnabled
 * is the shared switch: it allows those scroll steps and turns off swipe menus while set.
 */
package com.belvirix.flexcilnote.recording.ui.audioplayer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.ui.AudioItemDropInfo;
import app.audio.ui.BlurDragShadowBuilder;

import com.belvirix.flexcilnote.ui.java.AutoScroller;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView;

public final class AudioItemRecyclerView extends SwipeRecyclerView implements AutoScroller.AutoScrollListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created with this view as its AutoScrollListener, so its scroll steps arrive in
     * onDragScroll.
     */
    public final AutoScroller autoScroller;
    /**
     * While true, onDragScroll scrolls and swipe menus are disabled. While false, each scroll
     * callback only clears the scroller's isScrolling flag.
     */
    public boolean autoScrollEnabled;
    public int dragPosition = -1;
    public BlurDragShadowBuilder dragShadowBuilder;
    public AudioItemDropInfo dropInfo;
    /**
     * Coordinates in this view's space, read by updateAutoScroll; while this is null, that method
     * does nothing.
     */
    public PointF touchPoint;

    public AudioItemRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.autoScroller = new AutoScroller(getContext(), this);
    }

    /**
     * Only a GridLayoutManager is handled; with any other layout manager nothing changes. It walks
     * the visible positions from first to last and sets background resource 0 on each view, which
     * removes the background.
     */
    public final void clearChildBackgrounds() {
        LinearLayoutManager gridLayoutManager;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager) layoutManager;
        } else {
            gridLayoutManager = null;
        }
        if (gridLayoutManager != null) {
            int position = gridLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
            // With no items both positions are -1 (RecyclerView.NO_POSITION), so the loop runs
            // once for -1, finds no view and returns.
            if (position <= lastPosition) {
                while (true) {
                    View child = gridLayoutManager.findViewByPosition(position);
                    if (child != null) {
                        child.setBackgroundResource(0);
                    }
                    if (position != lastPosition) {
                        position++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public final void closeOpenedMenu(String itemId) {
        // Closes the menu of the most recently swiped item, but only when swipe menus are enabled
        // and such an item was recorded.
        if (isSwipeItemMenuEnabled() && this.mOldSwipedLayout != null) {
            this.mOldSwipedLayout.smoothCloseMenu();
        }
    }

    @Override // com.belvirix.flexcilnote.ui.java.AutoScroller.AutoScrollListener
    public final void onDragScroll(int dx, int dy) {
        if (this.autoScrollEnabled) {
            // Checking again after each step lets scrolling stop once the first or last item comes
            // fully into view, or once the touch leaves the edge band.
            scrollBy(dx, dy);
            updateAutoScroll();
            return;
        }
        this.autoScroller.isScrolling = false;
    }

    @Override // com.belvirix.flexcilnote.ui.java.AutoScroller.AutoScrollListener
    public final void onDragStopped() {
    }

    public final void updateAutoScroll() {
        float touchX;
        float touchY;
        boolean lastItemFullyShown;
        boolean firstItemFullyShown;
        if (this.touchPoint != null && getAdapter() != null) {
            PointF pointForX = this.touchPoint;
            if (pointForX != null) {
                touchX = pointForX.x;
            } else {
                touchX = -999.0f;
            }
            PointF pointForY = this.touchPoint;
            if (pointForY != null) {
                touchY = pointForY.y;
            } else {
                touchY = -999.0f;
            }
            View childUnder = findChildViewUnder(touchX, touchY);
            // Nothing happens unless the touch lies over a laid-out child, because that child's
            // height sets the size of the edge bands.
            if (childUnder != null && getChildLayoutPosition(childUnder) != -1) {
                int topEdge = getPaddingTop();
                // Without clipping, items may draw into the padding, so the whole height counts as
                // visible.
                if (!getClipToPadding()) {
                    topEdge = 0;
                }
                int bottomEdge = getHeight() - getPaddingBottom();
                if (!getClipToPadding()) {
                    bottomEdge = getHeight();
                }
                RecyclerView.Adapter adapter = getAdapter();
                Intrinsics.checkNotNull(adapter);
                // findViewHolderForLayoutPosition returns null for an item that is not laid out,
                // and that item then counts as not fully shown.
                RecyclerView.ViewHolder lastHolder = findViewHolderForLayoutPosition(adapter.getItemCount() - 1);
                RecyclerView.ViewHolder firstHolder = findViewHolderForLayoutPosition(0);
                View lastView = null;
                if (lastHolder != null) {
                    lastView = lastHolder.itemView;
                }
                // lastItemFullyShown is true only when the last item is laid out and its bottom
                // fits, meaning there is nothing more below.
                if (lastView == null || lastView.getBottom() > bottomEdge) {
                    lastItemFullyShown = false;
                } else {
                    lastItemFullyShown = true;
                }
                View firstView = null;
                if (firstHolder != null) {
                    firstView = firstHolder.itemView;
                }
                if (firstView == null || firstView.getTop() < topEdge) {
                    firstItemFullyShown = false;
                } else {
                    firstItemFullyShown = true;
                }
                // Each band is half the hovered child's height, using integer division. Example: a
                // height of 1000 and a 200-pixel child give bands below 100 and above 900. touchY
                // 950 with the last item cut off starts ScrollDirection.UP, touchY 50 with the
                // first item above topEdge starts DOWN, and anything else clears isScrolling.
                float lowerBandTop = (float) (getHeight() - (childUnder.getHeight() / 2));
                AutoScroller scroller = this.autoScroller;
                if (touchY > lowerBandTop && !lastItemFullyShown) {
                    scroller.startScroll(AutoScroller.ScrollDirection.UP);
                } else if (touchY < ((float) (childUnder.getHeight() / 2)) && !firstItemFullyShown) {
                    scroller.startScroll(AutoScroller.ScrollDirection.DOWN);
                } else {
                    scroller.isScrolling = false;
                }
            }
        }
    }

    @Override // com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView
    public final boolean isSwipeItemMenuEnabled(int position) {
        AudioItemAdapter audioItemAdapter;
        if (this.autoScrollEnabled) {
            return false;
        }
        RecyclerView.Adapter originAdapter = getOriginAdapter();
        if (originAdapter instanceof AudioItemAdapter) {
            audioItemAdapter = (AudioItemAdapter) originAdapter;
        } else {
            audioItemAdapter = null;
        }
        if (audioItemAdapter == null || !audioItemAdapter.isSelectionMode) {
            return true;
        }
        return false;
    }
}
