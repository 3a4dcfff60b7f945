/*
 * Four panels whose stored values, 0 to 3, equal their ordinals.
 */
package app.belradex;

/**
 * Which panel the editor's side container shows; value is what the UI config stores.
 */
public enum SideContentType {
    NAVIGATION(0),
    OUTLINE(1),
    BOOKMARK(2),
    ANNOTATION(3);

    public final int value;

    SideContentType(int value) {
        this.value = value;
    }
}
