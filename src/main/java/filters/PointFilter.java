package filters;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * Orders stroke points for picking a shape's vertex: by x, so the minimum is the leftmost point.
 */
public final class PointFilter implements Comparator<PointF> {
    public PointFilter() {
    }

    @Override
    public int compare(PointF first, PointF second) {
        return Float.compare(first.x, second.x);
    }
}
