/*
 * Process-wide pen and tool state held only in static fields of a class that cannot be
 * instantiated. Every field is a plain mutable static, read and written from elsewhere with no
 * locking, so its value lasts until the process ends.
 */
package app.drawing2;

/**
 * Which writing tool is on and which pens were picked last, kept for the whole process: the
 * selected pen, the last ball pen (with its dash type) and highlighter for the text-selection
 * menu, and the current and previous tool so PenManager.restoreLastTool can switch back.
 */
public final class DebugFlags {

    /** The writing tools, in the order restoreLastTool switches on. */
    public enum GridUtil {
        Pen,
        Eraser,
        TextBox,
        Image,
        Laso,
        Laser
    }

    public static int selectedPenIndex;
    public static int ballPenIndex;
    public static int ballPenDashType;
    public static int highlighterIndex;
    /**
     * Both tool fields start at Pen, so switching back before any tool change lands on Pen again.
     */
    public static GridUtil currentTool = GridUtil.Pen;
    public static GridUtil previousTool = GridUtil.Pen;

    private DebugFlags() {
    }
}
