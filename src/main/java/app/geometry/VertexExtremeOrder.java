/*
 * Orders cells by their distance to an anchor vertex, which is measured directly without
 * converting it through toCell. Mode 0 compares DoorCells and puts the farthest one first. Any
 * other mode compares GridCells and puts the nearest one first.
 */
package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class VertexExtremeOrder implements Comparator {
    public final int mode;
    /**
     * Passed to Intrinsics.checkNotNullParameter in both branches before any distance is taken.
     */
    public final BaseCell anchorVertex;

    public VertexExtremeOrder(BaseCell anchorVertex, int mode) {
        this.mode = mode;
        this.anchorVertex = anchorVertex;
    }

    /**
     * Both branches return -1, 0 or 1; equal distances give 0 in both branches.
     */
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        BaseCell anchor = this.anchorVertex;
        boolean firstBefore = false;
        switch (this.mode) {
            case 0:
                DoorCell firstDoor = (DoorCell) first;
                DoorCell secondDoor = (DoorCell) second;
                Intrinsics.checkNotNullParameter(anchor, "$leftBottomVertex");
                // A larger first distance gives -1, so distances 10 and 5 give -1 and 5 and 10
                // give 1. Ascending order therefore lists the farthest door first.
                if (firstDoor.distanceTo(anchor) > secondDoor.distanceTo(anchor)) {
                    firstBefore = true;
                }
                return firstBefore ? -1 : (firstDoor.distanceTo(anchor) < secondDoor.distanceTo(anchor) ? 1 : 0);
            default:
                GridCell firstGrid = (GridCell) first;
                GridCell secondGrid = (GridCell) second;
                Intrinsics.checkNotNullParameter(anchor, "$rightTopVertex");
                // Here the direction is the usual one: distances 5 and 10 give -1, the reverse
                // order returns 1, and equal distances give 0.
                if (firstGrid.distanceTo(anchor) < secondGrid.distanceTo(anchor)) {
                    firstBefore = true;
                } else if (firstGrid.distanceTo(anchor) > secondGrid.distanceTo(anchor)) {
                    return 1;
                }
                return firstBefore ? -1 : 0;
        }
    }
}
