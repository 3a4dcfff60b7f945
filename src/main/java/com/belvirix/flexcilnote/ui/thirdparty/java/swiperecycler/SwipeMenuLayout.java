/*
 * Lays out a row's content within the layout's bounds and its menus just outside them, and moves
 * between them by scrolling the whole layout. dragBy follows a finger within the menu widths, and
 * settle then animates to fully open or closed through an OverScroller that computeScroll steps
 * each frame. Menu clicks go out as SwipeMenuBridge objects that carry the side, the item index
 * and this layout.
 */
package com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

/**
 * A list row with swipe menus: the row's own view fills the layout, the right menu lies past its
 * right edge and the left menu before its left edge; scrolling the layout sideways uncovers them
 * (scrollX > 0 shows the right menu, scrollX < 0 the left one).
 */
public class SwipeMenuLayout extends FrameLayout {
    /**
     * Duration in milliseconds of every open, close or settle animation.
     */
    private static final int DURATION = 200;

    private final OverScroller scroller;
    private View contentView;
    private LinearLayout leftMenuView;
    private LinearLayout rightMenuView;

    public SwipeMenuLayout(Context context) {
        super(context);
        this.scroller = new OverScroller(context);
    }

    public View getContentView() {
        return this.contentView;
    }

    public void setContentView(View view) {
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = view;
        addView(view, 0);
    }

    /**
     * Builds the menu views; a click on an item goes to the listener with its side and index.
     */
    public void setMenus(SwipeMenu leftMenu, SwipeMenu rightMenu, OnItemMenuClickListener listener, RecyclerViewPosition position) {
        // Old menu views are always removed first, so calling this again for a rebound row never
        // stacks menus.
        if (this.leftMenuView != null) {
            removeView(this.leftMenuView);
            this.leftMenuView = null;
        }
        if (this.rightMenuView != null) {
            removeView(this.rightMenuView);
            this.rightMenuView = null;
        }
        // A null or empty menu gets no view; the has-methods then report that side as absent and
        // its width counts as 0.
        if (leftMenu != null && leftMenu.hasMenuItems()) {
            this.leftMenuView = buildMenu(leftMenu, listener, position);
            addView(this.leftMenuView);
        }
        if (rightMenu != null && rightMenu.hasMenuItems()) {
            this.rightMenuView = buildMenu(rightMenu, listener, position);
            addView(this.rightMenuView);
        }
        scrollTo(0, 0);
    }

    /** Where the row is in its adapter when a menu item is clicked. */
    public interface RecyclerViewPosition {
        int getAdapterPosition();
    }

    private LinearLayout buildMenu(SwipeMenu menu, OnItemMenuClickListener listener, RecyclerViewPosition position) {
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            View itemView;
            // An image-only item becomes an ImageView; anything with text becomes a TextView, with
            // any image drawn above the text.
            if (item.getImage() != null && item.getText() == null) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(item.getImage());
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                itemView = imageView;
            } else {
                TextView textView = new TextView(getContext());
                textView.setText(item.getText());
                textView.setTextColor(item.getTextColor());
                textView.setTextSize(item.getTextSize());
                textView.setGravity(Gravity.CENTER);
                if (item.getImage() != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, item.getImage(), null, null);
                }
                itemView = textView;
            }
            itemView.setBackgroundColor(item.getBackgroundColor());
            // Index and direction are captured per item, while the adapter position is only asked
            // for on click, so it follows the row if it has moved since binding.
            final int itemIndex = index;
            final int direction = menu.getDirection();
            itemView.setOnClickListener(view -> {
                if (listener != null && position != null) {
                    listener.onItemClick(new SwipeMenuBridge(this, direction, itemIndex), position.getAdapterPosition());
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
            index++;
        }
        return menuView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.contentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The content decides the row height; the menus are then measured to exactly that height
        // with unbounded width, so each is as wide as its items need.
        measureChild(this.contentView, widthMeasureSpec, heightMeasureSpec);
        // With an unspecified width spec, the row takes the content's measured width instead of
        // the spec size.
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? this.contentView.getMeasuredWidth() : View.MeasureSpec.getSize(widthMeasureSpec);
        int height = this.contentView.getMeasuredHeight();
        int menuHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        int menuWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (this.leftMenuView != null) {
            this.leftMenuView.measure(menuWidthSpec, menuHeightSpec);
        }
        if (this.rightMenuView != null) {
            this.rightMenuView.measure(menuWidthSpec, menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (this.contentView != null) {
            this.contentView.layout(0, 0, width, height);
        }
        if (this.leftMenuView != null) {
            // The left menu ends at x 0: a 120 px menu spans -120 to 0 and is fully shown at
            // scrollX -120.
            this.leftMenuView.layout(-this.leftMenuView.getMeasuredWidth(), 0, 0, height);
        }
        if (this.rightMenuView != null) {
            // The right menu starts at the right edge: with a 400 px row and a 150 px menu it
            // spans 400 to 550 and is fully shown at scrollX 150.
            this.rightMenuView.layout(width, 0, width + this.rightMenuView.getMeasuredWidth(), height);
        }
    }

    public int getLeftMenuWidth() {
        return this.leftMenuView != null ? this.leftMenuView.getMeasuredWidth() : 0;
    }

    public int getRightMenuWidth() {
        return this.rightMenuView != null ? this.rightMenuView.getMeasuredWidth() : 0;
    }

    public boolean hasLeftMenu() {
        return this.leftMenuView != null;
    }

    public boolean hasRightMenu() {
        return this.rightMenuView != null;
    }

    /** Moves the row by dx pixels, within the widths of its menus. */
    public void dragBy(int dx) {
        int x = getScrollX() + dx;
        // Clamped so the row never passes an open menu: with a 120 px left and a 150 px right
        // menu, scrollX stays within -120 to 150, and a side with no menu allows 0.
        x = Math.max(-getLeftMenuWidth(), Math.min(getRightMenuWidth(), x));
        scrollTo(x, 0);
    }

    /** After a drag: opens the menu more than half uncovered, closes it otherwise. */
    public void settle() {
        int x = getScrollX();
        // Half the width uses integer division: with a 150 px right menu, scrollX 76 opens it and
        // 75 closes it.
        if (x > 0 && x > getRightMenuWidth() / 2) {
            smoothOpenRightMenu();
        } else if (x < 0 && -x > getLeftMenuWidth() / 2) {
            smoothOpenLeftMenu();
        } else {
            smoothCloseMenu();
        }
    }

    private void smoothScrollTo(int x) {
        // startScroll takes a delta, so the distance is the target minus the current position;
        // moving from 40 to 150 gives a delta of 110.
        this.scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        // Asks for the next frame, whose draw calls computeScroll; computeScroll keeps asking
        // until the scroller finishes.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    public void smoothOpenRightMenu() {
        smoothScrollTo(getRightMenuWidth());
    }

    public void smoothOpenLeftMenu() {
        smoothScrollTo(-getLeftMenuWidth());
    }

    public void smoothCloseMenu() {
        this.scroller.forceFinished(true);
        smoothScrollTo(0);
        // A closed row needs no animation frame to count as closed.
        if (getScrollX() == 0) {
            this.scroller.forceFinished(true);
        }
    }

    public boolean isMenuOpen() {
        // Counts as open while any part of a menu shows, including partway through an animation.
        return getScrollX() != 0;
    }

    public boolean isCompleteCloseRight() {
        // True when no right menu is visible and no animation is running, so a row showing its
        // left menu also counts as closed on the right.
        return getScrollX() <= 0 && this.scroller.isFinished();
    }

    public boolean isCompleteCloseLeft() {
        return getScrollX() >= 0 && this.scroller.isFinished();
    }
}
