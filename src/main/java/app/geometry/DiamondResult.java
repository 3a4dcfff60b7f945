/*
 * A PolylineResult for a diamond shape. getFrame reports the rhombus cap style, and getPoints
 * lists the four vertex fields, which callers must set after construction.
 */
package app.geometry;

import android.graphics.PointF;

import app.copyright.CapStyle;

import java.util.ArrayList;

/** A recognised diamond: its four vertices on the sides of the stroke's bounding box. */
public final class DiamondResult extends PolylineResult {
    public PointF top;
    public PointF left;
    public PointF bottom;
    public PointF right;

    @Override
    public CapStyle getFrame() {
        return CapStyle.rhombus;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        // The vertices go in turn around the outline, so neighbouring points form the diamond's
        // sides. Unset fields are added as null.
        ArrayList<PointF> list = new ArrayList<>();
        list.add(this.top);
        list.add(this.left);
        list.add(this.bottom);
        list.add(this.right);
        return list;
    }
}
