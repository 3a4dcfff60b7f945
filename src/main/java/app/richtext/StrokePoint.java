/*
 * Adds a float width to Coordinate's x and y, which Gson writes under "width" beside the inherited
 * fields; the no-argument constructor leaves all three at 0.
 */
package app.richtext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StrokePoint extends Coordinate {
    @Expose
    @SerializedName("width")
    private float width;

    public StrokePoint() {
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public StrokePoint(float x, float y, float width) {
        super(x, y);
        this.width = width;
    }
}
