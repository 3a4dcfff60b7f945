/*
 * Keeps the floating toolbar container's pen views in step with pen manager events: clearing,
 * redrawing, pen removal, selection and update, and mode changes. Each handler reads its views
 * from the shared container at call time and null-checks them, so an event that arrives before a
 * view exists skips that view. Mode changes also set the lock slide of the eraser layout and
 * triangle button, and fade the eraser options view in or out over 200 ms.
 */
package dralelix;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.activity.TaskRunnable;
import androidx.recyclerview.widget.RecyclerView;

import app.drawing2.PenManager;
import app.drawing2.PenViewListener;
import app.brivatec.BrivaTecAdapter;

import com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.FloatingPenButtonListView;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonListView;

public final class DraleLixPanelListener implements PenViewListener {
    /**
     * Shared container whose views each handler reads when it runs instead of caching them.
     */
    public final DraleLixContainer container;

    public DraleLixPanelListener(com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer container) {
        this.container = container;
    }

    @Override // app.drawing2.PenViewListener
    public final void onViewClear() {
        // The buttons are cleared before the list is refreshed, so the refresh works on an emptied
        // list.
        PenButtonListView penButtonListView = this.container.penButtonList;
        if (penButtonListView != null) {
            penButtonListView.clearPenButtons();
        }
        FloatingPenButtonListView floatingPenButtonListView = this.container.penButtonList;
        if (floatingPenButtonListView != null) {
            floatingPenButtonListView.refreshList();
        }
    }

    @Override // app.drawing2.PenViewListener
    public final void onViewRedraw() {
        // A redraw is delegated entirely to the container.
        this.container.updatePenSubtoolLayouts(true);
    }

    @Override // app.drawing2.PenViewListener
    public final void onModeChanged() {
        BrivaTecAdapter adapter;
        PenButtonListView penButtonListView = this.container.penButtonList;
        // The adapter is assigned inside the condition, so the selection update runs only when
        // both the list and its adapter exist.
        if (penButtonListView != null && (adapter = penButtonListView.adapter) != null) {
            adapter.updateSelection(true);
        }
        // The eraser layout's slide follows whether the eraser is active at the moment the mode
        // changes.
        this.container.slideLockView(this.container.eraserLayout, PenManager.isEraserActive());
        // Fade the eraser options in or out along with the eraser mode.
        if (PenManager.isEraserActive()) {
            // Alpha goes to zero before the view becomes visible, so the view starts fully
            // transparent and only then fades up to 1.
            View view = this.container.eraserMoreView;
            if (view != null) {
                view.setAlpha(0.0f);
            }
            View view2 = this.container.eraserMoreView;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
            View view3 = this.container.eraserMoreView;
            // Each step of the animator chain is null-checked; if the view is missing, no fade
            // starts.
            ViewPropertyAnimator animator = view3 == null ? null : view3.animate();
            if (animator != null) {
                ViewPropertyAnimator alphaAnimator = animator.alpha(1.0f);
                if (alphaAnimator != null) {
                    ViewPropertyAnimator durationAnimator = alphaAnimator.setDuration(200L);
                    if (durationAnimator != null) {
                        ViewPropertyAnimator startAnimator = android.support.v4.media.session.b_2.o(durationAnimator);
                        if (startAnimator != null) {
                            startAnimator.start();
                        }
                    }
                }
            }
        } else {
            // The fade-out does not hide the view here; the end action attached below runs with
            // the container once the 200 ms fade has finished.
            View view4 = this.container.eraserMoreView;
            ViewPropertyAnimator animator2 = view4 == null ? null : view4.animate();
            if (animator2 != null) {
                ViewPropertyAnimator alphaAnimator2 = animator2.alpha(0.0f);
                if (alphaAnimator2 != null) {
                    ViewPropertyAnimator durationAnimator2 = alphaAnimator2.setDuration(200L);
                    if (durationAnimator2 != null) {
                        ViewPropertyAnimator endActionAnimator = durationAnimator2.withEndAction(new TaskRunnable(19, this.container));
                        if (endActionAnimator != null) {
                            ViewPropertyAnimator startAnimator2 = android.support.v4.media.session.b_2.o(endActionAnimator);
                            if (startAnimator2 != null) {
                                startAnimator2.start();
                            }
                        }
                    }
                }
            }
        }
        // The flag passed for the triangle button is true only when the mode is locked and drawing
        // mode is active; if either is false, false is passed.
        this.container.slideLockView(this.container.triangleButton, PenManager.modeLocked && PenManager.isDrawingMode());
        this.container.setSelectionFrom();
    }

    @Override // app.drawing2.PenViewListener
    public final void onPenRemoved(int index) {
        FloatingPenButtonListView floatingPenButtonListView = this.container.penButtonList;
        if (floatingPenButtonListView != null) {
            floatingPenButtonListView.refreshList();
        }
    }

    @Override // app.drawing2.PenViewListener
    public final void onPenSelected(int index) {
        FloatingPenButtonListView floatingPenButtonListView = this.container.penButtonList;
        if (floatingPenButtonListView != null) {
            floatingPenButtonListView.refreshList();
        }
        // Both pen lists are refreshed before the scroll, so it targets the refreshed items.
        this.container.refreshPenButtons();
        PenButtonListView penButtonListView = this.container.penButtonList;
        if (penButtonListView != null) {
            // Targets the item just before the selected pen, clamped at zero: index 3 scrolls to
            // position 2, while index 0 and index 1 both scroll to 0.
            int position = Math.max(0, index - 1);
            RecyclerView itemRecyclerView = penButtonListView.getItemRecyclerView();
            if (itemRecyclerView != null) {
                itemRecyclerView.smoothScrollToPosition(position);
            }
        }
    }

    @Override // app.drawing2.PenViewListener
    public final void onPenUpdated(int index) {
        FloatingPenButtonListView floatingPenButtonListView = this.container.penButtonList;
        if (floatingPenButtonListView != null) {
            floatingPenButtonListView.refreshList();
        }
        this.container.refreshPenButtons();
        PenButtonListView penButtonListView = this.container.penButtonList;
        if (penButtonListView != null) {
            RecyclerView itemRecyclerView = penButtonListView.getItemRecyclerView();
            if (itemRecyclerView != null) {
                // Unlike onPenSelected, this scrolls to the updated index itself, with no offset.
                itemRecyclerView.smoothScrollToPosition(index);
            }
        }
    }
}
