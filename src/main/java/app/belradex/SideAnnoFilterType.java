package app.belradex;

/**
 * Which items the annotation panel lists; value is what the UI config stores.
 */
public enum SideAnnoFilterType {
    ALL(0),
    ANNOTATION(1),
    LINK(2);

    public final int value;

    SideAnnoFilterType(int value) {
        this.value = value;
    }
}
