/*
 * Gathers segments into one group and keeps bounds covering all of them. ColumnList.isValidGroup
 * reads the segment count and these bounds to accept or reject the group. Nothing here fills the
 * extras list.
 */
package writing.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

public final class SegmentCollector {
    public RectF bounds;

    public final ArrayList extras;

    public final ArrayList<Segment> segments = new ArrayList<>();

    public SegmentCollector() {
        RectF bounds = new RectF();
        this.bounds = bounds;
        this.extras = new ArrayList<>();
    }

    public final void addSegment(Segment segment) {
        ArrayList<Segment> arrayList = this.segments;
        arrayList.add(segment);
        // The size is checked after the add, so 1 means this is the first segment. Its bounds then
        // replace the default rect instead of being unioned with 0,0.
        if (arrayList.size() == 1) {
            this.bounds = new RectF(segment.bounds);
        } else {
            RectF rect1 = this.bounds;
            RectF rect2 = segment.bounds;
            RectF union = new RectF(rect1);
            union.union(rect2.left, rect2.top);
            union.union(rect2.right, rect2.bottom);
            this.bounds = union;
        }
    }

    /**
     * Plain mutable pair of float coordinates.
     */
    public static final class Point2F {

        public float x;

        public float y;

        public Point2F(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
