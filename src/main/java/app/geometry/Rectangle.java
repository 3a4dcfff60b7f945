/*
 * Describes a rectangle by two corner points and reports the rectangle cap style. Each getPoints
 * call builds a new two-element list holding firstCorner then secondCorner, which are null if
 * never set.
 */
package app.geometry;

import android.graphics.PointF;

import app.copyright.CapStyle;

import java.util.ArrayList;

public final class Rectangle extends PolylineResult {
    public PointF firstCorner;
    public PointF secondCorner;

    @Override // app.geometry.PolylineResult
    public final CapStyle getFrame() {
        return CapStyle.rectangle;
    }

    @Override // app.geometry.PolylineResult
    public final ArrayList getPoints() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.firstCorner);
        arrayList.add(this.secondCorner);
        return arrayList;
    }
}
