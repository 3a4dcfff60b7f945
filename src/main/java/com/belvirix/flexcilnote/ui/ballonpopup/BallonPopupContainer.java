/*
 * Keeps one balloon on screen at a time, placed beside an anchor rectangle and kept inside this
 * full-screen layer. The show overloads and showAtPosition work out a top-left point, and place
 * moves the caller's content into a lazily made BallonContentLayout, clamps the point into the
 * allowed area, and makes the layer visible. hide detaches content and holder but keeps the holder
 * for reuse. The content closes its balloon through handleEvent, and touches that reach the layer
 * close the balloon.
 */
package com.belvirix.flexcilnote.ui.ballonpopup;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Size;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import popup.ViewClickListener;

/**
 * Full-screen layer that shows one balloon popup at a time next to an anchor rectangle (in this
 * layer's coordinates). A touch outside the balloon closes it. The content sits in a
 * BallonContentLayout whose controller this layer is, so the content can close its balloon.
 */
public final class BallonPopupContainer extends FrameLayout implements ViewClickListener {

    /** Which side of the anchor the balloon's arrow points to. */
    public enum Anchor { TOP, BOTTOM }

    /** Which side of the anchor the balloon is placed on. */
    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    /**
     * Always this layer itself.
     */
    public final View anchorView;
    /**
     * The layout on show, or null when the balloon is hidden; place compares against it to avoid
     * moving the same layout again.
     */
    public ViewGroup content;
    /**
     * Made once by place, then detached and reattached on each hide and show.
     */
    public BallonContentLayout contentHolder;
    /**
     * Smallest gap kept between the balloon and the left and right edges.
     */
    public float minScreenMarginHorz;
    /**
     * Height kept free at the bottom, used both when choosing a side and when clamping.
     */
    public int navbarSize;

    public BallonPopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        anchorView = this;
        // Hidden until a show call makes it visible.
        setVisibility(View.GONE);
    }

    public final void setMinScreenMarginHorz(float margin) {
        minScreenMarginHorz = margin;
    }

    public final void setNavbarSize(int size) {
        navbarSize = size;
    }

    /**
     * Inflates a balloon's content, sized at most to maxSize; the balloon shows it on show().
     */
    public final ViewGroup createLayout(int layoutResId, Size maxSize) {
        // Inflated with this layer as parent for its layout params but not attached, since place
        // attaches it inside the holder.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        if (!(view instanceof ViewGroup)) {
            // Callers get null when the layout's root is not a ViewGroup.
            return null;
        }
        return (ViewGroup) view;
    }

    /** Shows content below the anchor, or above it when there is no room below. */
    public final void show(Rect anchor, ViewGroup layout, SizeF size, boolean animate) {
        // Example: height 1000, anchor bottom 700 and navbar 100 leave 200 below; a 300-high
        // balloon goes above when anchor top is at least 300, and below (then clamped) when it is
        // not.
        float below = getHeight() - anchor.bottom - navbarSize;
        show(anchor, layout, size, below >= size.getHeight() || anchor.top < size.getHeight() ? Anchor.TOP : Anchor.BOTTOM, animate);
    }

    /** Shows content below (arrow at its TOP) or above (arrow at its BOTTOM) the anchor. */
    public final void show(Rect anchor, ViewGroup layout, SizeF size, Anchor arrow, boolean animate) {
        // Centred on the anchor horizontally; place clamps it afterwards.
        float x = anchor.centerX() - size.getWidth() / 2f;
        float y = arrow == Anchor.TOP ? anchor.bottom : anchor.top - size.getHeight();
        place(layout, size, x, y);
    }

    /** Shows content on one side of the anchor. */
    public final void showAtPosition(Rect anchor, ViewGroup layout, SizeF size, Position position, boolean animate) {
        float x;
        float y;
        switch (position) {
            case LEFT:
                x = anchor.left - size.getWidth();
                y = anchor.centerY() - size.getHeight() / 2f;
                break;
            case RIGHT:
                x = anchor.right;
                y = anchor.centerY() - size.getHeight() / 2f;
                break;
            case TOP:
                x = anchor.centerX() - size.getWidth() / 2f;
                y = anchor.top - size.getHeight();
                break;
            default:
                x = anchor.centerX() - size.getWidth() / 2f;
                y = anchor.bottom;
                break;
        }
        place(layout, size, x, y);
    }

    private void place(ViewGroup layout, SizeF size, float x, float y) {
        BallonContentLayout holder = contentHolder;
        if (holder == null) {
            holder = new BallonContentLayout(getContext(), null);
            holder.setBallonContainerController(this);
            contentHolder = holder;
        }
        // A view can have only one parent, so a new layout is first taken from its old one;
        // showing the same layout again keeps it where it is.
        if (content != layout) {
            if (layout.getParent() instanceof ViewGroup) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            holder.setContentLayout(layout);
        }
        content = layout;
        // Example: width 1080, balloon 400 and margin 20 give maxX 660, so x -50 becomes 20 and x
        // 700 becomes 660; a balloon wider than the space stays at the left margin.
        float maxX = Math.max(minScreenMarginHorz, getWidth() - size.getWidth() - minScreenMarginHorz);
        // The bottom edge stops above the navbar, and the top edge stops at 0.
        float maxY = Math.max(0f, getHeight() - size.getHeight() - navbarSize);
        LayoutParams params = new LayoutParams((int) size.getWidth(), (int) size.getHeight());
        // The holder is added on the first show after a hide; otherwise only its size changes.
        if (holder.getParent() == null) {
            addView(holder, params);
        } else {
            holder.setLayoutParams(params);
        }
        holder.setX(Math.max(minScreenMarginHorz, Math.min(maxX, x)));
        holder.setY(Math.max(0f, Math.min(maxY, y)));
        setVisibility(View.VISIBLE);
        // Keeps the layer above siblings that were added after it.
        bringToFront();
    }

    public final void dismiss() {
        hide();
    }

    public final void hide() {
        hide(false, null);
    }

    /** Closes the balloon; the end action, if any, runs afterwards. */
    public final void hide(boolean animate, Runnable endAction) {
        // contentHolder is always set when content is, since place sets both; the holder itself is
        // kept for the next show.
        if (content != null) {
            contentHolder.removeView(content);
            contentHolder.contentLayout = null;
            removeView(contentHolder);
            content = null;
        }
        setVisibility(View.GONE);
        // The end action runs even when no balloon was showing.
        if (endAction != null) {
            endAction.run();
        }
    }

    /** The content asked its balloon to close (BallonContentLayout.forwardEvent). */
    @Override
    public void handleEvent(Runnable endAction) {
        hide(true, endAction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child took reach this method, so a down outside the balloon closes
        // it.
        if (getVisibility() == View.VISIBLE && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hide();
            return true;
        }
        // The rest of the touch that closed the balloon (its moves and lift) is this layer's too: it
        // reaches nothing below, such as the editor's end of text editing (MiveViaActivity.onTouchEvent).
        return true;
    }
}
