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

/**
 * Swipe-menu list of audio items that scrolls by itself while an item is dragged near its top or
 * bottom edge.
 */
public final class AudioItemRecyclerView extends SwipeRecyclerView implements AutoScroller.AutoScrollListener {
    public static final int DEFAULT_VALUE = 0;
    public final AutoScroller autoScroller;
    public boolean autoScrollEnabled;
    /**
     * -1 means no drag is in progress.
     */
    public int dragPosition = -1;
    public BlurDragShadowBuilder dragShadowBuilder;
    public AudioItemDropInfo dropInfo;
    public PointF touchPoint;

    public AudioItemRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.autoScroller = new AutoScroller(getContext(), this);
    }

    /**
     * Only GridLayoutManager is handled; with any other layout manager nothing is cleared.
     */
    public final void clearChildBackgrounds() {
        LinearLayoutManager linearLayoutManager;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            linearLayoutManager = (GridLayoutManager) layoutManager;
        } else {
            linearLayoutManager = null;
        }
        if (linearLayoutManager != null) {
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // Both ends are inclusive; with no visible items the first position is greater and the
            // loop is skipped.
            if (findFirstVisibleItemPosition <= findLastVisibleItemPosition) {
                while (true) {
                    View findViewByPosition = linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition);
                    if (findViewByPosition != null) {
                        findViewByPosition.setBackgroundResource(0);
                    }
                    if (findFirstVisibleItemPosition != findLastVisibleItemPosition) {
                        findFirstVisibleItemPosition++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public final void closeOpenedMenu(String str) {
        if (isSwipeItemMenuEnabled() && this.mOldSwipedLayout != null) {
            this.mOldSwipedLayout.smoothCloseMenu();
        }
    }

    @Override // com.belvirix.flexcilnote.ui.java.AutoScroller.AutoScrollListener
    public final void onDragScroll(int i10, int i11) {
        if (this.autoScrollEnabled) {
            scrollBy(i10, i11);
            // Checked again after each step, so scrolling halts once an edge item is fully shown
            // or the touch leaves the edge band.
            updateAutoScroll();
            return;
        }
        this.autoScroller.isScrolling = false;
    }

    @Override // com.belvirix.flexcilnote.ui.java.AutoScroller.AutoScrollListener
    public final void onDragStopped() {
    }

    public final void updateAutoScroll() {
        float f10;
        float f11;
        boolean z;
        boolean z10;
        if (this.touchPoint != null && getAdapter() != null) {
            PointF pointF = this.touchPoint;
            if (pointF != null) {
                f10 = pointF.x;
            } else {
                f10 = -999.0f;
            }
            PointF pointF2 = this.touchPoint;
            if (pointF2 != null) {
                f11 = pointF2.y;
            } else {
                f11 = -999.0f;
            }
            View findChildViewUnder = findChildViewUnder(f10, f11);
            // No scrolling unless the touch point is over an item with a laid-out position.
            if (findChildViewUnder != null && getChildLayoutPosition(findChildViewUnder) != -1) {
                int paddingTop = getPaddingTop();
                // Without clipToPadding the list edges, not the padded edges, decide whether the
                // first and last items are fully shown.
                if (!getClipToPadding()) {
                    paddingTop = 0;
                }
                int height = getHeight() - getPaddingBottom();
                if (!getClipToPadding()) {
                    height = getHeight();
                }
                RecyclerView.Adapter adapter = getAdapter();
                Intrinsics.checkNotNull(adapter);
                RecyclerView.ViewHolder findViewHolderForLayoutPosition = findViewHolderForLayoutPosition(adapter.getItemCount() - 1);
                RecyclerView.ViewHolder findViewHolderForLayoutPosition2 = findViewHolderForLayoutPosition(0);
                View view = null;
                if (findViewHolderForLayoutPosition != null) {
                    view = findViewHolderForLayoutPosition.itemView;
                }
                // z is true only when the last item is laid out and its bottom fits, meaning there
                // is nothing more below.
                if (view == null || view.getBottom() > height) {
                    z = false;
                } else {
                    z = true;
                }
                View view2 = null;
                if (findViewHolderForLayoutPosition2 != null) {
                    view2 = findViewHolderForLayoutPosition2.itemView;
                }
                if (view2 == null || view2.getTop() < paddingTop) {
                    z10 = false;
                } else {
                    z10 = true;
                }
                // The edge band is half an item tall: with a 600 px list and a 100 px item,
                // touches below y=550 or above y=50 start scrolling.
                float height2 = (float) (getHeight() - (findChildViewUnder.getHeight() / 2));
                AutoScroller autoScroller2 = this.autoScroller;
                if (f11 > height2 && !z) {
                    autoScroller2.startScroll(AutoScroller.ScrollDirection.UP);
                } else if (f11 < ((float) (findChildViewUnder.getHeight() / 2)) && !z10) {
                    autoScroller2.startScroll(AutoScroller.ScrollDirection.DOWN);
                } else {
                    autoScroller2.isScrolling = false;
                }
            }
        }
    }

    @Override // com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeRecyclerView
    public final boolean isSwipeItemMenuEnabled(int i10) {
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
