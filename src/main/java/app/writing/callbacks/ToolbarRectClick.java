/*
 * Click listener for a toolbar image button. By action code it toggles the fragment's rect menu
 * (0), shows the annotation popup's bounds at the button's on-screen rectangle (1), or opens the
 * side menu for the button (2 and every other value).
 */
package app.writing.callbacks;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;

import com.belvirix.flexcilnote.miveVia.WritingFragment;

public final class ToolbarRectClick implements View.OnClickListener {

    public final int action;

    public final WritingFragment fragment;
    public final ImageButton button;

    public ToolbarRectClick(WritingFragment writingFragment, ImageButton imageButton, int action) {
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
                fragment.toggleRectMenu(imageButton);
                return;
            }
            case 1: {
                // The popup is anchored to the button's on-screen bounds.
                Rect rect = new Rect();
                // A null button leaves the rect at 0,0,0,0, and it is still passed to showBounds.
                if (imageButton != null) {
                    imageButton.getGlobalVisibleRect(rect);
                }
                AnnotationPopupCallback annotationPopupCallback = fragment.popupCallback;
                // Without a popup callback the click does nothing.
                if (annotationPopupCallback != null) {
                    annotationPopupCallback.showBounds(rect);
                }
                return;
            }
            case 2: {
                fragment.showSideMenu(imageButton);
                return;
            }
            default: {
                fragment.showSideMenu(imageButton);
                return;
            }
        }
    }
}
