/*
 * When the filter changes, applies the shared default filter type to a search layout, updates the
 * filter button's label and reloads the results.
 */
package app.backup;

import android.widget.TextView;

import app.settings.shared.FilterType;
import app.settings2.FilterTypeHolder;
import app.settings.ui.SearchFilterListener;
import com.belvirix.flexcilnote.ui.slideup.SearchDocumentLayout;

public final class SearchFilterCallback implements SearchFilterListener {
    public final SearchDocumentLayout filterView;

    public SearchFilterCallback(SearchDocumentLayout filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onFilterChanged() {
        // The shared default is read at call time, so a change made just before the callback fires
        // is picked up.
        FilterType currentFilter = FilterTypeHolder.defaultFilterType;
        SearchDocumentLayout layout1 = filterView;
        
        layout1.setFilterType(currentFilter);
        
        TextView filterButton = layout1.filterButton;
        if (filterButton != null) {
            String filterTypeText = layout1.getFilterTypeText();
            filterButton.setText(filterTypeText);
        }
        
        layout1.reloadResults(null);
    }
}
