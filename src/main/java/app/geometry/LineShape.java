/*
 * Line result from a start and an end point, returned in that order by getPoints with
 * CapStyle.line as its frame; unset points appear as null.
 */
package app.geometry;

import android.graphics.PointF;

import app.copyright.CapStyle;

import java.util.ArrayList;

public final class LineShape extends PolylineResult {
    public PointF startPoint;
    public PointF endPoint;

    @Override
    public CapStyle getFrame() {
        return CapStyle.line;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        ArrayList<PointF> list = new ArrayList<>();
        list.add(this.startPoint);
        list.add(this.endPoint);
        return list;
    }
}
