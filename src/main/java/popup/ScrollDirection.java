/*
 * Keeps the last drag as one of exactly two values.
 */
package popup;

/** Direction of the last drag on a scrollbar thumb. */
public enum ScrollDirection {
    SCROLL_UP,
    SCROLL_DOWN
}
