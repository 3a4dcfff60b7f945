/*
 * Hides one view when run. The constructor stores an int selector and a View, and run() switches
 * on the selector. Every branch, including default, sets the view to GONE, so any action value
 * gives the same result.
 */
package app.backup;

import android.view.View;

public final class DelayedHideRunnable implements Runnable {

    /**
     * Only read by the switch in run(), where cases 0 to 3 and the default all do the same thing.
     */
    public final int action;
    public final View view;

    public DelayedHideRunnable(int action, View view) {
        this.action = action;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        // The view is not null-checked, so a null view makes run() throw at the first
        // setVisibility call.
        View view = this.view;
        switch (action) {
            case 0:
                // Hidden as GONE, so the view also gives up its layout space.
                view.setVisibility(View.GONE);
                break;
            case 1:
                view.setVisibility(View.GONE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            case 3:
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }
}
