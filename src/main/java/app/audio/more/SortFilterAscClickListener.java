/*
 * Applies one of two sort types on click, picked by sortIndex: 0 stores SortOption.NAME_U and any
 * other value stores SortOption.CREATED_U in AppAnalytics.documentSettings. Both branches then
 * refresh the owner's selected states, pass a null event to the direct parent when it is a
 * BallonContentLayout, and call onContentRefreshed on the owner's ListPageListener if its
 * reference still holds one.
 */
package app.audio.more;

import android.view.View;
import android.view.ViewParent;

import app.settings2.AppAnalytics;
import com.belvirix.flexcilnote.filemanager.documents.SortFilterBallonLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import app.settings.shared.SortOption;

import java.lang.ref.Reference;

public final class SortFilterAscClickListener implements View.OnClickListener {
    // Chooses which of the two sort options this listener applies
    public final int sortIndex;
    public final SortFilterBallonLayout owner;

    /**
     * The owner is held directly; its list listener is reached only through the owner's Reference
     * at click time.
     */
    public SortFilterAscClickListener(SortFilterBallonLayout owner, int sortIndex) {
        this.sortIndex = sortIndex;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int index = this.sortIndex;
        SortFilterBallonLayout owner = this.owner;
        // Only 0 is matched; every other index, negatives included, takes the default branch.
        switch(index) {
            case 0:
                AppAnalytics.documentSettings.setSortType(SortOption.NAME_U);
                // The order is: store the sort type, refresh the owner, notify the parent, then
                // refresh the list.
                owner.updateSelectedStates();
                ViewParent parent = owner.getParent();
                // forwardEvent runs only when the direct parent is a BallonContentLayout; any
                // other parent skips this step.
                BallonContentLayout layout = parent instanceof BallonContentLayout ? (BallonContentLayout)parent : null;
                if (layout != null) {
                    layout.forwardEvent(null);
                }

                ListPageListener listener = null;
                // The reference may be null or cleared, in which case no refresh happens.
                Reference listenerRef = owner.sortFilterListener;
                if (listenerRef != null) {
                    Object value = listenerRef.get();
                    if (value != null) {
                        // The referent is cast unchecked, so it must be a ListPageListener.
                        listener = (ListPageListener)value;
                        listener.onContentRefreshed();
                    }
                }

                return;
            default:
                AppAnalytics.documentSettings.setSortType(SortOption.CREATED_U);
                owner.updateSelectedStates();
                ViewParent parentView = owner.getParent();
                BallonContentLayout contentLayout = parentView instanceof BallonContentLayout ? (BallonContentLayout)parentView : null;
                if (contentLayout != null) {
                    contentLayout.forwardEvent(null);
                }

                // Same steps as case 0; a cleared reference yields null and the refresh is
                // skipped.
                Reference reference = owner.sortFilterListener;
                if (reference != null) {
                    Object referent = reference.get();
                    ListPageListener sortListener = (ListPageListener)referent;
                    if (sortListener != null) {
                        sortListener.onContentRefreshed();
                    }
                }

        }
    }
}
