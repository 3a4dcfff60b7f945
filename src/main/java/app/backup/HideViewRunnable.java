/*
 * Hides a single view when run, through a switch on an int chosen at construction. All five
 * branches make the identical GONE call, so the selector never changes the outcome.
 */
package app.backup;

import android.view.View;

public final class HideViewRunnable implements Runnable {
    /**
     * Any int is accepted: values 0 to 3 hit their own cases and the rest fall to default, which
     * does the same as they do.
     */
    public final int action;
    public final View view;

    public HideViewRunnable(int action, View view) {
        this.action = action;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        View view = this.view;
        switch (action) {
            case 0:
                // A null view here would throw.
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
