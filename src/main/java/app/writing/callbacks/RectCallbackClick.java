/*
 * Click listener for a toolbar image button. Its action code picks one of three steps: hiding the
 * annotation popup at the button's bounds, toggling the fragment's rect menu, or, for any other
 * code, opening the popup dialog anchored at the button. The dialog receives whether the toolbar
 * mode is FULL and a WritingTabCallback built from the same fragment and button.
 */
package app.writing.callbacks;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;

import com.belvirix.flexcilnote.miveVia.WritingFragment;

import app.settings.AppSettings;
import app.writing.ToolbarVisibleMode;

public final class RectCallbackClick implements View.OnClickListener {

    /**
     * The two-argument constructor sets 0. The three-argument one takes any value: 1 toggles the
     * rect menu and anything other than 0 or 1 opens the dialog.
     */
    public final int action;
    public final ImageButton button;

    public final WritingFragment fragment;

    public RectCallbackClick(ImageButton imageButton, WritingFragment writingFragment) {
        this.action = 0;
        this.button = imageButton;
        this.fragment = writingFragment;
    }

    public RectCallbackClick(WritingFragment writingFragment, ImageButton imageButton, int action) {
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
                Rect rect = new Rect();
                // This branch reads the button's bounds without a null check; only the dialog
                // branch guards it.
                imageButton.getGlobalVisibleRect(rect);

                AnnotationPopupCallback annotationPopupCallback = fragment.popupCallback;
                if (annotationPopupCallback != null) {
                    annotationPopupCallback.hidePopup(rect);
                }

                return;
            }
            case 1: {
                fragment.toggleRectMenu(imageButton);
                return;
            }
            default: {
                ToolbarVisibleMode uiSettings = AppSettings.uiSettings.getToolbarVisibleMode();
                // true only for ToolbarVisibleMode.FULL; every other mode gives false.
                boolean isFullScreen = (uiSettings == ToolbarVisibleMode.FULL);

                Rect rect = new Rect();
                // With a null button the rect stays at 0,0,0,0 and is still passed to the dialog.
                if (imageButton != null) {
                    imageButton.getGlobalVisibleRect(rect);
                }

                AnnotationPopupCallback annotationPopupCallback = fragment.popupCallback;
                if (annotationPopupCallback != null) {
                    WritingTabCallback writingTabCallback = new WritingTabCallback(fragment, imageButton);
                    annotationPopupCallback.showDialog(rect,  isFullScreen, writingTabCallback);
                }

                return;
            }
        }
    }
}
