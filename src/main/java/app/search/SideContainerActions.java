package app.search;

/**
 * Callbacks for the side search panel when the query text or the result list changes.
 */
public interface SideContainerActions {
    void onQueryChanged(String query);
    void onResultsUpdated();
}
