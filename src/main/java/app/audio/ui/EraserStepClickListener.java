/*
 * Click handler for eraser popup controls with a fixed mode. Page changes and resets go through
 * the static listener of EraserEditingLayout, and a click is dropped when that listener is null.
 */
package app.audio.ui;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout;

/**
 * Mode 0 does nothing; mode 1 clears the page two steps after the first page; any other mode
 * clears the popup note page.
 */
public final class EraserStepClickListener implements View.OnClickListener {
    public final int mode;

    public EraserStepClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                // Mode 0 only reads a static value, which has no effect on state.
                int initValue = AudioPlayerControlLayout.defaultValue;
                return;
            }
            case 1: {
                EraserEditingLayout.EraserListener listener = EraserEditingLayout.listener;
                if (listener != null) {
                    // The target is the static start index plus 2, e.g. a start of 3 passes 5.
                    listener.onSizeChanged(EraserEditingLayout.startPageIdx + 2);
                }
                return;
            }
            // Default covers every mode other than 0 and 1, including negative ones.
            default: {
                EraserEditingLayout.EraserListener listener = EraserEditingLayout.listener;
                if (listener != null) {
                    listener.onReset();
                }
            }
        }
    }
}
