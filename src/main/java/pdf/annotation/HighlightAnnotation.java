/*
 * Writes a highlight markup onto a PDF page from view-space data, doing nothing unless both the
 * document and page references are set and the page is still reachable. The view rectangle becomes
 * the annotation rect, and the text and ARGB color are written as annotation values. Each
 * two-point stroke becomes one quad of attachment points. All values must be written before the
 * annotation is closed at the end.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import app.richtext.Coordinate;
import app.richtext.Polyline;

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

public final class HighlightAnnotation extends MarkupAnnotation {

    public HighlightAnnotation(int type, int color, RectF rect, RectF bounds, List<Polyline> strokes, String text) {
        super(type, color, rect, bounds, strokes, text);
    }

    @Override
    public final void draw(PdfPageInfo pdfPageInfo, Rect viewRect) {
        // The document reference is only checked here, so a missing document still stops the draw.
        if (this.documentRef == null) {
            return;
        }
        Reference<PdfPage> pageRef = this.pageRef;
        if (pageRef == null) {
            return;
        }
        int color = this.color;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        PdfPage pdfPage = pageRef.get();
        if (pdfPage != null) {
            PdfAnnotation createAnnot = pdfPage.createAnnot(PdfAnnotationSubTypes.HIGHLIGHT);
            if (createAnnot != null) {
                RectF rect = this.rect;
                // The stored rect is in view coordinates and is mapped into PDF page space; if
                // that conversion yields null, the annotation keeps no rect.
                Rect convertViewRectToPDFRect = TransformationHelper.Companion.convertViewRectToPDFRect(new Rect(rect.left, rect.top, rect.right, rect.bottom), pdfPageInfo, viewRect);
                if (convertViewRectToPDFRect != null) {
                    createAnnot.setRect(convertViewRectToPDFRect);
                }
                // The markup text is saved under a custom string key so it can be kept with the
                // annotation.
                createAnnot.setStringValue("BelvirixText", this.text);
                createAnnot.setColor(PdfAnnotationColorTypes.Color, new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                for (Polyline polyline : this.strokes) {
                    List<Coordinate> points = polyline.getPoints();
                    double width = polyline.getWidth();
                    // Strokes with any point count other than exactly two add no attachment
                    // points.
                    if (points.size() == 2) {
                        Coordinate start = points.get(0);
                        Coordinate end = points.get(1);
                        // Half the stroke width pads the quad above and below the stroke's y
                        // values.
                        float halfWidth = (float) (width / 2.0f);
                        Point point = new Point(start.getX(), start.getY() + halfWidth);
                        Point point2 = new Point(end.getX(), end.getY() + halfWidth);
                        // The last two corners mix the start and end coordinates; for start
                        // (10,20), end (50,20) and width 8 the four view corners are (10,24),
                        // (50,24), (10,16), (50,16).
                        Point point3 = new Point(start.getX(), end.getY() - halfWidth);
                        Point point4 = new Point(end.getX(), start.getY() - halfWidth);
                        TransformationHelper.Companion companion = TransformationHelper.Companion;
                        Point pdfPoint = companion.convertViewPointToPDFPoint(point, pdfPageInfo, viewRect);
                        Point pdfPoint2 = companion.convertViewPointToPDFPoint(point2, pdfPageInfo, viewRect);
                        Point pdfPoint3 = companion.convertViewPointToPDFPoint(point3, pdfPageInfo, viewRect);
                        Point pdfPoint4 = companion.convertViewPointToPDFPoint(point4, pdfPageInfo, viewRect);
                        // A quad is added only when all four corners convert, so a partly off-page
                        // stroke may add none.
                        if (pdfPoint != null && pdfPoint2 != null && pdfPoint3 != null && pdfPoint4 != null) {
                            createAnnot.appendAttachmentPoints(new QuadPoints(pdfPoint.getX(), pdfPoint.getY(), pdfPoint2.getX(), pdfPoint2.getY(), pdfPoint3.getX(), pdfPoint3.getY(), pdfPoint4.getX(), pdfPoint4.getY()));
                        }
                    }
                }
                // Closing ends the writes to this annotation, so no value may be set after it.
                createAnnot.close();
            }
        }
    }
}
