/*
 * A pair of callbacks for confirming or dismissing an item action.
 */
package app.audio.share;

public interface ItemActionCallback {
    void onConfirm();
    void onDismiss();
}
