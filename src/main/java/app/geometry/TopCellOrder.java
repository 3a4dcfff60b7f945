/*
 * Orders two cells by their distance to an anchor cell fixed at construction, returning -1, 1 or 0
 * so that ascending order puts the nearest cell first. The mode picks a switch branch. Most
 * branches throw through Intrinsics.checkNotNullParameter when the anchor is null, while modes 6
 * and 7 test for null themselves and then treat every pair as equal.
 */
package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Cell comparator keyed on distance to anchorCell; the branches differ only in the name passed to
 * Intrinsics.checkNotNullParameter.
 */
public final class TopCellOrder implements Comparator {
    /**
     * Values 0 to 8 have their own case, and any other value falls into the default branch. The
     * field is final, so the choice is fixed at construction.
     */
    public final int mode;
    /**
     * May be null only when the mode is 6 or 7. Every other mode throws on a null anchor before
     * any distance is measured.
     */
    public final Cell anchorCell;

    public TopCellOrder(Cell cell, int i) {
        this.mode = i;
        this.anchorCell = cell;
    }

    // Returns -1 when the first cell is nearer to the anchor cell than the second, 1 when it is farther, otherwise 0.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Cell cell = this.anchorCell;
        Cell cell2 = (Cell) obj;
        Cell cell3 = (Cell) obj2;
        // Result is -1 on a strictly smaller distance for the first argument, 1 on a strictly
        // larger one, otherwise 0.
        boolean z = false;
        // Distances 3.0 and 8.0 give -1 and the reverse order gives 1. Equal distances fail both
        // strict tests and give 0. A compared cell that is null fails when distanceTo is called on
        // it.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(cell, "$minimumTopCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 1:
                Intrinsics.checkNotNullParameter(cell, "$minimumBottomCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 2:
                Intrinsics.checkNotNullParameter(cell, "$leftBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 3:
                Intrinsics.checkNotNullParameter(cell, "$minimumTopCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 4:
                Intrinsics.checkNotNullParameter(cell, "$minimumBottomCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 5:
                Intrinsics.checkNotNullParameter(cell, "$rightTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            // Tests the anchor once before measuring anything. With a null anchor, every pair
            // returns 0, so a stable sort leaves the input order unchanged.
            case 6:
                return (cell == null) ? 0 : (cell2.distanceTo(cell) < cell3.distanceTo(cell) ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0));
            case 7:
                return (cell == null) ? 0 : (cell2.distanceTo(cell) < cell3.distanceTo(cell) ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0));
            case 8:
                Intrinsics.checkNotNullParameter(cell, "$rightTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            // Used for any mode outside 0 to 8. The comparison is the same as in the numbered
            // cases.
            default:
                Intrinsics.checkNotNullParameter(cell, "$leftTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
        }
    }
}
