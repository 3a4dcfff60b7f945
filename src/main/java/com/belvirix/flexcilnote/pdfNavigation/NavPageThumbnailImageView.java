/*
 * Turns raw touches on a navigation page thumbnail into gestures. onTouchEvent feeds every event
 * to a GestureDetector that calls back into this view. Long presses and single taps go to the
 * NavTouchActionListener set through setNavTouchActionListener. Flings and scrolls are not
 * consumed.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belvirix.flexcilnote.miveVia.belradex.navgations.AnnotatedThumbnailImageView;

import app.braronor.NavTouchActionListener;

public final class NavPageThumbnailImageView extends AnnotatedThumbnailImageView implements GestureDetector.OnGestureListener {
    public final GestureDetector gestureDetector;
    public NavTouchActionListener touchActionListener;

    public NavPageThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(getContext(), this);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true claims the down event, so the view keeps receiving the rest of the
        // gesture and long press and tap detection can complete.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        NavTouchActionListener navTouchActionListener = this.touchActionListener;
        if (navTouchActionListener != null) {
            navTouchActionListener.onLongPress(this);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        NavTouchActionListener navTouchActionListener = this.touchActionListener;
        // Without a listener, the tap is reported as unhandled.
        return navTouchActionListener != null ? navTouchActionListener.onSingleTapUp() : false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The detector's result becomes the view's result; a null event is left unhandled.
        return this.gestureDetector.onTouchEvent(event);
    }

    public final void setNavTouchActionListener(NavTouchActionListener listener) {
        this.touchActionListener = listener;
    }
}
