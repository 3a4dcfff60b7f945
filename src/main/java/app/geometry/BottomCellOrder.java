/*
 * Orders two cells by their distance to one anchor cell that is fixed when the comparator is
 * built, so the cell nearer the anchor compares lower and ascending order puts the nearest cell
 * first. The mode number only decides how a null anchor is handled: in some modes it throws
 * through Intrinsics.checkNotNullParameter, and in others it makes every pair compare equal.
 */
package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class BottomCellOrder implements Comparator {
    /**
     * Chooses the switch branch in compare. Values 0 to 8 each have their own case, and any other
     * value, negative ones included, takes the default branch. It is final, so a comparator keeps
     * the same behaviour for its whole life.
     */
    public final int mode;
    /**
     * Can be null for modes 5 and 6; others pass it to Intrinsics.checkNotNullParameter first.
     */
    public final Cell anchorCell;

    /**
     * Neither argument is checked here, so a null cell or an out-of-range mode only shows up when
     * compare runs.
     */
    public BottomCellOrder(Cell cell, int i) {
        this.mode = i;
        this.anchorCell = cell;
    }

    // Returns a negative value when the first cell is nearer to the anchor cell than the second,
    // a positive value when it is farther, and 0 on a tie.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Cell cell = this.anchorCell;
        // A non-Cell argument throws ClassCastException at these casts. A null argument gets
        // through the cast and only fails when distanceTo is called on it.
        Cell cell2 = (Cell) obj;
        Cell cell3 = (Cell) obj2;
        // A tie yields 0.
        boolean z = false;
        // Every branch returns Double.compare of the two distances after widening them to double.
        // For distances 2.0 and 5.0 the result is negative, so the first cell sorts ahead.
        // Double.compare also places NaN after every number, which a plain < test does not do.
        switch (this.mode) {
            case 0:
                // This call throws when the anchor is null and puts the given string in the error.
                // The string has no effect on the ordering.
                Intrinsics.checkNotNullParameter(cell, "$maximumTopCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            case 1:
                Intrinsics.checkNotNullParameter(cell, "$maximumBottomCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            case 2:
                Intrinsics.checkNotNullParameter(cell, "$rightBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            case 3:
                Intrinsics.checkNotNullParameter(cell, "$maximumTopCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            case 4:
                Intrinsics.checkNotNullParameter(cell, "$maximumBottomCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            case 5:
                // Unlike the siblings, mode 5 here does the null test instead of Intrinsics.checkNotNullParameter.
                return cell == null ? 0 : Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            case 6:
                return cell == null ? 0 : Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            case 7:
                Intrinsics.checkNotNullParameter(cell, "$rightTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            case 8:
                Intrinsics.checkNotNullParameter(cell, "$rightBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
            // Handles any mode outside 0 to 8 in the same way as the numbered cases, with only the
            // label passed to the null check being different.
            default:
                Intrinsics.checkNotNullParameter(cell, "$leftBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return Double.compare(cell2.distanceTo(cell), cell3.distanceTo(cell));
        }
    }
}
