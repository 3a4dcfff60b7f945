/*
 * Measures how much of a window's height lies below its visible area. The constructor stores the
 * window and two callbacks and registers a WritingLayoutListener, built with this tracker, on the
 * decor view's tree observer. visibleRect and keyboardHeight are public, so that state can be
 * updated from outside this class.
 */
package app.constants;

import android.graphics.Rect;
import android.view.Window;

import app.settings.AppSettings;
import app.mivevia.listeners.WritingLayoutListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class KeyboardHeightTracker {
    public final WritingLayoutListener layoutListener;
    public final Function1<Integer, Unit> onHeightChanged;
    public final Function0<Unit> onDismiss;
    public final Rect visibleRect;
    public int keyboardHeight;
    public final Window window;

    public KeyboardHeightTracker(Window window, Function1<Integer, Unit> onHeightChanged, Function0<Unit> onDismiss) {

        this.window = window;
        this.onHeightChanged = onHeightChanged;
        this.onDismiss = onDismiss;

        // Starts with every edge at zero, so until it is filled getVisibleHeight returns the whole
        // decor height.
        this.visibleRect = new Rect();

        this.layoutListener = new WritingLayoutListener(1, this);
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public final int getVisibleHeight() {
        // For example, a 2000 px decor view with visibleRect.bottom at 1400 gives 600.
        int height = this.window.getDecorView().getHeight() - this.visibleRect.bottom;
        if (AppSettings.viewSettings.isShowStatusBar()) {
            // Outside full screen the status bar's height is added.
            height += LayoutMetrics.statusBarHeight;
        }

        return height;
    }
}
