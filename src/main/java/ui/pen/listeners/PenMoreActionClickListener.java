package ui.pen.listeners;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout;

/**
 * Mode 0 resets the tools, and any other mode moves the toolbar; in both, the popup is closed
 * first.
 */
public final class PenMoreActionClickListener implements View.OnClickListener {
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
                int i = PenToolbarMoreLayout.DEFAULT_MODE;
                this$0.closePopup();
                DrawingAnnotation drawingAnnotation = this$0.actionListener;
                // actionListener may be null, and then the click only closes the popup.
                if (drawingAnnotation != null) {
                    drawingAnnotation.onResetToolsClick();
                    break;
                }
                break;
            default:
                PenToolbarMoreLayout this$02 = moreLayout;
                int i2 = PenToolbarMoreLayout.DEFAULT_MODE;
                this$02.closePopup();
                DrawingAnnotation drawingAnnotation2 = this$02.actionListener;
                if (drawingAnnotation2 != null) {
                    drawingAnnotation2.onMoveToolbarClick();
                    break;
                }
                break;
        }
    }
}
