/*
 * Small display-size helpers: an SDK-level flag, dp-to-pixel conversion, and fitting an image size
 * into an area.
 */
package app.files;

import android.content.Context;
import android.os.Build;
import android.util.Size;
import android.util.SizeF;
import android.util.TypedValue;

public final class ViewSizeUtils {
    public static final boolean isLegacySdk = (Build.VERSION.SDK_INT <= 30);

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp scaled by the display density.
     */
    public static final float dpToPixels(Context context, int dp) {
        return TypedValue.applyDimension(1, (float) dp, context.getResources().getDisplayMetrics());
    }

    // Fits the size's aspect ratio into the available area without upscaling
    public static SizeF fitSize(Size size, SizeF sizeF) {
        float fittedWidth;
        float fittedHeight;
        // A zero source dimension has no aspect ratio, so an empty size is returned.
        if (size.getWidth() == 0 || size.getHeight() == 0) {
            return new SizeF(0.0f, 0.0f);
        }
        float width = sizeF.getWidth();
        float height = sizeF.getHeight();
        float aspectRatio = ((float) size.getWidth()) / ((float) size.getHeight());
        // Example: a 400x200 source (ratio 2) in a 300x300 area (ratio 1) is width-bound and gives
        // 300x150. A 100x200 source in the same area is height-bound and stays 100x200, because
        // min caps the height at the source height.
        if (aspectRatio > width / height) {
            float min = Math.min(width, (float) size.getWidth());
            fittedHeight = min / aspectRatio;
            fittedWidth = min;
        } else {
            fittedHeight = Math.min(height, (float) size.getHeight());
            fittedWidth = fittedHeight * aspectRatio;
        }
        SizeF fitted = new SizeF(fittedWidth, fittedHeight);
        return fitted;
    }
}
