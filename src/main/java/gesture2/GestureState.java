/*
 * Mutable record of one gesture; DOUBLE_TAP_WINDOW is the system double-tap timeout plus 100 ms.
 */
package gesture2;

import android.view.ViewConfiguration;

public final class GestureState {

    public static final int DOUBLE_TAP_WINDOW = (ViewConfiguration.getDoubleTapTimeout() + 100);

    public long downTime;

    public boolean isActive;

    public byte pointerCount;

    public byte state;

    public GestureListener listener;

    public PivotInfo pivotInfo;
}
