package app.drawing;

import android.graphics.RectF;

import app.analytics.CacheUtils;

public final class PathState {

	public int index;
	public CacheUtils cache;
	public final PointPath path;
	public RectF bounds;

	public PathState() {

		// -1 marks a path with no assigned index yet.
		index = -1;
		cache = new CacheUtils();
		path = new PointPath();
		bounds = new RectF();
	}
}
