package ui.pen.listeners;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout;

/**
 * Mode 0 opens toolbar settings, and any other mode hides the toolbar.
 */
public final class PenMoreClickListener implements View.OnClickListener {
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
                int i = PenToolbarMoreLayout.DEFAULT_MODE;
                // The popup is closed before the callback runs, and it stays closed even when
                // actionListener is null.
                penToolbarMoreLayout.closePopup();
                DrawingAnnotation drawingAnnotation = penToolbarMoreLayout.actionListener;
                if (drawingAnnotation != null) {
                    drawingAnnotation.onToolbarSettingsClick();
                    break;
                }
                break;
            default:
                PenToolbarMoreLayout penToolbarMoreLayout2 = moreLayout;
                int i2 = PenToolbarMoreLayout.DEFAULT_MODE;
                penToolbarMoreLayout2.closePopup();
                DrawingAnnotation drawingAnnotation2 = penToolbarMoreLayout2.actionListener;
                if (drawingAnnotation2 != null) {
                    drawingAnnotation2.onHideToolbarClick();
                    break;
                }
                break;
        }
    }
}
