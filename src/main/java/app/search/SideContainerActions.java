package app.search;

/**
 * Callbacks from the side search panel: a query was submitted, or the panel was closed.
 */
public interface SideContainerActions {
    void onSearchSubmitted(String query);

    void onSearchClosed();
}
