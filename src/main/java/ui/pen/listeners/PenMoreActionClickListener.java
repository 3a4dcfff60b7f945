/*
 * Dispatches a row click from a PenToolbarMoreLayout by the mode set at construction. Each branch
 * reads the layout's actionListener field only after closePopup returns, and reads it at click
 * time rather than caching it. A listener set or cleared after this object was built is therefore
 * the one used. With no listener, the click does nothing beyond closing the popup.
 */
package ui.pen.listeners;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout;

/**
 * Rows of the pen toolbar's "more" menu: mode 0 turns on the eraser, any other mode moves the
 * toolbar; the popup is closed before the callback.
 */
public final class PenMoreActionClickListener implements View.OnClickListener {
    /**
     * 0 picks the eraser branch; every other value, negative ones included, picks the move-toolbar
     * branch.
     */
    public final int mode;
    public final PenToolbarMoreLayout moreLayout;

    public PenMoreActionClickListener(PenToolbarMoreLayout moreLayout, int mode) {
        this.mode = mode;
        this.moreLayout = moreLayout;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        PenToolbarMoreLayout moreLayout = this.moreLayout;
        switch (mode) {
            case 0:
                PenToolbarMoreLayout this$0 = moreLayout;
                this$0.closePopup();
                PenToolbarListener drawingAnnotation = this$0.actionListener;
                if (drawingAnnotation != null) {
                    drawingAnnotation.onOpenEraserMode();
                    break;
                }
                break;
            default:
                PenToolbarMoreLayout this$02 = moreLayout;
                this$02.closePopup();
                PenToolbarListener drawingAnnotation2 = this$02.actionListener;
                if (drawingAnnotation2 != null) {
                    drawingAnnotation2.onMoveToolbar();
                    break;
                }
                break;
        }
    }
}
