/*
 * Orders two cells by their distance to an anchor cell fixed at construction, returning exactly
 * -1, 1 or 0 so that nearer cells come first in ascending order. Every branch measures the
 * distances the same way. The mode only selects the label for the null check on the anchor, or, in
 * two modes, skips that check.
 */
package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class LeftCellOrder implements Comparator {
    public final int mode;
    /**
     * May be null only for modes 6 and 7, which test for null before use; the other modes pass it
     * to Intrinsics.checkNotNullParameter first.
     */
    public final Cell anchorCell;

    /**
     * Stores both values without checking them. Problems with the anchor or the mode only appear
     * in compare.
     */
    public LeftCellOrder(Cell cell, int i) {
        this.mode = i;
        this.anchorCell = cell;
    }

    // Returns -1 when the first cell is nearer to the anchor cell than the second, 1 when it is farther, otherwise 0.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Cell cell = this.anchorCell;
        Cell cell2 = (Cell) obj;
        Cell cell3 = (Cell) obj2;
        boolean z = false;
        // Two strict < tests build the result, so equal distances give 0. For distances 1.5 and
        // 4.0 the first test holds and the result is -1, and with the cells swapped the second
        // test gives 1. If distanceTo yields NaN, both tests fail and the pair compares as 0.
        switch (this.mode) {
            case 0:
                // This call throws when the anchor is null and puts the given string in the error.
                // After it passes, distanceTo can be called safely on the anchor.
                Intrinsics.checkNotNullParameter(cell, "$minimumLeftCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 1:
                Intrinsics.checkNotNullParameter(cell, "$minimumRightCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 2:
                Intrinsics.checkNotNullParameter(cell, "$leftTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 3:
                Intrinsics.checkNotNullParameter(cell, "$minimumLeftCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 4:
                Intrinsics.checkNotNullParameter(cell, "$minimumRightCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 5:
                Intrinsics.checkNotNullParameter(cell, "$leftTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            case 6:
                // No Intrinsics.checkNotNullParameter call here; a null anchor makes the result 0 instead of reaching
                // distanceTo.
                return (cell != null && cell2.distanceTo(cell) < cell3.distanceTo(cell)) ? -1 : (cell != null && cell3.distanceTo(cell) < cell2.distanceTo(cell)) ? 1 : 0;
            case 7:
                // This branch is identical to mode 6.
                return (cell != null && cell2.distanceTo(cell) < cell3.distanceTo(cell)) ? -1 : (cell != null && cell3.distanceTo(cell) < cell2.distanceTo(cell)) ? 1 : 0;
            case 8:
                Intrinsics.checkNotNullParameter(cell, "$leftBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
            // Reached for any mode outside 0 to 8. It behaves exactly like mode 8, using the same
            // label for the null check.
            default:
                Intrinsics.checkNotNullParameter(cell, "$leftBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell3.distanceTo(cell) < cell2.distanceTo(cell) ? 1 : 0);
        }
    }
}
