/*
 * Hides one view when run, picking a branch by an int given at construction. Every branch sets the
 * view to GONE, but only the default branch checks for a null view first.
 */
package app.backup;

import android.view.View;

public final class SafeHideRunnable implements Runnable {
    /**
     * Values 0, 1 and 2 take cases that call the view directly; any other value takes the
     * null-checked default.
     */
    public final int action;
    public final View view;

    public SafeHideRunnable(int action, View view) {
        this.action = action;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        View view = this.view;
        switch (action) {
            case 0:
                // Hidden as GONE, removing the view from layout as well as from sight.
                view.setVisibility(View.GONE);
                break;
            case 1:
                view.setVisibility(View.GONE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            // Only this branch tolerates a null view. For action 0, 1 or 2, a null view throws at
            // setVisibility.
            default:
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                break;
        }
    }
}
