/*
 * Handles a row click in the pen toolbar's more menu, choosing between two PenToolbarListener
 * callbacks by the mode stored at construction. The listener is not cached here; it is taken from
 * the layout's actionListener field on each click, after closePopup returns, so the callback goes
 * to whichever listener is current. If that field is null, closing the popup is the whole effect.
 */
package ui.pen.listeners;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout;

/**
 * Rows of the pen toolbar's "more" menu: mode 0 opens the tool settings, any other mode shows or
 * hides the pen toolbar; the popup is closed before the callback.
 */
public final class PenMoreClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the tool-settings callback; any other value reaches onTogglePenToolbar.
     */
    public final int mode;
    public final PenToolbarMoreLayout moreLayout;

    public PenMoreClickListener(PenToolbarMoreLayout moreLayout, int mode) {
        this.mode = mode;
        this.moreLayout = moreLayout;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        PenToolbarMoreLayout moreLayout = this.moreLayout;

        switch (mode) {
            case 0:
                PenToolbarMoreLayout penToolbarMoreLayout = moreLayout;
                penToolbarMoreLayout.closePopup();
                PenToolbarListener drawingAnnotation = penToolbarMoreLayout.actionListener;
                if (drawingAnnotation != null) {
                    drawingAnnotation.onOpenToolSettings();
                    break;
                }
                break;
            default:
                PenToolbarMoreLayout penToolbarMoreLayout2 = moreLayout;
                penToolbarMoreLayout2.closePopup();
                PenToolbarListener drawingAnnotation2 = penToolbarMoreLayout2.actionListener;
                if (drawingAnnotation2 != null) {
                    drawingAnnotation2.onTogglePenToolbar();
                    break;
                }
                break;
        }
    }
}
