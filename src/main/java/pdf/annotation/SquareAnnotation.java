/*
 * Writes a stroke onto a PDF page as a square annotation whose rectangle encloses all stored
 * points. draw uses the points only for their bounds: it grows them by half the stroke width and
 * maps them to page space. It then sets color, width, round joins and blend mode before styling
 * and closing the annotation. No vertices or path object are written.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import app.constants.AnnotationStyler;
import app.files2.AppUtils;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationColorTypes;
import com.belvirix.androidpdfium.PdfAnnotationSubTypes;
import com.belvirix.androidpdfium.PdfLineJoins;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;
import java.util.List;

public final class SquareAnnotation extends pdf.annotation.StrokeAnnotation {
   @Override
   public final void draw(PdfPageInfo info, Rect pageSize) {
      // documentRef only has to be non-null; the page comes from pageRef, and a cleared page means
      // nothing is drawn.
      if (this.documentRef != null) {
         Reference pageRef = this.pageRef;
         if (pageRef != null) {
            int color = this.color;
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            int alpha = Color.alpha(color);
            float width = this.width;
            RectF bounds = AppUtils.boundingRectOfMeasures(this.points);
            float halfWidth = width / 2.0F;
            // Points spanning x 10 to 30 with width 4 give a rectangle from 8 to 32 in view space.
            bounds.inset(-halfWidth, -halfWidth);
            PdfPage page = (PdfPage) pageRef.get();
            if (page != null) {
               PdfAnnotation annotation = page.createAnnot(PdfAnnotationSubTypes.SQUARE);
               if (annotation != null) {
                  Rect viewRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
                  Rect pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(viewRect, info, pageSize);
                  // If mapping fails no rectangle is set by this method, while color, width and
                  // styling are still applied.
                  if (pdfRect != null) {
                     annotation.setRect(pdfRect);
                  }

                  annotation.setNumberValue("BelvirixType", this.type);
                  annotation.setColor(PdfAnnotationColorTypes.Color, new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                  annotation.setLineWidth(width);
                  annotation.setLineJoin(PdfLineJoins.ROUND);
                  annotation.setBlendMode(this.getBlendMode());
                  AnnotationStyler.apply(this.order, width, annotation);
                  annotation.close();
               }
            }
         }

      }
   }

   public SquareAnnotation(int type, int order, float width, int color, List points) {
      super(type, order, width, color, points);
   }
}
