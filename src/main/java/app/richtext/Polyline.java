/*
 * Holds a stroke as ordered Coordinate points with one line width, both stored by Gson. The
 * constructor keeps the caller's list itself, so later changes to that list show through
 * getPoints.
 */
package app.richtext;

import android.graphics.RectF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Polyline {
    @Expose
    @SerializedName("points")
    private List<Coordinate> points;

    @Expose
    @SerializedName("width")
    private double width;

    public Polyline(ArrayList<Coordinate> points, double width) {
        new ArrayList<>();
        this.points = points;
        this.width = width;
    }

    public final List<Coordinate> getPoints() {
        return this.points;
    }

    /** Rectangle from the first to the last point, widened by half the line width vertically. */
    public final RectF getBounds() {
        // The corners are not sorted. For example, points (0, 10) to (50, 10) with width 4 give
        // left 0, top 8, right 50 and bottom 12; fewer than two points give an all-zero RectF.
        if (((Collection) this.points).size() < 2) {
            return new RectF();
        }
        float halfWidth = (float) (this.width / 2.0d);
        Coordinate first = CollectionsKt.first(this.points);
        Coordinate last = CollectionsKt.last(this.points);
        return new RectF(first.getX(), first.getY() - halfWidth, last.getX(), last.getY() + halfWidth);
    }

    public final double getWidth() {
        return this.width;
    }
}
