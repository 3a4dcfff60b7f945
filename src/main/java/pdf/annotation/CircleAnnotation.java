/*
 * Writes a stroke into a PDF circle annotation on the page held by pageRef. The annotation
 * rectangle is the bounding box of the stroke points, grown by half the line width on each side
 * and converted from view to PDF coordinates. The stroke's colour, width, blend mode and type
 * number are then set on the annotation, and it is styled and closed.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationColorTypes;
import com.belvirix.androidpdfium.PdfAnnotationSubTypes;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;
import java.util.List;

import app.constants.AnnotationStyler;
import app.files2.AppUtils;
import app.richtext.StrokePoint;

public final class CircleAnnotation extends StrokeAnnotation {
    public CircleAnnotation(int type, int order, float width, int color, List<StrokePoint> points) {
        super(type, order, width, color, points);
    }

    @Override
    public final void draw(PdfPageInfo pageInfo, Rect pageRect) {
        // Both references must be set before anything is written. Only pageRef is read afterwards.
        if (this.documentRef == null) {
            return;
        }
        Reference pageRef = this.pageRef;
        if (pageRef == null) {
            return;
        }

        int red = Color.red(this.color);
        int green = Color.green(this.color);
        int blue = Color.blue(this.color);
        int alpha = Color.alpha(this.color);

        float lineWidth = this.width;

        RectF bounds = AppUtils.boundingRectOfMeasures(this.points);
        // A negative inset grows the box, so the outer half of the outline stays inside the
        // rectangle. For example, width 4 gives inset -2, and a box from 10 to 50 becomes 8 to 52.
        float inset = -(lineWidth / 2.0F);
        bounds.inset(inset, inset);

        PdfPage page = (PdfPage) pageRef.get();
        if (page != null) {
            PdfAnnotation annot = page.createAnnot(PdfAnnotationSubTypes.CIRCLE);
            if (annot != null) {
                Rect pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(
                        new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom),
                        pageInfo,
                        pageRect
                );
                // If the conversion yields null, this code sets no rectangle on the annotation.
                if (pdfRect != null) {
                    annot.setRect(pdfRect);
                }

                // The app's own type number is kept on the annotation under a custom key.
                annot.setNumberValue("BelvirixType", this.type);
                annot.setColor(PdfAnnotationColorTypes.Color,
                        new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                annot.setLineWidth(lineWidth);
                annot.setBlendMode(this.getBlendMode());

                AnnotationStyler.apply(this.order, lineWidth, annot);
                // Closing comes last, after every setter and the styling have run.
                annot.close();
            }
        }
    }
}
