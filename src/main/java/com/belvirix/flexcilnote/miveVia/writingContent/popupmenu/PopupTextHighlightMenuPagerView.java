/*
 * A ViewPager for highlight menu pages that forwards every scroll step to an optional
 * PageScrollListener. It also passes the text-selection action listener to each current child page
 * that implements ActionListenerView. The listener reaches only the pages that exist when
 * setActionListener runs.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupmenu;

import app.writing.popup.ActionListenerView;
import app.writing.popup.TextSelectionActionListener;
import androidx.core.view.ViewGroupKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Iterator;

public final class PopupTextHighlightMenuPagerView extends ViewPager {

    public PageScrollListener uiListener;
    public TextSelectionActionListener actionListener;

    public PopupTextHighlightMenuPagerView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public final TextSelectionActionListener getActionListener() {
        return actionListener;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // super runs first so the pager's own scroll handling finishes before the callback, which
        // receives no position or offset.
        super.onPageScrolled(position, offset, offsetPixels);
        PageScrollListener pageScrollListener = this.uiListener;
        if (pageScrollListener != null) {
            pageScrollListener.onPageScrolled();
        }
    }

    public final void setActionListener(TextSelectionActionListener paramPDFActionListener) {
        this.actionListener = paramPDFActionListener;
        // Pass the listener on to every page view
        Iterator<View> localIterator = ViewGroupKt.iterator(this);
        View sub;
        ActionListenerView subView;
        while (localIterator.hasNext()) {
            sub = localIterator.next();
            subView = (sub instanceof ActionListenerView) ? (ActionListenerView) sub : null;
            if (subView != null) {
                subView.setActionListener(this.actionListener);
            }
        }
    }

    public final void setUIListener(PageScrollListener paramPageScrollListener) {
        this.uiListener = paramPageScrollListener;
    }

    public interface PageScrollListener {
        void onPageScrolled();
    }
}
