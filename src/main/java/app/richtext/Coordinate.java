/*
 * Holds a point as two floats that Gson stores under "x" and "y". The no-argument constructor
 * leaves both at 0, the setters change the point in place, and toPointF returns a new Android
 * PointF on every call.
 */
package app.richtext;

import android.graphics.PointF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coordinate {
    @Expose
    @SerializedName("x")
    private float x;
    @Expose
    @SerializedName("y")
    private float y;

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Coordinate() {
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final PointF toPointF() {
        return new PointF(this.x, this.y);
    }
}
