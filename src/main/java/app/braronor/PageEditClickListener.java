/*
 * Click handler for the page navigation panel whose integer code, fixed at construction, picks the
 * action. Code 0 turns edit mode on. Code 1 shows a copying progress message and posts a
 * PageNavTaskRunnable with code 1 to the layout, unless the layout reports itself locked. Any
 * other code applies the annotated-pages filter.
 */
package app.braronor;

import android.view.View;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;

public final class PageEditClickListener implements View.OnClickListener {
    public final int action;
    public final PDFPagesNavigationLayout layout;

    public PageEditClickListener(PDFPagesNavigationLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PDFPagesNavigationLayout layout = this.layout;
        switch (action) {
            case 0: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                layout.setEditMode(true);
                return;
            }
            case 1: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                // A locked layout makes the copy click do nothing, so no progress message is
                // shown.
                if (!layout.checkLockedState()) {
                    String string = layout.getResources().getString(R.string.progressing_msg_nav_pageedit_copying);
                    layout.showProgress(string);
                    // Posting queues the copy task on the layout's message queue instead of
                    // running it inside this click.
                    layout.post(new PageNavTaskRunnable(layout, 1));
                    return;
                }
                return;
            }
            default:
                PDFPagesNavigationLayout.setFilterAnnotated(layout);
                return;
        }
    }
}
