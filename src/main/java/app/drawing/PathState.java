package app.drawing;

import android.graphics.RectF;

import app.layout.DrawingAnnotation;

public final class PathState {

	public int index;
	/** The text selection range this path selects (a bracket gesture sets it); null until then. */
	public DrawingAnnotation cache;
	public final PointPath path;
	public RectF bounds;

	public PathState() {

		// -1 marks a path with no assigned index yet.
		index = -1;
		path = new PointPath();
		bounds = new RectF();
	}
}
