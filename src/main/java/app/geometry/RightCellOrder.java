package app.geometry;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Same shape as LeftCellOrder, but each mode passes a different name to Intrinsics.checkNotNullParameter along with the
 * anchor.
 */
public final class RightCellOrder implements Comparator {
    /**
     * Values 0 to 8 pick a case; anything else, negative ones included, runs the default branch.
     */
    public final int mode;
    /**
     * Modes 6 and 7 tolerate null here; every other mode hands it to Intrinsics.checkNotNullParameter before distanceTo.
     */
    public final Cell anchorCell;

    public RightCellOrder(Cell cell, int i) {
        this.mode = i;
        this.anchorCell = cell;
    }

    // Returns -1 when the first cell is nearer to the anchor cell than the second, 1 when it is farther, otherwise 0.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Fetched once per call so both distances use one anchor.
        Cell cell = this.anchorCell;
        Cell cell2 = (Cell) obj;
        Cell cell3 = (Cell) obj2;
        // Strictly less than: two cells at the same distance compare as 0, while a farther first
        // cell compares as 1.
        boolean z = false;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(cell, "$maximumLeftCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell2.distanceTo(cell) > cell3.distanceTo(cell) ? 1 : 0);
            case 1:
                Intrinsics.checkNotNullParameter(cell, "$maximumRightCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell2.distanceTo(cell) > cell3.distanceTo(cell) ? 1 : 0);
            case 2:
                Intrinsics.checkNotNullParameter(cell, "$rightTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell2.distanceTo(cell) > cell3.distanceTo(cell) ? 1 : 0);
            case 3:
                Intrinsics.checkNotNullParameter(cell, "$maximumLeftCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell2.distanceTo(cell) > cell3.distanceTo(cell) ? 1 : 0);
            case 4:
                Intrinsics.checkNotNullParameter(cell, "$maximumRightCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell2.distanceTo(cell) > cell3.distanceTo(cell) ? 1 : 0);
            case 5:
                Intrinsics.checkNotNullParameter(cell, "$rightBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell2.distanceTo(cell) > cell3.distanceTo(cell) ? 1 : 0);
            case 6:
                // Skips Intrinsics.checkNotNullParameter; with a null anchor the && stops early and 1 is never returned.
                return (cell != null && cell2.distanceTo(cell) < cell3.distanceTo(cell)) ? -1 : ((cell != null && cell2.distanceTo(cell) > cell3.distanceTo(cell)) ? 1 : 0);
            case 7:
                return (cell != null && cell2.distanceTo(cell) < cell3.distanceTo(cell)) ? -1 : ((cell != null && cell2.distanceTo(cell) > cell3.distanceTo(cell)) ? 1 : 0);
            case 8:
                Intrinsics.checkNotNullParameter(cell, "$leftTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell2.distanceTo(cell) > cell3.distanceTo(cell) ? 1 : 0);
            default:
                Intrinsics.checkNotNullParameter(cell, "$rightBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? -1 : (cell2.distanceTo(cell) > cell3.distanceTo(cell) ? 1 : 0);
        }
    }
}
