/*
 * Wraps popover content inside a slide-up and closes it through the stored SlideUpHost.
 * onFinishInflate picks the content parent once. show only makes the view visible, while hide asks
 * the host to leave: animated when the host is a SlideUpContainerLayout, through closeSlideUp
 * otherwise.
 */
package com.belvirix.flexcilnote.ui.slideup.popoverstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.settings.ui.SlideUpHost;
import com.belvirix.flexcilnote.ui.slideup.AnimationEndCallback;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

import popup.ViewClickListener;

/**
 * A popover shown in the slide-up container (R.layout.slideup_popover_container): its first child,
 * or with none the popover itself, holds the content SlideUpContainerLayout.inflatePopover puts
 * in; hiding it closes the slide-up it belongs to.
 */
public final class PopoverContainer extends FrameLayout implements ViewClickListener {
    public static final int CLASS_INIT = 0;

    public ViewGroup contentLayout;
    public SlideUpHost slideUpHost;

    public PopoverContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // With no child, or a first child that is not a ViewGroup, the popover itself holds the
        // content, so contentLayout is set after inflation.
        contentLayout = child instanceof ViewGroup ? (ViewGroup) child : this;
    }

    public final void setSlideUpActionController(SlideUpHost host) {
        this.slideUpHost = host;
    }

    /** The popover takes the whole slide-up area instead of its own height. */
    public final void fillContainer() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet added has no params, so new ones are made; otherwise the existing ones
        // are changed in place, and setLayoutParams requests a new layout either way.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);
    }

    public final void show() {
        setVisibility(View.VISIBLE);
    }

    public final void hide(AnimationEndCallback callback) {
        SlideUpHost host = this.slideUpHost;
        // Only this branch passes the callback on; after closeSlideUp, or with no host, it is
        // never called.
        if (host instanceof SlideUpContainerLayout) {
            ((SlideUpContainerLayout) host).animateOut(callback);
        } else if (host != null) {
            host.closeSlideUp();
        }
    }

    /**
     * The content asked to close (PenEditingLayout after Add or Delete): hidden as a tap on the
     * popover hides it, and the slide-up tells its listener once it has left.
     */
    @Override
    public final void handleEvent(Runnable endAction) {
        // No callback is passed, so endAction runs as soon as hide returns, before any exit
        // animation ends.
        hide(null);
        if (endAction != null) {
            endAction.run();
        }
    }
}
