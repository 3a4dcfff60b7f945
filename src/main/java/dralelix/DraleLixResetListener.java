/*
 * Click listener whose behavior is fixed at construction by an action id. Id 0 reports an option
 * button click carrying the container's lasoButton to the floating toolbar callback. Any other id
 * posts a runnable, built from the code 22 and the container, through the container's post method
 * instead of running it inside onClick.
 */
package dralelix;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer;

public final class DraleLixResetListener implements View.OnClickListener {
    public final int actionId;
    public final com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer container;

    public DraleLixResetListener(com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer container, int actionId) {
        this.actionId = actionId;
        this.container = container;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultState = com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer.DEFAULT_STATE;
        switch (this.actionId) {
            case 0: {
                DraleLixCallback callback = this.container.floatingToolbarListener;
                if (callback != null) {
                    // With no callback set on the container, this branch does nothing.
                    callback.onOptionButtonClick(this.container.lasoButton);
                }
                break;
            }
            default:
                // This branch does not check the callback, so it runs whether or not one is set.
                this.container.post(new androidx.activity.ViewActionRunnable(22, this.container));
                break;
        }
    }
}
