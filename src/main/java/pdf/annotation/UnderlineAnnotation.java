/*
 * Writes an underline text-markup annotation onto the page held by pageRef. The annotation
 * rectangle comes from the stored view bounds. Each two-point stroke becomes one quadrilateral of
 * attachment points, offset by half the line width on both sides of its line and converted to PDF
 * coordinates. The line width is taken from the last stroke and stored, together with the text,
 * under custom keys before styling and closing.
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
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.QuadPoints;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;
import java.util.List;

import kotlin.collections.CollectionsKt;
import app.constants.AnnotationStyler;
import app.richtext.Coordinate;
import app.richtext.Polyline;

public final class UnderlineAnnotation extends MarkupAnnotation {
    public UnderlineAnnotation(int type, int color, RectF rcRect, RectF rect, List<Polyline> strokes, String text) {
        super(type, color, rcRect, rect, strokes, text);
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

        PdfPage page = (PdfPage) pageRef.get();
        if (page != null) {
            PdfAnnotation annot = page.createAnnot(PdfAnnotationSubTypes.UNDERLINE);
            if (annot != null) {
                RectF bounds = this.rect;
                Rect pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(
                        new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom),
                        pageInfo,
                        pageRect
                );
                if (pdfRect != null) {
                    annot.setRect(pdfRect);
                }

                // One width, taken from the last stroke, is used for every quadrilateral. With no
                // strokes the width is 0, and the loop below adds no quadrilaterals.
                Polyline lastStroke = CollectionsKt.lastOrNull(this.strokes);
                float lineWidth;
                if (lastStroke != null) {
                    lineWidth = (float) lastStroke.getWidth();
                } else {
                    lineWidth = 0.0F;
                }

                annot.setStringValue("BelvirixText", this.text);
                annot.setNumberValue("BelvirixLineWidth", lineWidth);
                annot.setColor(PdfAnnotationColorTypes.Color,
                        new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));

                // For example, width 4 gives a half width of 2. A line from (10,50) to (90,50)
                // then has view corners (10,52), (90,52), (10,48) and (90,48).
                float halfWidth = lineWidth / 2.0F;
                for (Polyline stroke : this.strokes) {
                    List<Coordinate> points = stroke.getPoints();
                    // Strokes with any number of points other than two add nothing.
                    if (points.size() == 2) {
                        Coordinate pos1 = points.get(0);
                        Coordinate pos2 = points.get(1);

                        // The two corners offset by +halfWidth go first, start then end, followed
                        // by the two offset by -halfWidth. QuadPoints receives them in that order.
                        Point p1 = new Point(pos1.getX(), pos1.getY() + halfWidth);
                        Point p2 = new Point(pos2.getX(), pos2.getY() + halfWidth);
                        Point p3 = new Point(pos1.getX(), pos1.getY() - halfWidth);
                        Point p4 = new Point(pos2.getX(), pos2.getY() - halfWidth);

                        Point pdfP1 = TransformationHelper.Companion.convertViewPointToPDFPoint(p1, pageInfo, pageRect);
                        Point pdfP2 = TransformationHelper.Companion.convertViewPointToPDFPoint(p2, pageInfo, pageRect);
                        Point pdfP3 = TransformationHelper.Companion.convertViewPointToPDFPoint(p3, pageInfo, pageRect);
                        Point pdfP4 = TransformationHelper.Companion.convertViewPointToPDFPoint(p4, pageInfo, pageRect);

                        // A quadrilateral is appended only when all four corners convert, so a
                        // partial one is never added.
                        if (pdfP1 != null && pdfP2 != null && pdfP3 != null && pdfP4 != null) {
                            annot.appendAttachmentPoints(
                                    new QuadPoints(
                                            pdfP1.getX(), pdfP1.getY(),
                                            pdfP2.getX(), pdfP2.getY(),
                                            pdfP3.getX(), pdfP3.getY(),
                                            pdfP4.getX(), pdfP4.getY()
                                    )
                            );
                        }
                    }
                }

                // Styling receives this.type, and closing follows after all the attachment points
                // have been added.
                AnnotationStyler.apply(this.type, lineWidth, annot);
                annot.close();
            }
        }
    }
}
