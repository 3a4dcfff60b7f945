package app.audio.ui;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;
import com.belvirix.flexcilnote.store.BelvirixStoreActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout;

/**
 * Modes 0 and 1 do nothing beyond a static read; 2 and 3 pick eraser sizes; any other mode
 * dismisses the editor.
 */
public final class EraserClickListener implements View.OnClickListener {
    public final int mode;

    public EraserClickListener(int mode) {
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
                int initValue = BelvirixStoreActivity.defaultValue;
                return;
            }
            case 2: {
                EraserEditingLayout.EraserEditListener listener = EraserEditingLayout.editListener;
                if (listener != null) {
                    // Mode 2 selects the size one step above the base index, mode 3 the base index
                    // itself.
                    listener.onSizeSelected(EraserEditingLayout.baseSizeIndex + 1);
                }
                return;
            }
            case 3: {
                EraserEditingLayout.EraserEditListener listener = EraserEditingLayout.editListener;
                if (listener != null) {
                    listener.onSizeSelected(EraserEditingLayout.baseSizeIndex);
                }
                return;
            }
            default: {
                EraserEditingLayout.EraserEditListener listener = EraserEditingLayout.editListener;
                if (listener != null) {
                    // Without an edit listener the click has no effect.
                    listener.onDismiss();
                }
            }
        }
    }
}
