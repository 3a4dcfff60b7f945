/*
 * Two-method listener; the add menu calls one method for each button it offers.
 */
package app.braronor;

/**
 * Buttons of the file navigator's add menu (NavAddItemMenuBallonPopupLayout): a new folder
 * (onAddItem) or a new note (onAddNote) in the folder the list shows.
 */
public interface NavAddItemMenuListener {
    void onAddItem();

    void onAddNote();
}
