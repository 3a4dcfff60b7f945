/*
 * Turns a tap on a more-menu row into one of two PenToolbarListener calls, onOpenPenMode or
 * onOpenEraserSettings, chosen by the mode fixed at construction. closePopup is called in both
 * branches whether or not a listener exists. The actionListener field is then read fresh, and a
 * null value ends the click with the popup closed and no callback.
 */
package ui.pen.listeners;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout;

/**
 * Rows of the pen toolbar's "more" menu: mode 0 opens the pen mode, any other mode the eraser
 * settings; the popup is closed before the callback.
 */
public final class PenMoreOptionClickListener implements View.OnClickListener {
    /**
     * Mode 0 is the only value that leads to the pen-mode call; all other values open the eraser
     * settings.
     */
    public final int mode;
    public final PenToolbarMoreLayout moreLayout;

    public PenMoreOptionClickListener(PenToolbarMoreLayout moreLayout, int mode) {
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
                PenToolbarListener drawingAnnotation1 = penToolbarMoreLayout.actionListener;
                if (drawingAnnotation1 != null) {
                    drawingAnnotation1.onOpenPenMode();
                    break;
                }
                break;
            default:
                PenToolbarMoreLayout penToolbarMoreLayout2 = moreLayout;
                penToolbarMoreLayout2.closePopup();
                PenToolbarListener drawingAnnotation2 = penToolbarMoreLayout2.actionListener;
                if (drawingAnnotation2 != null) {
                    drawingAnnotation2.onOpenEraserSettings();
                    break;
                }
                break;
        }
    }

}
