/*
 * Static holders for the default filter type and filter text, starting at ALL and empty.
 */
package app.settings2;

import app.settings.shared.FilterType;
import app.settings.shared.SortOption;

public final class FilterTypeHolder {
    public static FilterType defaultFilterType = FilterType.ALL;
    public static String filterText;

    static {
        SortOption it = SortOption.NAME_U;
        filterText = "";
    }
}
