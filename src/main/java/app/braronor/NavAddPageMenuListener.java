/*
 * Two-method listener called by the add-page popup, one method for each menu button.
 */
package app.braronor;

/**
 * Buttons of the page navigator's add-page menu (NavPagesAddPageMenuBallonPopupLayout): paste the
 * copied pages (onAddPage) or add a blank page (onAddDefaultPage) at the tapped position.
 */
public interface NavAddPageMenuListener {
    void onAddPage();

    void onAddDefaultPage();
}
