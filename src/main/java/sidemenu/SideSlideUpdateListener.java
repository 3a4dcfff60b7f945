/*
 * On each animation frame the animator's current float value becomes the search container's x
 * position, so the animator must run over Float values.
 */
package sidemenu;

import android.animation.ValueAnimator;
import android.view.View;

import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout;

/**
 * Moves the side container's search panel along with the slide-in animation (kind 0).
 */
public final class SideSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final SideContainerLayout layout;

    public SideSlideUpdateListener(int kind, SideContainerLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View searchView = this.layout.searchContainer;
        // The search container can be absent; frames then change nothing.
        if (searchView != null) {
            // getAnimatedValue is cast to Float, so an animator built with int values would throw
            // ClassCastException here.
            searchView.setX(((Float) animation.getAnimatedValue()).floatValue());
        }
    }
}
