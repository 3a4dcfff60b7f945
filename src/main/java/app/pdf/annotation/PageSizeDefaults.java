/*
 * Shared page constants: a square default size and a scale from LayoutMetrics, plus maxBitmapSize
 * of 512.
 */
package app.pdf.annotation;

import android.util.SizeF;

import app.constants.LayoutMetrics;

public final class PageSizeDefaults {
    public static final SizeF defaultPageSize = new SizeF(LayoutMetrics.cHandleRectSize, LayoutMetrics.cHandleRectSize);
    public static final float defaultScale = LayoutMetrics.cUnitRatio;
    public static final float maxBitmapSize = 512.0f;
}
