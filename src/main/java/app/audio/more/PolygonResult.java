/*
 * Click listener for a DocumentsFragment: kind 0 switches the file list between grid and list
 * layout, updates the toggle button icon and saves the chosen mode through
 * AppAnalytics.documentSettings, and any other kind applies the NOTES filter through
 * onFilterChanged.
 */
package app.audio.more;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;

import app.settings2.AppAnalytics;
import app.settings.shared.FilterType;
import app.popup.GridViewType;

public final class PolygonResult implements View.OnClickListener {
    public final int kind;

    public final DocumentsFragment fragment;

    public PolygonResult(DocumentsFragment documentsFragment, int kind) {
        this.kind = kind;
        this.fragment = documentsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DocumentsFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View rootView = fragment.getView();
                ImageView toggleButton = null;
                ImageView foundView;
                if (rootView != null) {
                    // The lookup needs the fragment's root view; without it the layout type still
                    // changes but no icon is updated.
                    foundView = (ImageButton) rootView.findViewById(R.id.id_btn_gridlist_toggle);
                } else {
                    foundView = null;
                }
                if (foundView instanceof ImageButton) {
                    toggleButton = foundView;
                }
                GridListRecyclerView gridListRecyclerView = fragment.gridListView;
                // toggles between grid and list layout and remembers the choice
                if (gridListRecyclerView != null && gridListRecyclerView.getGridViewType() == GridViewType.VIEWTYPE_GRID) {
                    // Example: the view is currently grid, so it becomes list, the button shows
                    // ic_grid and list is stored; clicking again reverses all three.
                    if (gridListRecyclerView != null) {
                        gridListRecyclerView.setGridViewType(GridViewType.VIEWTYPE_LIST, true);
                    }
                    if (toggleButton != null) {
                        toggleButton.setImageResource(R.drawable.ic_grid);
                    }
                    AppAnalytics.documentSettings.setDocumentGridViewMode(GridViewType.VIEWTYPE_LIST);
                } else {
                    if (gridListRecyclerView != null) {
                        gridListRecyclerView.setGridViewType(GridViewType.VIEWTYPE_GRID, true);
                    }
                    if (toggleButton != null) {
                        toggleButton.setImageResource(R.drawable.ic_filem_list);
                    }
                    AppAnalytics.documentSettings.setDocumentGridViewMode(GridViewType.VIEWTYPE_GRID);
                }
                return;
            }
            default: {
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Applying the filter is left entirely to the fragment; the clicked view is not
                // used by either kind.
                fragment.onFilterChanged(FilterType.NOTES);
                return;
            }
        }
    }
}
