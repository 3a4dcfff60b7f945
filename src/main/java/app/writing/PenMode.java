/*
 * Each constant has a fixed stored number, so reordering the constants does not change what saved
 * configs mean.
 */
package app.writing;

/**
 * How touches on a page are taken: every touch writes (PEN), only a stylus writes while fingers
 * scroll and zoom (GESTURE), or nothing writes (READING). value is what the UI config file stores.
 */
public enum PenMode {
    PEN(0),
    GESTURE(1),
    READING(2);

    public final int value;

    PenMode(int value) {
        this.value = value;
    }
}
