/*
 * Maps a fixed action code to an eraser or pen action. Code 0 does nothing. Codes 1 and 3 call the
 * static EraserEditingLayout listener's onSizeChanged, code 2 calls its onReset, and any other
 * code reselects a pen through PenManager. The eraser listener and startPageIdx are static fields
 * read at click time, so they must be set before a click for codes 1 to 3 to have any effect.
 */
package app.popup;

import android.view.View;

import app.drawing2.DebugFlags;
import app.drawing2.PenManager;

import com.belvirix.flexcilnote.ui.ballonpopup.eraseredit.EraserEditingLayout;

public final class EditorClickListener implements View.OnClickListener {
    public final int action;

    /**
     * Any int is accepted; values outside 0 to 3 take the default branch.
     */
    public EditorClickListener(int actionId) {
        this.action = actionId;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                return;
            }
            case 1: {
                EraserEditingLayout.EraserListener eraserListener = EraserEditingLayout.listener;
                if (eraserListener != null) {
                    // Passes startPageIdx itself; code 3 passes the next index.
                    eraserListener.onSizeChanged(EraserEditingLayout.startPageIdx);
                    return;
                }
                return;
            }
            case 2: {
                // With a null static listener, the click is a no-op.
                EraserEditingLayout.EraserListener eraserListener2 = EraserEditingLayout.listener;
                if (eraserListener2 != null) {
                    eraserListener2.onReset();
                    return;
                }
                return;
            }
            case 3: {
                EraserEditingLayout.EraserListener eraserListener3 = EraserEditingLayout.listener;
                if (eraserListener3 != null) {
                    // Clears the page after the first one the buttons stand for; action 1 clears the
                    // first.
                    eraserListener3.onSizeChanged(EraserEditingLayout.startPageIdx + 1);
                    return;
                }
                return;
            }
            default: {
                // Back to the pen picked last, telling the pen listeners (second argument true).
                PenManager.selectPenAt(DebugFlags.selectedPenIndex, true);
                return;
            }
        }
    }
}
