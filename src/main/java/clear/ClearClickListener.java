/*
 * Click handler shared by two clear buttons: kind picks which page index is passed to the eraser
 * popup's static listener.
 */
package clear;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout;

/**
 * Clear buttons of the eraser popup: kind 0 clears the fourth page of a four-page view, any other
 * kind the first page of a two-page view.
 */
public final class ClearClickListener implements View.OnClickListener {
    public final int kind;

    public ClearClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The listener is static; with none set the click does nothing.
        EraserEditingLayout.EraserListener listener = EraserEditingLayout.listener;
        if (listener == null) {
            return;
        }
        if (this.kind == 0) {
            // The fourth page of four is the start index plus 3, so a start of 8 gives page 11.
            listener.onSizeChanged(EraserEditingLayout.startPageIdx + 3);
        } else {
            // The start index itself is the first page.
            listener.onSizeChanged(EraserEditingLayout.startPageIdx);
        }
    }
}
