/*
 * Applies one of two sort types on click, picked by sortIndex: 0 stores SortOption.NAME_D and any
 * other value stores SortOption.CREATED_D in AppAnalytics.documentSettings. Each branch then
 * refreshes the owner's selected states, hands a null event to the direct parent if it is a
 * BallonContentLayout, and calls onContentRefreshed on the ListPageListener behind the owner's
 * reference when one is still held.
 */
package app.audio.more;

import android.view.View;
import android.view.ViewParent;

import app.settings2.AppAnalytics;
import com.belvirix.flexcilnote.filemanager.documents.SortFilterBallonLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import app.settings.shared.SortOption;

import java.lang.ref.Reference;

public final class SortFilterDescClickListener implements View.OnClickListener {
    // Chooses which of the two sort options this listener applies
    public final int sortIndex;
    public final SortFilterBallonLayout owner;

    /**
     * The owner is kept directly, while its list listener is looked up through a Reference on each
     * click.
     */
    public SortFilterDescClickListener(SortFilterBallonLayout owner, int sortIndex) {
        this.sortIndex = sortIndex;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int index = this.sortIndex;
        SortFilterBallonLayout owner = this.owner;
        // Only 0 selects the first option; every other value, including negatives, falls to the
        // default branch.
        switch(index) {
            case 0:
                AppAnalytics.documentSettings.setSortType(SortOption.NAME_D);
                // Steps run in this order: store the sort type, refresh the owner, notify the
                // parent, refresh the list.
                owner.updateSelectedStates();
                ViewParent parent = owner.getParent();
                // A parent of any other type skips forwardEvent.
                BallonContentLayout layout = parent instanceof BallonContentLayout ? (BallonContentLayout)parent : null;
                if (layout != null) {
                    layout.forwardEvent(null);
                }

                ListPageListener listener = null;
                // A null or cleared reference means no list refresh happens.
                Reference listenerRef = owner.sortFilterListener;
                if (listenerRef != null) {
                    Object value = listenerRef.get();
                    if (value != null) {
                        // The cast is unchecked, so the referent must be a ListPageListener.
                        listener = (ListPageListener)value;
                        listener.onContentRefreshed();
                    }
                }

                return;
            default:
                AppAnalytics.documentSettings.setSortType(SortOption.CREATED_D);
                owner.updateSelectedStates();
                ViewParent parentView = owner.getParent();
                BallonContentLayout contentLayout = parentView instanceof BallonContentLayout ? (BallonContentLayout)parentView : null;
                if (contentLayout != null) {
                    contentLayout.forwardEvent(null);
                }

                // Mirrors case 0: a cleared reference gives null and the refresh is skipped.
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
