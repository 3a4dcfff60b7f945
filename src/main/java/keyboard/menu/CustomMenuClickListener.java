/*
 * Click handler for the keyboard's custom menu that passes a font size step to the layout's action
 * listener: index 0 means smaller and any other index means larger.
 */
package keyboard.menu;

import android.view.View;

import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout;

public final class CustomMenuClickListener implements View.OnClickListener {
    public final int index;
    public final EditTextKeyboardCustomMenuLayout layout;

    public CustomMenuClickListener(EditTextKeyboardCustomMenuLayout layout, int index) {
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                // The listener is read from the layout on each click, so a listener set after this
                // handler was built is still used, and with none set the click does nothing.
                EditTextKeyboardCustomMenuLayout.ActionListener listener = this.layout.actionListener;
                if (listener != null) {
                    listener.onFontSizeMinusClicked();
                }
                break;
            }
            default: {
                EditTextKeyboardCustomMenuLayout.ActionListener listener = this.layout.actionListener;
                if (listener != null) {
                    listener.onFontSizePlusClicked();
                }
                break;
            }
        }
    }
}
