/*
 * Click listener for an image button whose behavior depends on which constructor made it. The
 * (fragment, button) form toggles the button through the fragment's toolbar handler. The (button,
 * fragment) form turns annotation mode on when the stylus setting is on, and otherwise moves the
 * annotation popup to the button's on-screen bounds.
 */
package app.writing.callbacks;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;

import com.belvirix.flexcilnote.miveVia.WritingFragment;

import app.settings.AppSettings;

public final class PopupAnchorClick implements View.OnClickListener {

    /**
     * Set only by the constructors: 1 for the (button, fragment) order and 0 for (fragment,
     * button).
     */
    public final int action;

    public final ImageButton button;
    public final WritingFragment fragment;

    public PopupAnchorClick(ImageButton imageButton, WritingFragment fragment) {
        this.action = 1;
        this.button = imageButton;
        this.fragment = fragment;
    }

    public PopupAnchorClick(WritingFragment writingFragment, ImageButton imageButton) {
        this.action = 0;
        this.fragment = writingFragment;
        this.button = imageButton;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ImageButton imageButton = this.button;
        WritingFragment fragment = this.fragment;
        switch (i) {
            case 0 : {
                fragment.toggleToolbarButton(imageButton);
                return;
            }
            default: {
                Rect rect = new Rect();
                // The rect is filled before the setting is checked, but only the popup branch uses
                // it.
                imageButton.getGlobalVisibleRect(rect);

                if (AppSettings.viewSettings.getUseStylus()) {
                    fragment.setAnnotationMode(true);
                } else {
                    AnnotationPopupCallback annotationPopupCallback = fragment.popupCallback;
                    // Without a popup callback the click does nothing in this branch.
                    if (annotationPopupCallback != null) {
                        annotationPopupCallback.moveTo(-1, rect);
                    }
                }

                return;
            }
        }
    }
}
