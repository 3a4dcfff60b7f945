/*
 * Immutable value holding a remembered pen's index, dash type, stroke width and color, as built by
 * PenManager's recent ball-pen and highlighter getters, with equality by value.
 */
package app.drawing2;

public final class RecentBrivaTecInfo {
    public final int penIndex;
    public final int dashType;
    public final float strokeWidth;
    public final int color;

    public RecentBrivaTecInfo(float strokeWidth, int penIndex, int dashType, int color) {
        this.penIndex = penIndex;
        this.dashType = dashType;
        this.strokeWidth = strokeWidth;
        this.color = color;
    }

    /**
     * Widths compare with Float.compare, so NaN equals NaN and 0.0 differs from -0.0, which
     * matches Float.hashCode below.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecentBrivaTecInfo)) return false;

        RecentBrivaTecInfo other = (RecentBrivaTecInfo) o;
        return this.penIndex == other.penIndex &&
                this.dashType == other.dashType &&
                Float.compare(this.strokeWidth, other.strokeWidth) == 0 &&
                this.color == other.color;
    }

    @Override
    public final int hashCode() {
        // Folds the four fields in declaration order with multiplier 31, so equal objects give
        // equal hashes.
        int result = Integer.hashCode(this.penIndex);
        result = result * 31 + Integer.hashCode(this.dashType);
        result = result * 31 + Float.hashCode(this.strokeWidth);
        result = result * 31 + Integer.hashCode(this.color);
        return result;
    }

    @Override
    public final String toString() {
        return "RecentBrivaTecInfo(penIndex=" + this.penIndex +
                ", dashType=" + this.dashType +
                ", strokeWidth=" + this.strokeWidth +
                ", color=" + this.color + ")";
    }
}
