package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 ranks DoorCell values with the farther one first; other modes rank GridCell values with
 * the nearer one first.
 */
public final class VertexExtremeOrder implements Comparator {
    public final int mode;
    /**
     * Passed to Intrinsics.checkNotNullParameter in both branches before any distance is taken.
     */
    public final BaseCell anchorVertex;

    public VertexExtremeOrder(BaseCell baseCell, int i) {
        this.mode = i;
        this.anchorVertex = baseCell;
    }

    /**
     * Both branches return -1, 0 or 1; equal distances give 0 in both branches.
     */
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        BaseCell baseCell = this.anchorVertex;
        boolean z = false;
        switch (this.mode) {
            case 0:
                DoorCell doorCell = (DoorCell) obj;
                DoorCell doorCell2 = (DoorCell) obj2;
                Intrinsics.checkNotNullParameter(baseCell, "$leftBottomVertex");
                // Greater-than: the opposite direction from the default branch below.
                if (doorCell.distanceTo(baseCell) > doorCell2.distanceTo(baseCell)) {
                    z = true;
                }
                return z ? -1 : (doorCell.distanceTo(baseCell) < doorCell2.distanceTo(baseCell) ? 1 : 0);
            default:
                GridCell gridCell = (GridCell) obj;
                GridCell gridCell2 = (GridCell) obj2;
                Intrinsics.checkNotNullParameter(baseCell, "$rightTopVertex");
                if (gridCell.distanceTo(baseCell) < gridCell2.distanceTo(baseCell)) {
                    z = true;
                } else if (gridCell.distanceTo(baseCell) > gridCell2.distanceTo(baseCell)) {
                    return 1;
                }
                return z ? -1 : 0;
        }
    }
}
