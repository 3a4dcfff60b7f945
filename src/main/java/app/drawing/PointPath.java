/*
 * Holds a stroke's points in order and derives its bounding box and its first and last points. An
 * empty path yields an empty RectF or the point (0,0) instead of failing.
 */
package app.drawing;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PointPath {

	public final ArrayList<PointF> points;
	public final RectF bounds;

	public PointPath() {

		points = new ArrayList<>();
		// computeBounds never writes this field; it builds a new RectF on each call.
		bounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		new PointF();
		new PointF();
		new RectF();
	}

	public final RectF computeBounds() {

		List<PointF> list = points;
		if (list.size() < 0) {
			return new RectF();
		}

		PointF pointF = CollectionsKt.firstOrNull(list);
		if (pointF == null) {
			return new RectF();
		}
		float x = pointF.x, y = pointF.y;

		// Seeding the box with the first point, not (0,0), keeps the origin out: points (5,5) and
		// (9,2) give left 5, top 2, right 9, bottom 5.
		RectF rectangle = new RectF(x, y, x, y);
		for (PointF point : list) {
			rectangle.union(point.x, point.y);
		}

		return rectangle;
	}

	public final PointF startPoint() {

		PointF point = CollectionsKt.firstOrNull(points);
		return point != null ? point : new PointF(0.0f, 0.0f);
	}

	public final PointF endPoint() {

		PointF point = CollectionsKt.lastOrNull(points);
		return point != null ? point : new PointF(0.0f, 0.0f);
	}
}
