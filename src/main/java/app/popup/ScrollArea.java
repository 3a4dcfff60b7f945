/*
 * Mutable pair of float bounds with value equality. The no-argument constructor starts both bounds
 * at zero.
 */
package app.popup;

public final class ScrollArea {
    public float bottom;
    public float top;

    public ScrollArea() {
        this(0.0f, 0.0f);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollArea)) {
            return false;
        }
        ScrollArea that = (ScrollArea) other;
        // Float.compare is used instead of ==, so NaN equals NaN here and 0.0 differs from -0.0.
        if (Float.compare(this.top, that.top) != 0) {
            return false;
        }
        return Float.compare(this.bottom, that.bottom) == 0;
    }

    public final int hashCode() {
        // Hashes top times 31 plus bottom, in the order equals checks them.
        return Float.hashCode(this.bottom) + (Float.hashCode(this.top) * 31);
    }

    public final String toString() {
        // The printed label is RecyclerViewScrollArea, not the class name.
        return "RecyclerViewScrollArea(top=" + this.top + ", bottom=" + this.bottom + ")";
    }

    public ScrollArea(float top, float bottom) {
        this.top = top;
        this.bottom = bottom;
    }
}
