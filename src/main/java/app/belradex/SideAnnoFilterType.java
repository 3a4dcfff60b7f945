/*
 * Each constant's stored value equals its ordinal, 0 to 2 in declaration order.
 */
package app.belradex;

/**
 * Which items the annotation panel lists (AnnotationPage switches on the ordinal: annotations
 * without a link, all items, links); value is what the UI config stores.
 */
public enum SideAnnoFilterType {
    ANNOTATION(0),
    ALL(1),
    LINK(2);

    public final int value;

    SideAnnoFilterType(int value) {
        this.value = value;
    }
}
