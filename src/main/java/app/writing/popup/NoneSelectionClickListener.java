/*
 * Click handler for the popup menu shown when nothing is selected. One class serves two buttons,
 * told apart by the kind given to the constructor. The menu's listener is read on each click
 * rather than stored at construction, so a listener set or replaced later takes effect. Clicks
 * made before any listener exists are simply lost.
 */
package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupNoneSelectionMenuContainerLayout;

public final class NoneSelectionClickListener implements View.OnClickListener {

    /**
     * Only 0 is tested; any other value, negative included, takes the default branch.
     */
    public final int kind;
    public final PopupNoneSelectionMenuContainerLayout menu;

    public NoneSelectionClickListener(PopupNoneSelectionMenuContainerLayout menu, int kind) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        PopupNoneSelectionMenuContainerLayout menu = this.menu;
        switch (kind) {
            // Kind 0 is the add-text button, every other kind the capture button. A missing listener
            // makes the click do nothing.
            case 0 -> {
                NoneSelectionMenuListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onAddTextbox();
                }
                return;
            }
            default -> {
                NoneSelectionMenuListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onCaptureGesture();
                }
                return;
            }
        }
    }
}
