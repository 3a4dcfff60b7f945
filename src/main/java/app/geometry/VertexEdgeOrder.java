/*
 * Orders cells around an anchor vertex, with the two branches sorting in opposite directions. Mode
 * 0 compares BorderCells by their own distance to the anchor and puts the farthest first. Any
 * other mode measures plain cells from the anchor's toCell form and puts the nearest first.
 */
package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class VertexEdgeOrder implements Comparator {
    public final int mode;
    public final BaseCell anchorVertex;

    public VertexEdgeOrder(BaseCell anchorVertex, int mode) {
        this.mode = mode;
        this.anchorVertex = anchorVertex;
    }

    /**
     * Both branches return -1, 0 or 1; equal distances return 0 in both branches.
     */
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        BaseCell anchor = this.anchorVertex;
        boolean firstBefore = false;
        switch (this.mode) {
            case 0:
                // These casts throw ClassCastException unless both arguments are BorderCells.
                BorderCell firstBorder = (BorderCell) first;
                BorderCell secondBorder = (BorderCell) second;
                Intrinsics.checkNotNullParameter(anchor, "$rightBottomVertex");
                // The order is reversed here. Distances 9 and 4 give -1, and distances 4 and 9
                // return 1 straight away, so ascending order lists the farthest border cell first.
                if (firstBorder.distanceTo(anchor) > secondBorder.distanceTo(anchor)) {
                    firstBefore = true;
                } else if (firstBorder.distanceTo(anchor) < secondBorder.distanceTo(anchor)) {
                    return 1;
                }
                return firstBefore ? -1 : 0;
            default:
                // Anchor is the average vertex; cells are compared by distance to its cell.
                GridCell gridCell = (GridCell) anchor;
                Cell firstCell = (Cell) first;
                Cell secondCell = (Cell) second;
                Intrinsics.checkNotNullParameter(gridCell, "$averageVertex");
                // Each cell is measured from the anchor's Cell form, so both distances share the
                // same origin.
                Cell averageCell = gridCell.toCell();
                Intrinsics.checkNotNull(firstCell);
                float distance = averageCell.distanceTo(firstCell);
                Cell averageCell2 = gridCell.toCell();
                Intrinsics.checkNotNull(secondCell);
                if (distance < averageCell2.distanceTo(secondCell)) {
                    firstBefore = true;
                }
                // Distances 2 and 6 give -1 and distances 6 and 2 give 1, so nearer cells come
                // first.
                return firstBefore ? -1 : (distance > averageCell2.distanceTo(secondCell) ? 1 : 0);
        }
    }
}
