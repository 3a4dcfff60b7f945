/*
 * Callbacks for showing or hiding a dimmed backdrop and for slide-up lifecycle events.
 */
package app.settings.ui;

public interface DimmedBackgroundController {
    void hideDimmedBackground();
    void onSlideUpClosed();
    void onSlideUpOpened();
    void onSlideUpResumed();
    void showDimmedBackground();
}
