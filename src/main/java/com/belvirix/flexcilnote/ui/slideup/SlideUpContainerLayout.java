/*
 * A full-screen panel that slides one content view in from the bottom or from the right, asks its
 * status listener to dim what lies behind, and can hold a second panel of the same type nested
 * inside it. A caller first gets a view group from findContainer, which inflates the inner panel
 * on first use and then inflates the requested layout there. The caller then passes that group to
 * showContent, which mounts it with setContentView and animates the inner panel in.
 * isInnerSlideShown records which way the panel came in, so animateOut, closeSlideUp,
 * setDimmed(true) and the back key all leave the same way. Back presses and dismissAll reach the
 * inner panels before this one.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import app.constants.LayoutMetrics;
import app.settings.ui.BackPressConsumer;
import app.settings.ui.DimmedBackgroundController;
import app.settings.ui.SlideUpHost;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.popoverstyle.PopoverContainer;

import java.lang.ref.WeakReference;
import androidx.appcompat.app.AppCompatActivity;

public final class SlideUpContainerLayout extends FrameLayout implements SlideUpHost {
    public static final int DEFAULT_VALUE = 0;

    public SlideUpContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set in onFinishInflate; it stays null if the layout lacks the id or the view has another
     * type, so its uses here check for null.
     */
    public SlideUpContentContainer contentContainer;
    public SlideUpInnerSlideContainer innerSlideContainer;
    public View contentStatusbarArea;
    public View defaultToolbarStatusbarArea;
    /**
     * Asked to show or hide the dimmed background at each animation. On the inner panel it is
     * cleared each time inflateContentGroup runs.
     */
    public DimmedBackgroundController slideUpUIStatusListener;
    public BackPressConsumer interceptBackPressListener;
    public AppCompatActivity ownerActivity;
    /**
     * True after showContent brings a panel in horizontally, false after showInnerContent.
     * animateOut reads it to pick the exit direction.
     */
    public boolean isInnerSlideShown;
    /**
     * Created on the first findContainer call and reused after that.
     */
    public SlideUpContainerLayout innerSlideupLayout;

    /**
     * Leaves in the direction the panel entered, with no end callback.
     */
    @Override public final void closeSlideUp() { animateOut(null); }

    @Override
    public SlideUpContainerLayout getInnerSlideupLayout() {
        return this.innerSlideupLayout;
    }

    public final AppCompatActivity getOwnerActivity() {
        return this.ownerActivity;
    }

    public final void setOwnerActivity(AppCompatActivity ownerActivity) {
        this.ownerActivity = ownerActivity;
    }

    /**
     * Returns null when there is no inner slide container. The requested layout is inflated on the
     * inner panel, not on this one.
     */
    @Override public final ViewGroup findContainer(int resId) {
        SlideUpInnerSlideContainer innerContainer = this.innerSlideContainer;
        if (innerContainer == null) return null;

        if (this.innerSlideupLayout == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // attachToRoot is false because the inner slide container adds the view itself in
            // setInnerSlideUpContainerLayout.
            View inflatedView = inflater.inflate(R.layout.slideup_container_layout, this, false);
            // If the inflated root is not this class, the field stays null and the next call
            // inflates again.
            this.innerSlideupLayout = ((inflatedView instanceof SlideUpContainerLayout) ? (SlideUpContainerLayout) inflatedView : null);
            SlideUpContainerLayout containerLayout = this.innerSlideupLayout;
            if (containerLayout != null) {
                SlideUpInnerSlideContainer container2 = this.innerSlideContainer;
                if (container2 != null) {
                    container2.setInnerSlideUpContainerLayout(containerLayout);
                }
            }
        }
        final SlideUpContainerLayout containerLayout2 = this.innerSlideupLayout;
        if (containerLayout2 != null) {
            // Calling this on the inner panel clears that panel's status and back-press listeners,
            // not this panel's.
            return containerLayout2.inflateContentGroup(resId);
        }
        return null;
    }

    @Override public final void showContent(ViewGroup content, boolean showSaveCancel, boolean horizontal) {
        // The height stays 0 when the spacer view or its layout params are missing. The inner
        // panel gets the same value so its spacers line up with this panel's.
        int statusbarHeight = 0;
        {
            View view = contentStatusbarArea;
            ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
            if (layoutParams != null)
                statusbarHeight = layoutParams.height;
        }
        // The host of the inner panel is made visible before the inner panel starts its entry
        // animation.
        if(innerSlideContainer != null) innerSlideContainer.setVisibility(View.VISIBLE);
        if (horizontal) {
            final SlideUpContainerLayout container2 = this.innerSlideupLayout;
            if (container2 != null) {
                container2.setContentView(content, statusbarHeight, showSaveCancel);
                // Set after mounting so the inner panel's animateOut later slides it back out to
                // the right.
                container2.isInnerSlideShown = true;
                container2.animateHorizontal(true, null);
            }
        } else {
            final SlideUpContainerLayout container2 = this.innerSlideupLayout;
            if (container2 != null) {
                // showInnerContent clears the flag and slides up from the bottom.
                container2.showInnerContent(content, statusbarHeight, showSaveCancel);
            }
        }
    }

    /**
     * true animates the panel out. false hides the dimming, removes the panel at once with no
     * animation, and then reports that the slide-up resumed.
     */
    @Override public final void setDimmed(boolean dimmed) {
        if (dimmed) {
            animateOut(null);
        } else {
            final DimmedBackgroundController listener = this.slideUpUIStatusListener;
            if (listener != null) {
                listener.hideDimmedBackground();
            }
            this.setVisibility(GONE);
            final DimmedBackgroundController listener2 = this.slideUpUIStatusListener;
            if (listener2 != null) {
                listener2.onSlideUpResumed();
            }
        }
    }

    /**
     * Recursive, innermost panel first, so each nested panel starts its own exit before its parent
     * does.
     */
    public final void dismissAll() {
        final SlideUpContainerLayout container = this.innerSlideupLayout;
        if (container != null) {
            container.dismissAll();
        }
        this.setDimmed(true);
    }

    /**
     * Example: after showContent(content, true, true), isInnerSlideShown is true on the inner
     * panel, so this slides it out to the right in 250 ms.
     */
    public final void animateOut(AnimationEndCallback callback) {
        if(isInnerSlideShown) {
            animateHorizontal(false, callback);
        } else {
            animateVertical(false, callback);
        }
    }

    /**
     * Returns false only while this panel is not visible; otherwise the press is always consumed.
     */
    public final boolean handleBackPress() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        final SlideUpContainerLayout container = this.innerSlideupLayout;
        // A visible inner panel handles the press first, so only the front-most panel closes.
        if (container != null && container.handleBackPress()) {
            return true;
        }

        final BackPressConsumer listener = this.interceptBackPressListener;
        // The intercept listener can claim the press. The panel then stays open and no close event
        // is sent.
        if (listener != null && listener.onBackPressed()) {
            return true;
        }

        final DimmedBackgroundController statusListener = slideUpUIStatusListener;
        if (statusListener != null) {
            // The close is reported before the exit animation starts.
            statusListener.onSlideUpClosed();
        }
        animateOut(null);
        return true;
    }

    public final WeakReference<ViewGroup> getCurrentContentViewGroup() {
        SlideUpContentContainer container = this.contentContainer;
        // Null only when there is no content container; otherwise the reference may still point to
        // null if nothing is mounted.
        return (container != null) ? container.getContentViewGroup() : null;
    }

    public final void setContentContainerBackgroundResource(int resId) {
        if (contentContainer != null) contentContainer.setBackgroundResource(resId);
    }

    public final void setOnInterceptBackPressListener(BackPressConsumer listener) { interceptBackPressListener = listener; }
    public final void setSlideUpUIStatusListener(DimmedBackgroundController listener) { slideUpUIStatusListener = listener; }

    /**
     * Pairs a popover with the content inflated into it; contentGroup is null when the popover has
     * no content layout or the layout root is not a ViewGroup.
     */
    public static final class PopoverHolder {
        public final PopoverContainer container;
        public final ViewGroup contentGroup;

        public PopoverHolder(PopoverContainer container, ViewGroup contentGroup) {
            this.container = container;
            this.contentGroup = contentGroup;
        }
    }

    /**
     * Clears both listeners so handlers from earlier content do not carry over. The layout takes
     * its layout params from the content container but is not attached; setContentView adds it.
     * Returns null when the root is not a ViewGroup.
     */
    public final ViewGroup inflateContentGroup(int layoutResId) {
        ViewGroup contentGroup = null;
        this.slideUpUIStatusListener = null;
        this.interceptBackPressListener = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inflatedView = inflater.inflate(layoutResId, this.contentContainer, false);
        ViewGroup contentView = inflatedView instanceof ViewGroup ? (ViewGroup) inflatedView : null;
        if (contentView == null) return null;
        contentGroup = contentView;
        return contentGroup;
    }

    /**
     * Only the back-press listener is cleared; the status listener is kept. The popover is
     * returned unattached, while the content is added inside the popover's own content layout.
     */
    public final PopoverHolder inflatePopover(int layoutResId) {
        ViewGroup contentGroup = null;
        this.interceptBackPressListener = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inflatedView = inflater.inflate(R.layout.slideup_popover_container, this.contentContainer, false);
        PopoverContainer popover = inflatedView instanceof PopoverContainer ? (PopoverContainer) inflatedView : null;
        if (popover == null) return null;
        ViewGroup popoverContent = popover.contentLayout;
        if (popoverContent != null) {
            View contentView = LayoutInflater.from(popover.getContext()).inflate(layoutResId, popoverContent, false);
            ViewGroup contentViewGroup = contentView instanceof ViewGroup ? (ViewGroup) contentView : null;
            if (contentViewGroup != null) {
                popoverContent.addView(contentViewGroup);
                contentGroup = contentViewGroup;
            }
        }
        // The popover receives this panel as its action controller.
        popover.setSlideUpActionController(this);
        return new PopoverHolder(popover, contentGroup);
    }

    /**
     * Mounts content as the only view in the content layout, sizes both status bar spacers and
     * shows or hides the close and done buttons. It then installs listeners that turn dismiss and
     * done into exit animations.
     */
    public final void setContentView(ViewGroup content, int statusbarHeight, boolean showSaveCancel) {
        View view = contentStatusbarArea;
        ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
        // Only the layout params are changed here.
        if(layoutParams != null) layoutParams.height = statusbarHeight;

        View view2 = defaultToolbarStatusbarArea;
        layoutParams = view2 != null ? view2.getLayoutParams() : null;
        if(layoutParams != null) layoutParams.height = statusbarHeight;

        final SlideUpContentContainer container = this.contentContainer;
        if (container != null) {
            // The previous content is removed before the new one is added, so the content layout
            // holds one content view at a time.
            final ViewGroup previousContent = container.contentGroup;
            if (previousContent != null) {
                final ViewGroup contentLayout = container.contentLayout;
                if (contentLayout != null) contentLayout.removeView(previousContent);
            }
            container.contentGroup = content;
            final ViewGroup contentLayout = container.contentLayout;
            if (contentLayout != null) contentLayout.addView(content);

            if (showSaveCancel) {
                if(container.closeButton != null) container.closeButton.setVisibility(View.VISIBLE);
                if(container.doneButton != null) container.doneButton.setVisibility(View.VISIBLE);
            } else {
                if(container.closeButton != null) container.closeButton.setVisibility(View.GONE);
                if(container.doneButton != null) container.doneButton.setVisibility(View.GONE);
            }
        }

        // The content takes part only through the interfaces it implements. The adapter is
        // installed even when there is no prerequisite listener, and in that case Done always
        // closes the panel.
        final SlideUpContentContainer.PrerequisiteListener contentPrerequisiteListener = (content instanceof SlideUpContentContainer.PrerequisiteListener) ? (SlideUpContentContainer.PrerequisiteListener) content : null;
        if(contentContainer != null) contentContainer.setPrerequisiteListener(new PrerequisiteAdapter(contentPrerequisiteListener));
        final SlideUpContentContainer.ContentListener contentListener = (content instanceof SlideUpContentContainer.ContentListener) ? (SlideUpContentContainer.ContentListener) content : null;
        if(contentContainer != null) contentContainer.setListener(new SlideUpContentContainer.ContentListener() {
            @Override
            public void onDismiss() {
                // The exit starts before the content hears about the dismiss.
                SlideUpContainerLayout.this.animateOut(null);
                if (contentListener != null) contentListener.onDismiss();
            }
            @Override
            public void onDone() {
                final SlideUpContainerLayout container = SlideUpContainerLayout.this;
                SlideUpContentContainer.PrerequisiteListener prerequisiteListener = null;
                // After setContentView this is always the PrerequisiteAdapter, so a canClose of
                // false from the content stops Done and keeps the panel open.
                if(container.contentContainer != null) prerequisiteListener = container.contentContainer.getContentPrerequisiteListener();
                if (prerequisiteListener != null && container.contentContainer != null) {
                    final SlideUpContentContainer.PrerequisiteListener contentPrerequisiteListener = container.contentContainer.getContentPrerequisiteListener();
                    if (contentPrerequisiteListener != null && !contentPrerequisiteListener.canClose()) return;
                }
                // The content listener goes to the exit animation's end action inside the callback
                // instead of being called here.
                final AnimationEndCallback callback = new AnimationEndCallback(container, contentListener);
                container.animateOut(callback);
            }
        });
    }

    public final void showInnerContent(ViewGroup content, int statusbarHeight, boolean showSaveCancel) {
        setContentView(content, statusbarHeight, showSaveCancel);
        // Cleared so a later animateOut leaves downward.
        isInnerSlideShown = false;
        animateVertical(true, null);
    }

    /**
     * Enters from the right edge of the screen view over 300 ms and leaves to this layout's own
     * width over 250 ms. Y is reset to 0 so that a left-over vertical offset does not show.
     * The callback is given only to the exit end action.
     */
    public final void animateHorizontal(boolean show, AnimationEndCallback callback) {
        if (show) {
            final DimmedBackgroundController listener = slideUpUIStatusListener;
            if (listener != null) listener.showDimmedBackground();

            // The entry starts from the screen width in LayoutMetrics, so the panel begins fully
            // off screen on the right.
            if(contentContainer != null) contentContainer.setX(LayoutMetrics.screenSize.getWidth());
            if(contentContainer != null) contentContainer.setY(0F);
            // The panel is made visible after it is placed off screen, so it does not appear
            // briefly at its old position.
            setVisibility(View.VISIBLE);

            ViewPropertyAnimator animator = (contentContainer != null) ? contentContainer.animate() : null;
            if(animator != null) animator = animator.x(0F);
            if(animator != null) animator = animator.setDuration(300);
            if(animator != null) animator = animator.withEndAction(new androidx.activity.ViewActionRunnable(15, this));
            if(animator != null) animator = android.support.v4.media.session.b_2.o(animator);
            if(animator != null) animator.start();
        } else {
            final DimmedBackgroundController listener = slideUpUIStatusListener;
            if (listener != null) listener.hideDimmedBackground();

            int width = getWidth();
            if(contentContainer != null) {
                ViewPropertyAnimator animator = contentContainer.animate();
                if(animator != null) animator = animator.x((float) width);
                if(animator != null) animator = animator.setDuration(250);
                if(animator != null) animator = animator.withEndAction(new androidx.fragment.app.q0_2(this, 14, callback));
                if(animator != null) animator = android.support.v4.media.session.b_2.o(animator);
                if(animator != null) animator.start();
            }
        }
    }

    /**
     * Mirrors animateHorizontal on the other axis: it enters from the screen height with X reset
     * to 0 over 300 ms and leaves to this layout's own height over 250 ms. The callback goes only
     * to the exit end action.
     */
    public final void animateVertical(boolean show, AnimationEndCallback callback) {
        if (show) {
            final DimmedBackgroundController listener = slideUpUIStatusListener;
            if (listener != null) listener.showDimmedBackground();

            if(contentContainer != null) contentContainer.setX(0F);
            // The entry starts from the full screen height, below the visible area.
            if(contentContainer != null) contentContainer.setY(LayoutMetrics.screenSize.getHeight());
            setVisibility(View.VISIBLE);

            ViewPropertyAnimator animator = (contentContainer != null) ? contentContainer.animate() : null;
            if(animator != null) animator = animator.y(0F);
            if(animator != null) animator = animator.setDuration(300);
            if(animator != null) animator = animator.withEndAction(new androidx.activity.l_2(18, this));
            if(animator != null) animator = android.support.v4.media.session.b_2.o(animator);
            if(animator != null) animator.start();
        } else {
            final DimmedBackgroundController listener = slideUpUIStatusListener;
            if (listener != null) listener.hideDimmedBackground();

            // The exit uses this layout's height, not the screen height.
            final int height = getHeight();
            if(contentContainer != null) {
                ViewPropertyAnimator animator = contentContainer.animate();
                if(animator != null) animator = animator.y((float) height);
                if(animator != null) animator = animator.setDuration(250);
                if(animator != null) animator = animator.withEndAction(new androidx.fragment.app.e_2(this, 10, callback));
                if(animator != null) animator = android.support.v4.media.session.b_2.o(animator);
                if(animator != null) animator.start();
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        // Looks up the four child views by id. A missing view, or one of the wrong type, leaves
        // its field null.
        super.onFinishInflate();
        final View contentStatusbarArea = findViewById(R.id.id_contents_statusbar_area);
        this.contentStatusbarArea = contentStatusbarArea;
        final View defaultToolbarStatusbarArea = findViewById(R.id.id_default_toolbar_statusbar_area);
        this.defaultToolbarStatusbarArea = defaultToolbarStatusbarArea;
        final View contentContainer = findViewById(R.id.id_content_layout);
        this.contentContainer = (contentContainer instanceof SlideUpContentContainer) ? (SlideUpContentContainer) contentContainer : null;
        final View innerSlideContainer = findViewById(R.id.id_inner_slideup_container);
        this.innerSlideContainer = (innerSlideContainer instanceof SlideUpInnerSlideContainer) ? (SlideUpInnerSlideContainer) innerSlideContainer : null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so each touch that reaches the panel is consumed and does not pass
        // to views underneath.
        super.onTouchEvent(event);
        return true;
    }

}
