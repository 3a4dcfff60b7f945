/*
 * Full-screen host for modal popups. showContent stores the content size, positions the wrapper,
 * installs the content in ModalContentLayout, and gives the content a ModalController whose
 * dismiss fades this container out. Showing and hiding fade alpha over 200 ms, and hiding ends in
 * GONE. Position is recomputed on every layout pass, so the content stays centered as the
 * container resizes. The container swallows all touches so nothing behind the popup reacts.
 */
package com.belvirix.flexcilnote.ui.modalpopup;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.belvirix.flexcilnote.dmc.R;

import app.modal.ModalPopupContents;

import app.callbacks.ModalController;

public final class ModalPopupContainerLayout extends FrameLayout {
    public ModalContentLayout contentWrapper;
    /**
     * Used in pixels by setX/setY. It stays 300x300 until showContent supplies a size.
     */
    public SizeF contentSize = new SizeF(300.0f, 300.0f);

    public ModalPopupContainerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final ViewGroup inflateContent(int layoutResId) {
        // Inflated against the wrapper for layout params but not attached, so showContent can add
        // it through setContentLayout.
        View contentView = LayoutInflater.from(getContext()).inflate(layoutResId, this.contentWrapper, false);
        ViewGroup group = contentView instanceof ViewGroup ? (ViewGroup) contentView : null;
        if (group == null) {
            // Returns null when the inflated root is not a ViewGroup.
            return null;
        }
        return group;
    }

    // Centers the content; falls back to the view height when the visible area is too short.
    public final void updatePosition() {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int height = rect.height();
        // For example, a visible height of 250 with content 300 tall falls back to the full view
        // height.
        if (height < this.contentSize.getHeight()) {
            height = getHeight();
        }
        View view = this.contentWrapper;
        if (view != null) {
            // For example, a width of 1000 with content 300 wide places the wrapper at x = 350.
            view.setX((getWidth() - this.contentSize.getWidth()) / 2.0f);
        }
        View view2 = this.contentWrapper;
        if (view2 != null) {
            view2.setY((height - this.contentSize.getHeight()) / 2.0f);
        }
    }

    public final void animateVisibility(boolean visible) {
        if (visible) {
            setAlpha(0.0f);
            setVisibility(View.VISIBLE);
            // Starting from alpha 0 makes the fade-in always begin from transparent, and the end
            // action pins the final alpha at 1.
            animate().alpha(1.0f).setDuration(200L).withEndAction(() -> setAlpha(1.0f)).setInterpolator(new AccelerateInterpolator()).start();
            return;
        }
        // GONE is set only once the fade ends, so the popup stays visible while it fades.
        animate().alpha(0.0f).setDuration(200L).withEndAction(() -> onHideAnimationEnd(this)).setInterpolator(new AccelerateInterpolator()).start();
    }

    private static void onHideAnimationEnd(ModalPopupContainerLayout layout) {
        layout.setVisibility(View.GONE);
    }

    public final void showContent(ViewGroup contentView, SizeF contentSize) {
        this.contentSize = contentSize;
        // Runs before the content is attached, so the wrapper is positioned using the new size.
        updatePosition();
        ModalContentLayout modalContentLayout = this.contentWrapper;
        if (modalContentLayout != null) {
            modalContentLayout.setContentLayout(contentView);
        }
        ((ModalPopupContents) contentView).setModalController(new ModalController() {
            @Override // app.callbacks.ModalController
            public final void dismiss() {
                ModalPopupContainerLayout.this.animateVisibility(false);
            }
        });
        animateVisibility(true);
    }

    public final float getContentBottom() {
        ModalContentLayout modalContentLayout = this.contentWrapper;
        if (modalContentLayout != null) {
            return modalContentLayout.getY() + this.contentSize.getHeight();
        }
        // Value returned when no wrapper was found.
        return 100.0f;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The direct cast throws if this id belongs to a view of another type. If the id is not
        // found, the field is null, which the other methods check for.
        this.contentWrapper = (ModalContentLayout) findViewById(R.id.id_modal_contents_wrapper);
    }

    @Override // android.widget.FrameLayout, android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-centers after every layout pass so size or visible-area changes are picked up.
        updatePosition();
    }
}
