/*
 * Plain pen preset. The constructor turns the stored int kind into a PenType and falls back if
 * that fails. Every field except usedTime has a setter, so the used time is fixed once an item is
 * made.
 */
package app.pen;

import app.copyright.PenType;

/**
 * One pen preset of the pen list: kind, colour, width, straight-line (ruler) mode, dash type and
 * the time it was last used. PenListTypeAdapterForSerialize reads and writes it.
 */
public final class PenItem {
    private PenType type;
    private int color;
    private float strokeWidth;
    private boolean straightLine;
    private int dashType;
    /**
     * Set only by the constructor.
     */
    private long usedTime;

    /**
     * type is a PenType value; an unknown value makes a ball pen.
     */
    public PenItem(int type, int color, float strokeWidth, boolean straightLine, int dashType, long usedTime) {
        PenType penType;
        // Any exception from fromValue gives a ball pen, not only an unknown value, so a bad
        // stored kind never makes this constructor throw.
        try {
            penType = PenType.Companion.fromValue(type);
        } catch (Exception e) {
            penType = PenType.ballPen;
        }
        this.type = penType;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.straightLine = straightLine;
        this.dashType = dashType;
        this.usedTime = usedTime;
    }

    public PenType getType() {
        return this.type;
    }

    public void setType(PenType type) {
        this.type = type;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isStraightLine() {
        return this.straightLine;
    }

    public void setStraightLine(boolean straightLine) {
        this.straightLine = straightLine;
    }

    public int getDashType() {
        return this.dashType;
    }

    public void setDashType(int dashType) {
        this.dashType = dashType;
    }

    public long getUsedTime() {
        return this.usedTime;
    }
}
