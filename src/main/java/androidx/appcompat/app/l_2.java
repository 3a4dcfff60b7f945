package androidx.appcompat.app;

import android.view.View;
import android.view.ViewGroup;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;

/**
 * One Runnable class for several deferred actions with two captured values; kind picks the action
 * and first and second must be of the types that kind casts them to.
 */
public final class l_2 implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public l_2(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                // The player's width animation was cancelled: the player takes the width the
                // animation was heading for, as each animation frame sets it.
                View view = (View) first;
                AudioPlayController.AnimatorListener listener = (AudioPlayController.AnimatorListener) second;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = listener.finalWidth;
                    view.setLayoutParams(layoutParams);
                }
                return;
            }
            default:
                // Kinds 4 (MainActivity), 5 (AudioSaveCallback) and 6 (DocumentsFragment) are
                // written by the areas that post them.
        }
    }
}
