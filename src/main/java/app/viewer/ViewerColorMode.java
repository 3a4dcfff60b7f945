/*
 * Each value matches the mode number ColorFilterFactory switches on, so normal (0) gets no filter.
 */
package app.viewer;

/**
 * Colour mode of the page view; value is the stored colour filter mode. Night (1) and inverted
 * grey (3) invert the page.
 */
public enum ViewerColorMode {
    NORMAL(0),
    NIGHT(1),
    SEPIA(2),
    INVERTGRAYSCALE(3);

    public final int value;

    ViewerColorMode(int value) {
        this.value = value;
    }
}
