/*
 * Two shared paints: overlayPaint's SRC color filter turns drawn pixels into grey at alpha 128 of
 * 255, and dimPaint draws at alpha 96.
 */
package app.cache.page;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class HighlightPaints {

    public static final Paint overlayPaint;

    public static final Paint dimPaint = new Paint();

    static {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.argb(128, 192, 192, 192), PorterDuff.Mode.SRC));
        overlayPaint = paint;
        dimPaint.setAlpha(96);
    }
}
