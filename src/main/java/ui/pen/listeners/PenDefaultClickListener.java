package ui.pen.listeners;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

/**
 * One listener class serves several buttons; mode 0 adds a preset, mode 1 opens settings, and any
 * other mode selects sub type 0.
 */
public final class PenDefaultClickListener implements View.OnClickListener {
    public final int mode;
    public final PenEditingLayout editingLayout;

    public PenDefaultClickListener(PenEditingLayout editingLayout, int mode) {
        this.mode = mode;
        this.editingLayout = editingLayout;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        PenEditingLayout editingLayout = this.editingLayout;

        switch (mode) {
            case 0:
                PenEditingLayout.onAddPresetClick(editingLayout);
                break;
            case 1:
                PenEditingLayout this$0 = editingLayout;
                int i = PenEditingLayout.DEFAULT_MODE;
                this$0.openSettings();
                break;
            default:
                PenEditingLayout this$02 = editingLayout;
                int i2 = PenEditingLayout.DEFAULT_MODE;
                // The sub type is set first so updateSubTypeButtons shows it, and selectPenMode
                // gets false here, unlike the pen type buttons.
                PenEditingLayout.selectedSubType = 0;
                this$02.updateSubTypeButtons();
                this$02.selectPenMode(false);
                PenEditingLayout.saveToolSettings();
                break;
        }
    }
}
