/*
 * Hosts the popup shown for selected PDF text, made of a highlight pager, a text-selection menu
 * and a highlight container found in the inflated layout. After inflation it looks up those
 * children by id, gives the pager a new adapter and an empty scroll callback, and hands both menus
 * the current action listener. setActionListener stores the listener and pushes it again to
 * whichever children exist, so it works whether it is called before or after inflation. dismiss
 * either fades the view out or hides it at once.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.activity.ViewActionRunnable;

import app.writing.popup.TextHighlightPagerAdapter;
import app.writing.popup.TextSelectionActionListener;

import com.belvirix.flexcilnote.dmc.R;

public final class PopupPdfTextMenuContainerLayout extends FrameLayout {

    public static final int DEFAULT_FLAG = 0;

    public PopupTextHighlightMenuPagerView highlightPagerView;
    public PopupTextSelectionMenuLayout selectionMenuLayout;

    public FrameLayout highlightContainer;

    public TextSelectionActionListener actionListener;

    /**
     * These pixel defaults only last until the constructor body runs, because the constructor
     * overwrites both with dimension resources that getDimension already returns in pixels.
     */
    public float popupHeight = 100.f;
    public float popupGap = 20.f;

    public PopupPdfTextMenuContainerLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        popupHeight = getContext().getResources().getDimension(R.dimen.popup_textmenu_height);
        popupGap = getContext().getResources().getDimension(R.dimen.popupmenu_gap);
    }

    /**
     * When animating, alpha goes to 0 over 150 ms on an accelerating curve and the end runnable
     * runs afterwards; otherwise the view becomes GONE at once and its alpha is left unchanged.
     */
    public final void dismiss(boolean paramBoolean) {
        if (paramBoolean) {
            animate().alpha(0f).setDuration(150L)
                    .withEndAction(new ViewActionRunnable(23, this))
                    .setInterpolator(new AccelerateInterpolator()).start();
        } else {
            setVisibility(View.GONE);
        }
    }

    public final TextSelectionActionListener getActionListener() {
        return actionListener;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        View view = this.findViewById(R.id.id_pdftext_highlight_container);
        // Each lookup keeps the view only if it has the expected type and leaves the field null
        // otherwise, which is why every later use is null-checked.
        this.highlightContainer = (view instanceof FrameLayout) ? (FrameLayout) view : null;

        view = this.findViewById(R.id.id_popup_highlightmenu_pagerview);
        this.highlightPagerView = (view instanceof PopupTextHighlightMenuPagerView) ? (PopupTextHighlightMenuPagerView) view : null;
        if (this.highlightPagerView != null) {
            this.highlightPagerView.setAdapter(new TextHighlightPagerAdapter());
        }
        if (this.highlightPagerView != null) {
            // This passes whatever setActionListener stored before inflation, possibly null; a
            // later setActionListener call reaches the pager again.
            this.highlightPagerView.setActionListener(this.actionListener);
        }
        if (this.highlightPagerView != null) {
            // The scroll callback is empty, so page scrolls trigger nothing in this container.
            this.highlightPagerView.setUIListener(new PopupTextHighlightMenuPagerView.PageScrollListener() {
                @Override
                public void onPageScrolled() {
                }
            });
        }

        view = this.findViewById(R.id.id_popup_textselectionmenu_layout);
        this.selectionMenuLayout = ((view instanceof PopupTextSelectionMenuLayout) ? (PopupTextSelectionMenuLayout) view : null);
        if (this.selectionMenuLayout != null) {
            this.selectionMenuLayout.setActionListener(this.actionListener);
        }
    }

    public final void setActionListener(TextSelectionActionListener paramPDFActionListener) {
        this.actionListener = paramPDFActionListener;
        if (this.highlightPagerView != null) {
            this.highlightPagerView.setActionListener(this.actionListener);
        }
        if (this.selectionMenuLayout != null) {
            this.selectionMenuLayout.setActionListener(this.actionListener);
        }
    }
}
