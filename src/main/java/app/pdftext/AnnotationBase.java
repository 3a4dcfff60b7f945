/*
 * Base of every selection kind. The editor reads getType and isRenderable to decide how to treat
 * the current selection, and subclasses override both.
 */
package app.pdftext;

import android.graphics.RectF;

/**
 * What the editor holds as its current selection: a PDF text range, a long-press point, a single
 * object being edited or a group of objects. index is the item's position in its list, boundary
 * its bounds when it was picked.
 */
public class AnnotationBase {

    public enum ContentType {
        NONE,
        PDFTEXT_OBJECT,
        LONGPRESSED,
        IMAGE_OBJECT,
        TEXTBOX_OBJECT,
        MULTIPLE_OBJECT,
        MULTIPLE_OBJECT_MIXEDTYPE
    }

    public int index;
    public int pageIndex;
    public RectF boundary = new RectF();

    /**
     * The base kind reports NONE, so an instance of this class itself carries no content kind.
     */
    public ContentType getType() {
        return ContentType.NONE;
    }

    /**
     * Only kinds that draw their own overlay say so.
     */
    public boolean isRenderable() {
        return false;
    }
}
