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

    public VertexAverageOrder(BaseCell baseCell, int i) {
        this.mode = i;
        this.anchorVertex = baseCell;
    }

    /**
     * Mode 0 returns -1 when the first wall is farther from the anchor and 1 when it is nearer;
     * the default branch returns -1 when it is nearer and 1 when it is farther. Both return 0 on
     * ties.
     */
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        BaseCell baseCell = this.anchorVertex;
        boolean z = false;
        switch (this.mode) {
            case 0:
                WallCell wallCell = (WallCell) obj;
                WallCell wallCell2 = (WallCell) obj2;
                Intrinsics.checkNotNullParameter(baseCell, "$leftTopVertex");
                // Greater-than, so mode 0 favours the farther wall cell.
                if (wallCell.distanceTo(baseCell) > wallCell2.distanceTo(baseCell)) {
                    z = true;
                } else if (wallCell.distanceTo(baseCell) < wallCell2.distanceTo(baseCell)) {
                    return 1;
                }
                return z ? -1 : 0;
            default:
                // Anchor is the average vertex; cells are compared by distance to its cell.
                BorderCell borderCell = (BorderCell) baseCell;
                Cell cell = (Cell) obj;
                Cell cell2 = (Cell) obj2;
                Intrinsics.checkNotNullParameter(borderCell, "$averageVertex");
                // toCell runs twice, once per argument; both results serve as the measuring point.
                Cell averageCell = borderCell.toCell();
                Intrinsics.checkNotNull(cell);
                float distance = averageCell.distanceTo(cell);
                Cell averageCell2 = borderCell.toCell();
                Intrinsics.checkNotNull(cell2);
                if (distance < averageCell2.distanceTo(cell2)) {
                    z = true;
                }
                return z ? -1 : (distance > averageCell2.distanceTo(cell2) ? 1 : 0);
        }
    }
}
