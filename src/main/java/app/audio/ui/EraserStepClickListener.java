package app.audio.ui;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout;

/**
 * Mode 0 does nothing; mode 1 selects the size two steps above the base index; any other mode
 * dismisses.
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
                int initValue = AudioPlayerControlLayout.defaultValue;
                return;
            }
            case 1: {
                EraserEditingLayout.EraserEditListener listener = EraserEditingLayout.editListener;
                if (listener != null) {
                    listener.onSizeSelected(EraserEditingLayout.baseSizeIndex + 2);
                }
                return;
            }
            default: {
                EraserEditingLayout.EraserEditListener listener = EraserEditingLayout.editListener;
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    }
}
