/*
 * Holds a selection's rectangles, region and bounding box in public fields, with no behavior.
 */
package app.pagemodel;

import android.graphics.RectF;
import android.graphics.Region;

import java.util.List;

public final class SelectionShape {

    public List<RectF> rects;

    public Region region;

    public RectF bounds;

    public SelectionShape() {
    }
}
