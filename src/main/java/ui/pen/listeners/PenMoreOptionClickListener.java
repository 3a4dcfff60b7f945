package ui.pen.listeners;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout;

/**
 * Mode 0 locks the toolbar, and any other mode opens help; in both, the popup is closed before the
 * callback.
 */
public final class PenMoreOptionClickListener implements View.OnClickListener {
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
                int i = PenToolbarMoreLayout.DEFAULT_MODE;
                penToolbarMoreLayout.closePopup();
                DrawingAnnotation drawingAnnotation1 = penToolbarMoreLayout.actionListener;
                // Without an actionListener, the click does nothing beyond closing the popup.
                if (drawingAnnotation1 != null) {
                    drawingAnnotation1.onLockToolbarClick();
                    break;
                }
                break;
            default:
                PenToolbarMoreLayout penToolbarMoreLayout2 = moreLayout;
                int i2 = PenToolbarMoreLayout.DEFAULT_MODE;
                penToolbarMoreLayout2.closePopup();
                DrawingAnnotation drawingAnnotation2 = penToolbarMoreLayout2.actionListener;
                if (drawingAnnotation2 != null) {
                    drawingAnnotation2.onHelpClick();
                    break;
                }
                break;
        }
    }

}
