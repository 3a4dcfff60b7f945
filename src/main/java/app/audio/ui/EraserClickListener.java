package app.audio.ui;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;
import com.belvirix.flexcilnote.store.BelvirixStoreActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout;

/**
 * Modes 0 and 1 do nothing beyond a static read; 2 and 3 clear a page of the eraser popup; any
 * other mode clears the popup note page.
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
                EraserEditingLayout.EraserListener listener = EraserEditingLayout.listener;
                if (listener != null) {
                    // Mode 2 clears the page one step after the first page, mode 3 the first page
                    // itself.
                    listener.onSizeChanged(EraserEditingLayout.startPageIdx + 1);
                }
                return;
            }
            case 3: {
                EraserEditingLayout.EraserListener listener = EraserEditingLayout.listener;
                if (listener != null) {
                    listener.onSizeChanged(EraserEditingLayout.startPageIdx);
                }
                return;
            }
            default: {
                EraserEditingLayout.EraserListener listener = EraserEditingLayout.listener;
                if (listener != null) {
                    // Without an edit listener the click has no effect.
                    listener.onReset();
                }
            }
        }
    }
}
