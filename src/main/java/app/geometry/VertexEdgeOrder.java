package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 ranks BorderCell values with the farther one first; other modes rank Cell values by
 * nearness to the anchor's cell.
 */
public final class VertexEdgeOrder implements Comparator {
    public final int mode;
    /**
     * Must be a GridCell for any mode other than 0, or the cast throws.
     */
    public final BaseCell anchorVertex;

    public VertexEdgeOrder(BaseCell baseCell, int i) {
        this.mode = i;
        this.anchorVertex = baseCell;
    }

    /**
     * Both branches return -1, 0 or 1; equal distances return 0 in both branches.
     */
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        BaseCell baseCell = this.anchorVertex;
        boolean z = false;
        switch (this.mode) {
            case 0:
                BorderCell borderCell = (BorderCell) obj;
                BorderCell borderCell2 = (BorderCell) obj2;
                Intrinsics.checkNotNullParameter(baseCell, "$rightBottomVertex");
                // Greater-than here, so the direction is the reverse of the default branch.
                if (borderCell.distanceTo(baseCell) > borderCell2.distanceTo(baseCell)) {
                    z = true;
                } else if (borderCell.distanceTo(baseCell) < borderCell2.distanceTo(baseCell)) {
                    return 1;
                }
                return z ? -1 : 0;
            default:
                // Anchor is the average vertex; cells are compared by distance to its cell.
                GridCell gridCell = (GridCell) baseCell;
                Cell cell = (Cell) obj;
                Cell cell2 = (Cell) obj2;
                Intrinsics.checkNotNullParameter(gridCell, "$averageVertex");
                // toCell is called again for the second argument below.
                Cell averageCell = gridCell.toCell();
                Intrinsics.checkNotNull(cell);
                float distance = averageCell.distanceTo(cell);
                Cell averageCell2 = gridCell.toCell();
                Intrinsics.checkNotNull(cell2);
                if (distance < averageCell2.distanceTo(cell2)) {
                    z = true;
                }
                return z ? -1 : (distance > averageCell2.distanceTo(cell2) ? 1 : 0);
        }
    }
}
