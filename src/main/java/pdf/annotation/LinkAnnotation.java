/*
 * Writes a link annotation on a PDF page over a view-space frame, attaching either a go-to-page
 * action or a URL action. Action types other than 1 and 3 write nothing. The frame is converted to
 * a PDF rect, and the action is built from the document and then set on the annotation before it
 * is closed.
 */
package pdf.annotation;

import app.richtext.Frame;

import com.belvirix.androidpdfium.PdfAction;
import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationSubTypes;
import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;

public final class LinkAnnotation extends AnnotationDrawer {
    /**
     * Link area in view coordinates as x, y, width and height.
     */
    public Frame bounds;
    public int actionType;
    /**
     * For action type 1 this holds a page index as a decimal string; for type 3 it holds the URL.
     */
    public String actionValue;

    @Override
    public final void draw(PdfPageInfo pdfPageInfo, Rect viewRect) {
        Reference<PdfDocument> documentRef = this.documentRef;
        if (documentRef == null) {
            return;
        }
        Reference<PdfPage> pageRef = this.pageRef;
        if (pageRef == null) {
            return;
        }
        // 1: go to a page, 3: open a URL
        int actionType = this.actionType;
        if (actionType == 1 || actionType == 3) {
            PdfPage pdfPage = pageRef.get();
            PdfAnnotation createAnnot = pdfPage != null ? pdfPage.createAnnot(PdfAnnotationSubTypes.LINK) : null;
            if (createAnnot != null) {
                // The frame becomes a corner rect: (10,20) with size 100x30 gives (10,20,110,50).
                Frame frame = this.bounds;
                float left = frame.getX();
                float top = frame.getY();
                float x = frame.getX();
                float right = frame.getWidth() + x;
                float y = frame.getY();
                float bottom = frame.getHeight() + y;
                Rect convertViewRectToPDFRect = TransformationHelper.Companion.convertViewRectToPDFRect(new Rect(left, top, right, bottom), pdfPageInfo, viewRect);
                if (convertViewRectToPDFRect != null) {
                    createAnnot.setRect(convertViewRectToPDFRect);
                }
                String actionValue = this.actionValue;
                if (actionType == 1) {
                    // A value that is not a decimal integer makes parseInt throw
                    // NumberFormatException.
                    int pageIndex = Integer.parseInt(actionValue);
                    PdfDocument pdfDocument = documentRef.get();
                    // If the document has been collected or returns no action, the link keeps no
                    // action but is still closed.
                    PdfAction createGoToAction = pdfDocument != null ? pdfDocument.createGoToAction(pageIndex) : null;
                    if (createGoToAction != null) {
                        createAnnot.setAction(createGoToAction);
                    }
                } else if (actionType == 3) {
                    PdfDocument pdfDocument = documentRef.get();
                    PdfAction createUrlAction = pdfDocument != null ? pdfDocument.createUrlAction(actionValue) : null;
                    if (createUrlAction != null) {
                        createAnnot.setAction(createUrlAction);
                    }
                }
                createAnnot.close();
            }
        }
    }
}
