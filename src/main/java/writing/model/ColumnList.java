package writing.model;

import android.graphics.RectF;

import java.util.ArrayList;

public final class ColumnList {
    public ArrayList items;

    // A single segment only fails when its bounds are both too narrow and too flat.
    public static boolean isValidGroup(SegmentCollector group) {
        if (group.segments.size() >= 2) {
            return true;
        }
        RectF bounds = group.bounds;
        // Example: width 0.05 with height 0.004 fails; the same width with height 0.01 passes.
        if (bounds.width() < 0.1f) {
            return !(bounds.height() < 0.005f);
        }
        return true;
    }
}
