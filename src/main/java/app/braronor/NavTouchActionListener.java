/*
 * Listener for a thumbnail's long press, which is given its view, and for its single tap-up.
 */
package app.braronor;

import android.view.View;

/**
 * Taps and long presses on a page thumbnail of the page navigator.
 */
public interface NavTouchActionListener {
    void onLongPress(View v);

    boolean onSingleTapUp();
}
