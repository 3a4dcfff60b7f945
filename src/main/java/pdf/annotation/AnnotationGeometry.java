/*
 * Static helpers that turn the app's stroke points and frames into the PDF library's point and
 * rectangle types, and map a view-space point to page space through TransformationHelper.
 */
package pdf.annotation;

import android.graphics.PointF;

import app.richtext.Frame;
import app.richtext.StrokePoint;

import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.Rect;

public final class AnnotationGeometry {
    public static PointF toPointF(StrokePoint point) {
        return new PointF(point.getX(), point.getY());
    }

    /**
     * Turns an origin-and-size frame into edge coordinates: x 10, y 20, width 30, height 40 gives
     * left 10, top 20, right 40, bottom 60.
     */
    public static Rect toRect(Frame frame) {
        return new Rect(frame.getX(), frame.getY(), frame.getX() + frame.getWidth(), frame.getY() + frame.getHeight());
    }

    public static Point toPoint(PointF point) {
        return new Point(point.x, point.y);
    }

    public static com.belvirix.androidpdfium.util.PointF convertToPdfPoint(
        Point point,
        PdfPageInfo singlePageInfo,
        Rect pageSize
    ) {
        Point result = TransformationHelper.Companion.convertViewPointToPDFPoint(
            point,
            singlePageInfo,
            pageSize
        );

        // Returns null when the helper cannot map the point; otherwise copies the result into the
        // library's float point.
        if (result == null) {
            return null;
        }
        return new com.belvirix.androidpdfium.util.PointF(result.getX(), result.getY());
    }
}
