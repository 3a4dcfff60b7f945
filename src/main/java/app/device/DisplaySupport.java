/*
 * legacyBitmapFormat is computed once, when the class is first loaded, from the running API level.
 */
package app.device;

import android.os.Build;

/** What the device's bitmaps can hold. */
public final class DisplaySupport {
    /** Half-float (RGBA_F16) bitmaps need API 26; older devices draw into ARGB_8888. */
    public static final boolean legacyBitmapFormat = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;

    private DisplaySupport() {
    }
}
