/*
 * Plain mutable holder with public fields; a new instance has a null record, index 0 and both
 * flags false.
 */
package app.braronor;

import app.audio.model.AnnotationContext;

/**
 * A cell of the page navigator's grid: the page record, its index in the document, whether it is
 * selected in edit mode and whether a recording of the document covers it.
 */
public final class PageItem {
    public AnnotationContext record;
    public int index;
    public boolean selected;
    public boolean annotated;
}
