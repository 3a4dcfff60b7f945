/*
 * A Runnable that carries a page index, a kind and a target, and switches on the kind when run;
 * only kind 1 does anything. For kind 1 the target must be the login activity, because it is cast
 * without a check. The work runs only when the index equals the login chooser step's index.
 */
package runnables;

import android.view.View;
import android.view.ViewGroup;

import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity;
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginStep;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginChooserLayout;
import com.belvirix.flexcilnote.dmc.R;

/**
 * Work posted after a page of the login flow is selected (kind 1, DMCLoginActivity): when the
 * service chooser comes into view it shows the stored choice again.
 */
public final class PageChangeRunnable implements Runnable {
    public final int position;
    public final int kind;
    /**
     * The object that the kind's branch acts on; which type it must be depends on the kind.
     */
    public final Object target;

    public PageChangeRunnable(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                // Any other selected page returns at once, so the chooser is refreshed only when
                // it becomes the selected step.
                if (this.position != DMCLoginStep.LOGIN_CHOOSER.getIndex()) {
                    return;
                }
                View pager = ((DMCLoginActivity) this.target).findViewById(R.id.id_dmc_login_pager);
                // Only the pager's direct children are searched; if the pager is missing or is not
                // a ViewGroup, nothing happens.
                if (pager instanceof ViewGroup) {
                    ViewGroup pages = (ViewGroup) pager;
                    for (int i = 0; i < pages.getChildCount(); i++) {
                        View page = pages.getChildAt(i);
                        if (page instanceof DMCLoginChooserLayout) {
                            ((DMCLoginChooserLayout) page).updateSelection();
                        }
                    }
                }
                return;
            }
            // Every kind other than 1 does nothing.
            default:
                return;
        }
    }
}
