/*
 * Draws a drag shadow in which the dragged view sits on a padded, rounded white card with a soft
 * blurred shadow beneath it. onProvideShadowMetrics sizes the shadow and places the touch point,
 * and onDrawShadow paints the card and then the view inside it. Both methods scale their padding
 * by LayoutMetrics.density, so the two sizes have to be kept in step.
 */
package app.audio.ui;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import app.constants.LayoutMetrics;

public final class BlurDragShadowBuilder extends View.DragShadowBuilder {

	public final PointF touchPoint;

	public final Paint paint = new Paint();

	public final BlurMaskFilter blurFilter;

	public final int backgroundColor;

	public BlurDragShadowBuilder(View view, PointF pointF) {
		super(view);
		// -1 as an ARGB int is opaque white, which becomes the card colour.
		this.backgroundColor = -1;
		this.touchPoint = pointF;
		// The blur radius is 1.5 dp, so at a density of 2 it is 3 px.
		this.blurFilter = new BlurMaskFilter((LayoutMetrics.density * 3.0f) / 2.0f, BlurMaskFilter.Blur.NORMAL);
	}

	@Override
	public final void onDrawShadow(Canvas canvas) {
		float extraWidth = 24;
		// This width covers the view plus 24 dp of padding. The extra 3 dp that the metrics add is
		// taken up by the inset on each side.
		int shadowWidth = (int) (LayoutMetrics.density * extraWidth) + getView().getWidth();
		float shadowSize = 3;
		int extraWidthPx = (int) (LayoutMetrics.density * extraWidth);
		float height = (float) getView().getHeight();
		float half = 2;
		// At density 2 this is (6 + 48) / 2 = 27. The view therefore starts 24 px into a card that
		// begins at x = 3, which centres it within the padding.
		float contentOffsetX = ((shadowSize * LayoutMetrics.density) + ((float) extraWidthPx)) / half;
		float inset = (LayoutMetrics.density * shadowSize) / half;
		float cornerRadius = LayoutMetrics.density * shadowSize;
		Paint paint = this.paint;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(0.4f, 0.0f, 0.0f, 0.0f));
		RectF rect = new RectF(inset, inset, ((float) shadowWidth) + inset, height + inset);
		RectF shadowRect = new RectF(rect);
		// The shadow is a copy of the card moved 1 px left and 1 px down, then blurred, so it
		// shows mainly at the card's lower edge.
		shadowRect.offset(-1.0f, 1.0f);
		paint.setMaskFilter(this.blurFilter);
		canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, paint);
		// The mask filter is removed so that the card itself is drawn sharp and not blurred.
		paint.setMaskFilter(null);
		paint.setColor(this.backgroundColor);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		canvas.translate(contentOffsetX, inset);
		super.onDrawShadow(canvas);
		// The translation is undone after the view draws, so the canvas is returned in the state
		// it was received.
		canvas.translate(-contentOffsetX, -inset);
	}

	@Override
	public final void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
		super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
		int width = getView().getWidth();
		// At density 2, with a view of 200 by 60, the size is 48 + 200 + 6 = 254 by 66.
		int shadowWidth = (int) (LayoutMetrics.density * 24) + width + ((int) (LayoutMetrics.density * 3.0f));
		int shadowHeight = getView().getHeight() + ((int) (LayoutMetrics.density * 3.0f));
		if (shadowSize != null) {
			shadowSize.set(shadowWidth, shadowHeight);
		}
		int halfWidth = shadowWidth / 2;
		PointF pointF = this.touchPoint;
		// The touch point is the shadow's centre minus the given point. For touchPoint (50, 20) in
		// a 254 by 66 shadow, this gives 127 - 50 = 77 and 33 - 20 = 13.
		int touchX = halfWidth - ((int) pointF.x);
		int halfHeight = shadowHeight / 2;
		int touchY = halfHeight - ((int) pointF.y);
		if (shadowTouchPoint != null) {
			shadowTouchPoint.set(touchX, touchY);
		}
	}
}
