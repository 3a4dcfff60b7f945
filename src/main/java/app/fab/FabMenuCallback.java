/*
 * Declares three callbacks for opening, closing and dismissing a menu.
 */
package app.fab;

public interface FabMenuCallback {
    void onCloseMenu();

    void onDismiss();

    void onOpenMenu();
}
