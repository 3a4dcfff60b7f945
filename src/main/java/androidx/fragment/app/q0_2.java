package androidx.fragment.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

import app.popup.EditCallback;

/**
 * One Runnable class for several deferred actions with two captured values; kind picks the action
 * and first and second must be of the types that kind casts them to.
 */
public final class q0_2 implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public q0_2(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                // The folder switch, once the swipe menu has closed.
                ((PDFFilesNavigationContainerMain) second).setFileNavListRootKey((String) first);
                return;
            case 10:
                Toast.makeText((Context) first, (String) second, Toast.LENGTH_SHORT).show();
                return;
            case 14:
                // The inner slide-up has left the screen.
                ((SlideUpContainerLayout) first).setVisibility(View.GONE);
                if (second != null) {
                    ((EditCallback) second).onReset();
                }
                return;
            case 5:
                // Shared audio was saved from the editor: its progress is cleared.
                ((MiveViaActivity) second).dismissProgressAndContent();
                return;
            case 9: {
                // The player's width animation has ended: the player keeps the width it was
                // heading for, as when the animation is cancelled.
                View view = (View) first;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ((AudioPlayController.AnimatorListener) second).finalWidth;
                    view.setLayoutParams(layoutParams);
                }
                return;
            }
        }
    }
}
