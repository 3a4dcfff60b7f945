/*
 * Declares popup content that is given a modal controller to work with.
 */
package app.modal;

import app.callbacks.ModalController;

public interface ModalPopupContents {
    void setModalController(ModalController controller);
}
