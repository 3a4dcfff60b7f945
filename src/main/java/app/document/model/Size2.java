package app.document.model;

/**
 * 폭/높이를 long으로 보관하는 값 객체.
 */
public final class Size2 {
    /**
     * No check stops negative values.
     */
    public final long width;
    public final long height;

    public Size2(long width, long height) {
        this.width = width;
        this.height = height;
    }
}
