/*
 * Describes a long-press annotation event at a point; getType always reports LONGPRESSED, and
 * getPointCopy hands out a fresh PointF.
 */
package app.annotation;

import kotlin.jvm.internal.Intrinsics;

import app.pdftext.AnnotationBase;

import android.graphics.PointF;

public final class LongPressEvent extends AnnotationBase {

    public PointF point;

    @Override
    public final AnnotationBase.ContentType getType() {
        return AnnotationBase.ContentType.LONGPRESSED;
    }

    /**
     * Builds a new PointF from the stored coordinates, so callers can't move the stored point
     * through it. A null point yields (0, 0).
     */
    public final PointF getPointCopy() {
        PointF pointF = this.point;
        if (pointF != null) {
            Intrinsics.checkNotNull(pointF);
            float x = pointF.x;
            Intrinsics.checkNotNull(pointF);
            return new PointF(x, pointF.y);
        }
        return new PointF();
    }
}
