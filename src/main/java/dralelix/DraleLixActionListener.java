/*
 * Click listener whose behavior is fixed at construction by an action id. Id 0 reports an
 * eraser-layout click to the container's floating toolbar callback, and any other id reports a
 * generic action click. The callback is read from the container on each click, so one set after
 * this listener was created is still used.
 */
package dralelix;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer;

public final class DraleLixActionListener implements View.OnClickListener {
    public final int actionId;
    public final com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer container;

    public DraleLixActionListener(com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer container, int actionId) {
        this.actionId = actionId;
        this.container = container;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultState = com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer.DEFAULT_STATE;
        // Ids other than 0 all fall to the default branch, so, for example, ids 1 and 7 behave the
        // same.
        switch (this.actionId) {
            case 0: {
                DraleLixCallback callback = this.container.floatingToolbarListener;
                // With no callback set on the container, the click does nothing.
                if (callback != null) {
                    callback.onEraserLayoutClick(this.container.eraserLayout);
                }
                break;
            }
            default: {
                DraleLixCallback callback = this.container.floatingToolbarListener;
                if (callback != null) {
                    callback.onActionClick();
                }
                break;
            }
        }
    }
}
