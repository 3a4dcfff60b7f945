/*
 * Callbacks for stepping forward or back, one per direction.
 */
package app.settings.ui;

public interface PageNavigationListener {
    void onNext();
    void onPrevious();
}
