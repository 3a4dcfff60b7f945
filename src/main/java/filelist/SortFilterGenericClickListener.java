package filelist;

import android.view.View;
import android.view.ViewParent;

import app.settings2.AppAnalytics;
import com.belvirix.flexcilnote.filemanager.documents.SortFilterBallonLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import app.settings.shared.SortOption;

import app.audio.more.ListPageListener;

import java.lang.ref.Reference;

/**
 * Index 0 applies the descending modified-date option and any other index applies the descending
 * size option, then refreshes the popup and notifies the list page (the counterpart of
 * SortFilterSizeClickListener).
 */
public final class SortFilterGenericClickListener implements View.OnClickListener {
    // Chooses which of the two sort options this listener applies
    public final int sortIndex;
    public final SortFilterBallonLayout owner;

    public SortFilterGenericClickListener(SortFilterBallonLayout owner, int sortIndex) {
        this.sortIndex = sortIndex;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int index = this.sortIndex;
        SortFilterBallonLayout owner = this.owner;
        switch(index) {
            case 0:
                // The option is stored before updateSelectedStates so the refreshed state reflects
                // it.
                AppAnalytics.documentSettings.setSortType(SortOption.MODIFIED_D);
                owner.updateSelectedStates();
                ViewParent parent = owner.getParent();
                BallonContentLayout layout = parent instanceof BallonContentLayout ? (BallonContentLayout)parent : null;
                if (layout != null) {
                    // Only done when the parent is a BallonContentLayout.
                    layout.forwardEvent(null);
                }

                ListPageListener listener = null;
                // A cleared reference means the list page is gone and nothing is notified.
                Reference listenerRef = owner.sortFilterListener;
                if (listenerRef != null) {
                    Object value = listenerRef.get();
                    if (value != null) {
                        listener = (ListPageListener)value;
                        listener.onContentRefreshed();
                    }
                }

                return;
            default:
                AppAnalytics.documentSettings.setSortType(SortOption.SIZE_D);
                owner.updateSelectedStates();
                ViewParent parentView = owner.getParent();
                BallonContentLayout contentLayout = parentView instanceof BallonContentLayout ? (BallonContentLayout)parentView : null;
                if (contentLayout != null) {
                    contentLayout.forwardEvent(null);
                }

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
