package app.constants;

import android.graphics.Rect;
import android.view.Window;

import app.settings.AppSettings;
import app.mivevia.listeners.KeyboardLayoutListener;

/**
 * Watches the decor view's layout to track how much of the window the soft keyboard covers.
 */
public final class KeyboardHeightTracker {
    public final KeyboardLayoutListener layoutListener;
    public final zd.l_2<Integer, nd.w_2> onHeightChanged;
    public final zd.a_2<nd.w_2> onDismiss;
    public final Rect visibleRect;
    public int keyboardHeight;
    public final Window window;

    public KeyboardHeightTracker(Window window, zd.l_2<Integer, nd.w_2> onHeightChanged, zd.a_2<nd.w_2> onDismiss) {

        this.window = window;
        this.onHeightChanged = onHeightChanged;
        this.onDismiss = onDismiss;

        this.visibleRect = new Rect();

        // The listener is registered in the constructor and nothing shown removes it, so it lasts
        // as long as the decor view.
        this.layoutListener = new KeyboardLayoutListener(1, this);
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public final int getVisibleHeight() {
        // The covered height is the decor height less the bottom of the visible frame; for
        // example, 2000 minus 1400 gives 600.
        int height = this.window.getDecorView().getHeight() - this.visibleRect.bottom;
        if (!AppSettings.viewSettings.isFullScreen()) {
            // Outside full screen a fixed offset is added to the height.
            height += PdfConstants.heightOffset;
        }

        return height;
    }
}
