/*
 * Renders any Drawable to a Bitmap at the drawable's intrinsic width and height.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {

	public static Bitmap toBitmap(Drawable drawable) {

		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {

			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() == null) {
				throw new IllegalArgumentException("bitmap is null");
			}

			// A bitmap already at that size is returned as is, so it is the drawable's own object;
			// otherwise a filtered, scaled copy is made.
			bitmap = bitmapDrawable.getBitmap().getWidth() != width || bitmapDrawable.getBitmap().getHeight() != height ?
					Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), width, height, true) : bitmapDrawable.getBitmap();
		}
		else {

			Rect rectangle = drawable.getBounds();
			int left = rectangle.left, top = rectangle.top, right = rectangle.right, bottom = rectangle.bottom;

			// Drawables without an intrinsic size report -1, and createBitmap rejects non-positive
			// sizes with IllegalArgumentException.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(new Canvas(bitmap));
			// The caller's bounds are restored, so rendering here leaves the drawable laid out as
			// before.
			drawable.setBounds(left, top, right, bottom);
		}

		return bitmap;
	}
}
