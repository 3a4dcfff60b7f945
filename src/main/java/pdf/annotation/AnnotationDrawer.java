/*
 * Base for drawers that write one annotation onto a PDF page, holding the document and page
 * through weak references.
 */
package pdf.annotation;

import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.WeakReference;

public class AnnotationDrawer {

    public WeakReference documentRef;
    public WeakReference pageRef;

    // Subclasses provide the actual drawing.
    public void draw(PdfPageInfo info, Rect rect) {
        throw null;
    }
}
