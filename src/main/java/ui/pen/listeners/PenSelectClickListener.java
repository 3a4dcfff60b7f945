package ui.pen.listeners;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

import app.copyright.PenType;

/**
 * One listener class serves several buttons; mode picks the action, and any mode other than 0 or 1
 * selects the square highlighter.
 */
public final class PenSelectClickListener implements View.OnClickListener {
    public final int mode;
    public final PenEditingLayout editingLayout;

    public PenSelectClickListener(PenEditingLayout editingLayout, int mode) {
        this.mode = mode;
        this.editingLayout = editingLayout;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        PenEditingLayout editingLayout = this.editingLayout;

        switch (mode) {
            case 0:
                PenEditingLayout this$0 = editingLayout;
                int i = PenEditingLayout.DEFAULT_MODE;
                // The static pen type is set before selectPenMode and updatePenTypeButtons so both
                // read the new value, and saving comes last so it stores it.
                PenEditingLayout.selectedPenType = PenType.ballPen;
                this$0.selectPenMode(true);
                this$0.updatePenTypeButtons();
                PenEditingLayout.saveToolSettings();
                break;
            case 1:
                PenEditingLayout this$02 = editingLayout;
                int i2 = PenEditingLayout.DEFAULT_MODE;
                this$02.openSettings();
                break;
            default:
                PenEditingLayout this$03 = editingLayout;
                int i3 = PenEditingLayout.DEFAULT_MODE;
                PenEditingLayout.selectedPenType = PenType.highlighter_squre;
                this$03.selectPenMode(true);
                this$03.updatePenTypeButtons();
                PenEditingLayout.saveToolSettings();
                break;
        }
    }
}
