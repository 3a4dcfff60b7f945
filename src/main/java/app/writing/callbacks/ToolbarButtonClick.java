/*
 * Click listener that routes a toolbar image button to the writing fragment: action 0 toggles the
 * button, while 1 and every other value open the toolbar popup for it.
 */
package app.writing.callbacks;

import android.view.View;
import android.widget.ImageButton;

import com.belvirix.flexcilnote.miveVia.WritingFragment;

// The action value picks which toolbar handler of the fragment receives the button.
public final class ToolbarButtonClick implements View.OnClickListener {

    public final int action;

    public final WritingFragment fragment;
    /**
     * The fragment handlers receive this stored button, not the view passed to onClick.
     */
    public final ImageButton button;

    public ToolbarButtonClick(WritingFragment writingFragment, ImageButton imageButton, int action) {
        this.action = action;
        this.fragment = writingFragment;
        this.button = imageButton;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ImageButton imageButton = this.button;
        WritingFragment fragment = this.fragment;
        switch (i) {
            case 0: {
                fragment.toggleToolbarButton(imageButton);
                return;
            }
            case 1: {
                fragment.showToolbarPopup(imageButton);
                return;
            }
            default: {
                fragment.showToolbarPopup(imageButton);
                return;
            }
        }
    }
}
