/*
 * Plain static fields keep the Java defaults (0, false, false) until set, so smoothing starts off;
 * the private constructor blocks instances.
 */
package smoothpensettings;

/**
 * The smooth-pen correction settings of the pen panel, for the whole process: how strongly
 * strokes are smoothed (0 to 10, 0 = off), whether horizontal strokes are straightened, and
 * whether vector-pen strokes are drawn as outlines only.
 */
public final class SmoothPenSettings {
    public static int smoothCurveWeight;
    public static boolean horzShapen;
    public static boolean strokeOnly;

    private SmoothPenSettings() {
    }
}
