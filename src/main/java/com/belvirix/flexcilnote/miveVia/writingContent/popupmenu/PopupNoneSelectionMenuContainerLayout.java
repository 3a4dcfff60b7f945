/*
 * Popup menu shown when nothing is selected, offering add text, add image, add bookmark, add
 * outline, capture gesture and paste buttons. After inflation it finds each button, attaches a
 * click listener that receives this container, and sets lock badges from CacheUtils.enabled.
 * setActionListener only stores the listener, and dismiss hides the menu either at once or after a
 * short fade. Any button or badge missing from the layout is skipped, so a layout variant may omit
 * views.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupmenu;

import app.analytics.CacheUtils;
import app.ui.listeners.ClickHandler;
import app.writing.popup.NoneSelectionClickListener;
import app.writing.popup.NoneSelectionMenuListener;
import app.settings.ui.MultiActionClickListener2;
import app.audio.share.MultiClickListener;
import app.stroke.ContainerClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.a1_2;

import com.belvirix.flexcilnote.dmc.R;

public final class PopupNoneSelectionMenuContainerLayout extends FrameLayout {
    /**
     * Only stored here and never invoked by this class; it may be null until setActionListener is
     * called.
     */
    public NoneSelectionMenuListener actionListener;
    /**
     * Null when the layout has no id_noneselmenu_layout view or that view is not a LinearLayout.
     */
    public LinearLayout noneSelectionLayout;

    public PopupNoneSelectionMenuContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Animated path fades alpha to 0 over 150 ms with an accelerating curve and hands the rest to
     * the end action; the immediate path sets GONE without touching alpha.
     */
    public final void dismiss(boolean animate) {
        if (animate) {
            animate().
                    alpha(0f).
                    setDuration(150).
                    withEndAction(new a1_2(19, this)).
                    setInterpolator(new AccelerateInterpolator()).
                    start();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Reads CacheUtils.enabled only when called, so the badges show its value as of the last call,
     * which happens at least once after inflation.
     */
    public final void updateLockIcons() {
        View pOne = findViewById(R.id.id_popupmenu_addtext_lock);
        if (!(pOne instanceof View)) {
            pOne = null;
        }
        View paramAddTextLockView = pOne;
        pOne = findViewById(R.id.id_popupmenu_addimage_lock);
        if (!(pOne instanceof View)) {
            pOne = null;
        }
        View paramAddImageLockView = pOne;
        pOne = findViewById(R.id.id_popupmenu_addbookmark_lock);
        if (!(pOne instanceof View)) {
            pOne = null;
        }
        View paramAddBookmarkLockView = pOne;
        pOne = findViewById(R.id.id_popupmenu_addoutline_lock);
        if (!(pOne instanceof View)) {
            pOne = null;
        }
        View paramAddOutlineLockView = pOne;
        pOne = findViewById(R.id.id_popupmenu_paste_lock);
        if (!(pOne instanceof View)) {
            pOne = null;
        }
        View paramPasteLockView = pOne;
        // All five badges switch together, VISIBLE when enabled and GONE otherwise; capture
        // gesture has no badge. A badge missing from the layout is skipped rather than failing.
        if (CacheUtils.enabled) {
            if (paramAddTextLockView != null) {
                paramAddTextLockView.setVisibility(View.VISIBLE);
            }
            if (paramAddImageLockView != null) {
                paramAddImageLockView.setVisibility(View.VISIBLE);
            }
            if (paramAddBookmarkLockView != null) {
                paramAddBookmarkLockView.setVisibility(View.VISIBLE);
            }
            if (paramPasteLockView != null) {
                paramPasteLockView.setVisibility(View.VISIBLE);
            }
            if (paramAddOutlineLockView != null) {
                paramAddOutlineLockView.setVisibility(View.VISIBLE);
            }
        } else {
            if (paramAddTextLockView != null) {
                paramAddTextLockView.setVisibility(View.GONE);
            }
            if (paramAddImageLockView != null) {
                paramAddImageLockView.setVisibility(View.GONE);
            }
            if (paramAddBookmarkLockView != null) {
                paramAddBookmarkLockView.setVisibility(View.GONE);
            }
            if (paramPasteLockView != null) {
                paramPasteLockView.setVisibility(View.GONE);
            }
            if (paramAddOutlineLockView != null) {
                paramAddOutlineLockView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs once the child views exist, which is the earliest point where findViewById can find the
     * buttons.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Find views and set click listeners
        View pOne = findViewById(R.id.id_noneselmenu_layout);
        if (!(pOne instanceof LinearLayout)) {
            pOne = null;
        }
        LinearLayout paramLayout = (LinearLayout) pOne;
        noneSelectionLayout = paramLayout;

        pOne = findViewById(R.id.id_popupmenu_addtext);
        if (!(pOne instanceof ImageButton)) {
            pOne = null;
        }
        ImageButton paramAddTextButton = (ImageButton) pOne;

        if (paramAddTextButton != null) {
            // NoneSelectionClickListener is also used for capture gesture below; the two instances
            // differ only by their second argument, 0 here and 1 there.
            paramAddTextButton.setOnClickListener(new NoneSelectionClickListener(this, 0));
        }

        pOne = findViewById(R.id.id_popupmenu_addimage);
        if (!(pOne instanceof ImageButton)) {
            pOne = null;
        }
        ImageButton paramAddImageButton = (ImageButton) pOne;
        if (paramAddImageButton != null) {
            // Unlike the other listeners, this one also receives the button itself.
            paramAddImageButton.setOnClickListener(new MultiClickListener(this, 5, paramAddImageButton));
        }

        pOne = findViewById(R.id.id_popupmenu_addbookmark);
        if (!(pOne instanceof ImageButton)) {
            pOne = null;
        }
        ImageButton paramAddBookmarkButton = (ImageButton) pOne;
        if (paramAddBookmarkButton != null) {
            paramAddBookmarkButton.setOnClickListener(new MultiActionClickListener2(8, this));
        }

        pOne = findViewById(R.id.id_popupmenu_addoutline);
        if (!(pOne instanceof ImageButton)) {
            pOne = null;
        }
        ImageButton paramAddOutlineButton = (ImageButton) pOne;
        if (paramAddOutlineButton != null) {
            paramAddOutlineButton.setOnClickListener(new ContainerClickListener(this, 1));
        }

        pOne = findViewById(R.id.id_popupmenu_capturegesture);
        if (!(pOne instanceof ImageButton)) {
            pOne = null;
        }
        ImageButton paramCaptureGestureButton = (ImageButton) pOne;
        if (paramCaptureGestureButton != null) {
            paramCaptureGestureButton.setOnClickListener(new NoneSelectionClickListener(this, 1));
        }

        pOne = findViewById(R.id.id_popupmenu_paste);
        if (!(pOne instanceof ImageButton)) {
            pOne = null;
        }
        ImageButton paramPasteButton = (ImageButton) pOne;
        if (paramPasteButton != null) {
            paramPasteButton.setOnClickListener(new ClickHandler(7, this));
        }

        // Called last so that the badges match CacheUtils.enabled as soon as the menu is first
        // inflated.
        updateLockIcons();

    }

    public final void setActionListener(NoneSelectionMenuListener paramNoneSelectionMenuListener) {
        this.actionListener = paramNoneSelectionMenuListener;
    }
}
