/*
 * Orders cells by their distance from the Cell form of an anchor vertex, nearest first. In mode 0
 * the anchor is cast to DoorCell, and in any other mode it is cast to GridCell. toCell then
 * supplies the Cell from which each distance is measured.
 */
package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class VertexCenterOrder implements Comparator {
    public final int mode;
    public final BaseCell anchorVertex;

    public VertexCenterOrder(BaseCell anchorVertex, int mode) {
        this.mode = mode;
        this.anchorVertex = anchorVertex;
    }

    // Both modes compare cells by their distance to the cell of the average vertex.
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        BaseCell anchor = this.anchorVertex;
        boolean firstBefore = false;
        switch (this.mode) {
            case 0:
                // The cast runs before the null check. A null anchor passes the cast and is then
                // rejected by checkNotNullParameter, while a non-null anchor of a different type
                // throws ClassCastException here.
                DoorCell doorCell = (DoorCell) anchor;
                Cell firstCell = (Cell) first;
                Cell secondCell = (Cell) second;
                Intrinsics.checkNotNullParameter(doorCell, "$averageVertex");
                Cell averageCell = doorCell.toCell();
                // Each compared cell goes through Intrinsics.checkNotNull before it is measured.
                Intrinsics.checkNotNull(firstCell);
                float distance = averageCell.distanceTo(firstCell);
                // toCell is called a second time to measure the second cell, so both distances are
                // taken from the anchor's Cell form in the same way.
                Cell averageCell2 = doorCell.toCell();
                Intrinsics.checkNotNull(secondCell);
                if (distance < averageCell2.distanceTo(secondCell)) {
                    firstBefore = true;
                }
                // Float.compare only runs once the < test has failed. It gives 0 for equal
                // distances and a positive value when the first cell is farther, so distances 7
                // and 3 give a positive result, while 3 and 7 give -1.
                return firstBefore ? -1 : Float.compare(distance, averageCell2.distanceTo(secondCell));
            default:
                // Any mode other than 0 lands here and uses the same measuring steps with a
                // GridCell anchor.
                GridCell gridCell = (GridCell) anchor;
                Cell firstCell2 = (Cell) first;
                Cell secondCell2 = (Cell) second;
                Intrinsics.checkNotNullParameter(gridCell, "$averageVertex");
                Cell averageCell3 = gridCell.toCell();
                Intrinsics.checkNotNull(firstCell2);
                float distance2 = averageCell3.distanceTo(firstCell2);
                Cell averageCell4 = gridCell.toCell();
                Intrinsics.checkNotNull(secondCell2);
                if (distance2 < averageCell4.distanceTo(secondCell2)) {
                    firstBefore = true;
                }
                return firstBefore ? -1 : Float.compare(distance2, averageCell4.distanceTo(secondCell2));
        }
    }
}
