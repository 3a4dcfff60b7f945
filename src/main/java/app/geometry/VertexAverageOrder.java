package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 compares WallCell values; every other mode compares Cell values against the cell of a
 * BorderCell anchor.
 */
public final class VertexAverageOrder implements Comparator {
    public final int mode;
    /**
     * Must be a BorderCell for any mode other than 0, or the cast in the default branch throws.
     */
    public final BaseCell anchorVertex;

    public VertexAverageOrder(BaseCell anchorVertex, int mode) {
        this.mode = mode;
        this.anchorVertex = anchorVertex;
    }

    /**
     * Mode 0 returns -1 when the first wall is farther from the anchor and 1 when it is nearer;
     * the default branch returns -1 when it is nearer and 1 when it is farther. Both return 0 on
     * ties.
     */
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        BaseCell anchor = this.anchorVertex;
        boolean firstBefore = false;
        switch (this.mode) {
            case 0:
                WallCell firstWall = (WallCell) first;
                WallCell secondWall = (WallCell) second;
                Intrinsics.checkNotNullParameter(anchor, "$leftTopVertex");
                // Greater-than, so mode 0 favours the farther wall cell.
                if (firstWall.distanceTo(anchor) > secondWall.distanceTo(anchor)) {
                    firstBefore = true;
                } else if (firstWall.distanceTo(anchor) < secondWall.distanceTo(anchor)) {
                    return 1;
                }
                return firstBefore ? -1 : 0;
            default:
                // Anchor is the average vertex; cells are compared by distance to its cell.
                BorderCell borderCell = (BorderCell) anchor;
                Cell firstCell = (Cell) first;
                Cell secondCell = (Cell) second;
                Intrinsics.checkNotNullParameter(borderCell, "$averageVertex");
                // toCell runs twice, once per argument; both results serve as the measuring point.
                Cell averageCell = borderCell.toCell();
                Intrinsics.checkNotNull(firstCell);
                float distance = averageCell.distanceTo(firstCell);
                Cell averageCell2 = borderCell.toCell();
                Intrinsics.checkNotNull(secondCell);
                if (distance < averageCell2.distanceTo(secondCell)) {
                    firstBefore = true;
                }
                return firstBefore ? -1 : (distance > averageCell2.distanceTo(secondCell) ? 1 : 0);
        }
    }
}
