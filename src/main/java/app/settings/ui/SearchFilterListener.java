/*
 * Single callback with no argument, so the listener must read the shared filter itself.
 */
package app.settings.ui;

/**
 * Told when the search filter balloon changes the shared filter type (FilterTypeHolder), so the
 * search results can be reloaded with it.
 */
public interface SearchFilterListener {
    void onFilterChanged();
}
