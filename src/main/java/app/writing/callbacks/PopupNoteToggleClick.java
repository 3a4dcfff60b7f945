/*
 * Click listener on the writing screen whose action code picks one of three responses: reloading
 * the fragment's content, forwarding to the host activity's back handling, or toggling the popup
 * note container. The toggle resets the drawing surface canvas with a tag naming the direction,
 * then animates the container in or out. With no container it does nothing.
 */
package app.writing.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.HenaDrawingSurfaceView;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteContainerLayout;

public final class PopupNoteToggleClick implements View.OnClickListener {

    /**
     * 0 reloads, 1 runs back handling, and every other value toggles the popup note.
     */
    public final int action;
    public final WritingFragment fragment;

    public PopupNoteToggleClick(WritingFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0 : {
                WritingFragment writingFragment = this.fragment;
                writingFragment.reloadContent();

                return;
            }
            case 1 : {
                WritingFragment writingFragment = this.fragment;

                MiveViaActivity miveViaActivity = null;
                // Back handling runs only when the host activity is a MiveViaActivity.
                FragmentActivity xparentActivity = writingFragment.requireActivity();
                if (xparentActivity instanceof MiveViaActivity) {
                    miveViaActivity = (MiveViaActivity) xparentActivity;
                }

                if (miveViaActivity != null) {
                    miveViaActivity.handleBackPressed();
                }

                return;
            }
            default: {
                WritingFragment writingFragment = this.fragment;

                // Toggles the popup note container between shown and hidden.
                if (writingFragment.popupNoteContainer != null) {
                    // The current visibility picks the direction: a visible container is hidden
                    // and a hidden one is shown.
                    if (writingFragment.isPopupNoteVisible()) {
                        if (writingFragment.isPopupNoteVisible()) {
                            HenaDrawingSurfaceView drawingSurfaceView = writingFragment.drawingSurface;
                            if (drawingSurfaceView != null) {
                                // In both directions the canvas is reset before the container
                                // starts animating.
                                drawingSurfaceView.resetCanvas("hidePopupNoteContainer");
                            }

                            PopupNoteContainerLayout popupNoteContainerLayout =
                                    writingFragment.popupNoteContainer;
                            if (popupNoteContainerLayout != null) {
                                // false animates the container out; the matching show branch
                                // passes true.
                                popupNoteContainerLayout.setVisibleWithAnimation(false);
                            }
                        }
                    } else {
                        if (!writingFragment.isPopupNoteVisible()) {
                            HenaDrawingSurfaceView drawingSurfaceView2 =
                                    writingFragment.drawingSurface;
                            if (drawingSurfaceView2 != null) {
                                drawingSurfaceView2.resetCanvas("showPopupNoteContainer");
                            }

                            PopupNoteContainerLayout popupNoteContainerLayout2 =
                                    writingFragment.popupNoteContainer;
                            if (popupNoteContainerLayout2 != null) {
                                popupNoteContainerLayout2.setVisibleWithAnimation(true);
                            }
                        }
                    }
                }


                return;
            }
        }
    }
}
