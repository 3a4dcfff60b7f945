/*
 * A popup holding this handle can close itself with one call, dismiss, without needing a reference
 * to the container.
 */
package app.callbacks;

/**
 * Given by ModalPopupContainerLayout to the popup it shows, so the popup can close it.
 */
public interface ModalController {
    void dismiss();
}
