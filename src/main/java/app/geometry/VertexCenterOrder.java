package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both branches measure Cell values against the cell built from the anchor; they differ in the
 * anchor's required type.
 */
public final class VertexCenterOrder implements Comparator {
    public final int mode;
    /**
     * Must be a DoorCell for mode 0 and a GridCell for any other mode, or the cast throws
     * ClassCastException.
     */
    public final BaseCell anchorVertex;

    public VertexCenterOrder(BaseCell baseCell, int i) {
        this.mode = i;
        this.anchorVertex = baseCell;
    }

    // Both modes compare cells by their distance to the cell of the average vertex.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Read once so the anchor is the same in both distance calls.
        BaseCell baseCell = this.anchorVertex;
        // Set only when the first cell is strictly nearer; ties give 0.
        boolean z = false;
        switch (this.mode) {
            case 0:
                DoorCell doorCell = (DoorCell) baseCell;
                Cell cell = (Cell) obj;
                Cell cell2 = (Cell) obj2;
                Intrinsics.checkNotNullParameter(doorCell, "$averageVertex");
                // The average cell is rebuilt for the second argument as well, rather than reused
                // from this call.
                Cell averageCell = doorCell.toCell();
                // Each compared cell goes through Intrinsics.checkNotNull before it is measured.
                Intrinsics.checkNotNull(cell);
                float distance = averageCell.distanceTo(cell);
                Cell averageCell2 = doorCell.toCell();
                Intrinsics.checkNotNull(cell2);
                if (distance < averageCell2.distanceTo(cell2)) {
                    z = true;
                }
                return z ? -1 : Float.compare(distance, averageCell2.distanceTo(cell2));
            default:
                // Any mode other than 0, including negative ones, requires a GridCell anchor.
                GridCell gridCell = (GridCell) baseCell;
                Cell cell3 = (Cell) obj;
                Cell cell4 = (Cell) obj2;
                Intrinsics.checkNotNullParameter(gridCell, "$averageVertex");
                Cell averageCell3 = gridCell.toCell();
                Intrinsics.checkNotNull(cell3);
                float distance2 = averageCell3.distanceTo(cell3);
                Cell averageCell4 = gridCell.toCell();
                Intrinsics.checkNotNull(cell4);
                if (distance2 < averageCell4.distanceTo(cell4)) {
                    z = true;
                }
                return z ? -1 : Float.compare(distance2, averageCell4.distanceTo(cell4));
        }
    }
}
