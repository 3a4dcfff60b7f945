/*
 * A group of PdfTextObject2 lines treated as one renderable PDF-text content item.
 */
package app.pdftext;

import java.util.ArrayList;
import java.util.Iterator;

public final class PdfTextGroup extends AnnotationBase {

    public final ArrayList lines = new ArrayList();
    public PdfTextObject2 selectedLine;

    @Override
    public final ContentType getType() {
        return ContentType.PDFTEXT_OBJECT;
    }

    @Override
    public final boolean isRenderable() {
        return true;
    }

    /**
     * Linear scan of lines. Returns true when any line's index equals position, and false for an
     * empty group.
     */
    public final boolean containsPosition(int position) {
        Iterator it = this.lines.iterator();
        while (it.hasNext()) {
            if (((PdfTextObject2) it.next()).index == position) {
                return true;
            }
        }
        return false;
    }
}
