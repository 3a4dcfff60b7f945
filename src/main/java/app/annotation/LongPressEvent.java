package app.annotation;

import app.collections.k_2;

import app.pdftext.AnnotationBase;

import android.graphics.PointF;

public final class LongPressEvent extends AnnotationBase {

    public PointF point;

    @Override
    public final AnnotationBase.ContentType getContentType() {
        return AnnotationBase.ContentType.LONGPRESSED;
    }

    /**
     * Returns a new PointF each time, so callers can change it without touching the stored point;
     * with no point set it returns (0,0).
     */
    public final PointF getPointCopy() {
        PointF pointF = this.point;
        if (pointF != null) {
            k_2.c(pointF);
            float x = pointF.x;
            k_2.c(pointF);
            return new PointF(x, pointF.y);
        }
        return new PointF();
    }
}
