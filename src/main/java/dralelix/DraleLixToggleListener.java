/*
 * Click listener whose behavior is fixed at construction by an action id. Id 0 reports a toggle
 * click to the container's floating toolbar callback, and any other id reports a settings button
 * click carrying the container's imageButton. The callback is read from the container at click
 * time, so one set after construction is still used.
 */
package dralelix;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer;

public final class DraleLixToggleListener implements View.OnClickListener {
    public final int actionId;
    public final com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer container;

    public DraleLixToggleListener(com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer container, int actionId) {
        this.actionId = actionId;
        this.container = container;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultState = com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer.DEFAULT_STATE;
        // Only id 0 is special; every other id takes the default branch.
        switch (this.actionId) {
            case 0: {
                DraleLixCallback callback = this.container.floatingToolbarListener;
                // With no callback set on the container, the click does nothing.
                if (callback != null) {
                    callback.onToggleClick();
                }
                break;
            }
            default: {
                DraleLixCallback callback = this.container.floatingToolbarListener;
                if (callback != null) {
                    callback.onSettingButtonClick(this.container.imageButton);
                }
                break;
            }
        }
    }
}
