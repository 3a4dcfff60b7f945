/*
 * Single callback, which carries no reason for the dismissal.
 */
package balloon;

/**
 * A view shown as a balloon popup's content; told when its balloon is dismissed.
 */
public interface PopupContent {
    void onDismiss();
}
