/*
 * Each instance pairs a kind with one target, which run() casts to the type its kind needs. Kinds
 * 9 to 13, 17 and 18 have their own actions; every other kind hides target as a View. Kind 11
 * repeats the balloon-closing steps of androidx.activity.l_2, and kind 12 calls that class's
 * static showKeyboard.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.activity.l_2;

import app.popup.EditCallback;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.toolbar.WritingToolbarLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.HenaDrawingSurfaceView;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayingSllder;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;

import toolbar.ToolbarListener;

/**
 * One Runnable class for several small deferred view actions; kind picks the action and target
 * must be of the type that kind casts it to.
 */
public final class a1_2 implements Runnable {
    public final int kind;
    public final Object target;

    public a1_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 9:
                // A page of a copyright-restricted document was dropped onto another document.
                Toast.makeText(((View) target).getContext(), R.string.caustion_msg_copyright_cannot_feature_edit_action, Toast.LENGTH_SHORT).show();
                return;
            case 10:
                ((AudioPlayingSllder) target).isDragging = false;
                return;
            case 11: {
                // Closes the balloon that holds the popup.
                ViewParent parent = ((View) target).getParent();
                // A view that is not inside a BallonContentLayout, or has no parent, is left as it
                // is.
                BallonContentLayout ballonContentLayout = parent instanceof BallonContentLayout ? (BallonContentLayout) parent : null;
                if (ballonContentLayout != null) {
                    ballonContentLayout.forwardEvent(null);
                }
                return;
            }
            case 12:
                // If the password field is not found, showKeyboard receives null and returns
                // without showing anything.
                l_2.showKeyboard(((View) target).findViewById(R.id.id_edit_text_password));
                return;
            case 13: {
                // Runs once the slide-up has started closing: the export goes ahead.
                EditCallback completionListener = ((PDFExportOptionLayout) target).completionListener;
                // With no completion listener, nothing is confirmed.
                if (completionListener != null) {
                    completionListener.onConfirm();
                }
                return;
            }
            case 17: {
                ToolbarListener toolbarListener = ((WritingToolbarLayout) target).toolbarListener;
                // A toolbar with no listener skips the redraw request.
                if (toolbarListener != null) {
                    toolbarListener.onViewRedraw();
                }
                return;
            }
            case 18:
                // The gesture stroke has rested for its idle delay: it fades out.
                ((HenaDrawingSurfaceView) target).startIdleFade();
                return;
            // Every kind without its own case lands here, so target must be a View; the view is
            // set to GONE, not removed from its parent.
            default:
                // Hides the view once its fade-out has ended.
                ((View) target).setVisibility(View.GONE);
        }
    }
}
