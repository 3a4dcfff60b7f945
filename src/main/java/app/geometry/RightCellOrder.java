package app.geometry;

import java.util.Comparator;

/**
 * Same shape as LeftCellOrder, but each mode passes a different name to ae.k_2.f along with the
 * anchor.
 */
public final class RightCellOrder implements Comparator {
    /**
     * Values 0 to 8 pick a case; anything else, negative ones included, runs the default branch.
     */
    public final int mode;
    /**
     * Modes 6 and 7 tolerate null here; every other mode hands it to ae.k_2.f before distanceTo.
     */
    public final Cell anchorCell;

    public RightCellOrder(Cell cell, int i) {
        this.mode = i;
        this.anchorCell = cell;
    }

    // Returns 1 when the first cell is nearer to the anchor cell than the second, otherwise 0.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Fetched once per call so both distances use one anchor.
        Cell cell = this.anchorCell;
        Cell cell2 = (Cell) obj;
        Cell cell3 = (Cell) obj2;
        // Strictly less than: two cells at the same distance compare as 0, the same as the case
        // where the first cell is farther.
        boolean z = false;
        switch (this.mode) {
            case 0:
                ae.k_2.f(cell, "$maximumLeftCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? 1 : 0;
            case 1:
                ae.k_2.f(cell, "$maximumRightCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? 1 : 0;
            case 2:
                ae.k_2.f(cell, "$rightTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? 1 : 0;
            case 3:
                ae.k_2.f(cell, "$maximumLeftCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? 1 : 0;
            case 4:
                ae.k_2.f(cell, "$maximumRightCenterCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? 1 : 0;
            case 5:
                ae.k_2.f(cell, "$rightBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? 1 : 0;
            case 6:
                // Skips ae.k_2.f; with a null anchor the && stops early and 1 is never returned.
                return (cell != null && cell2.distanceTo(cell) < cell3.distanceTo(cell)) ? 1 : 0;
            case 7:
                return (cell != null && cell2.distanceTo(cell) < cell3.distanceTo(cell)) ? 1 : 0;
            case 8:
                ae.k_2.f(cell, "$leftTopCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? 1 : 0;
            default:
                ae.k_2.f(cell, "$rightBottomCell");
                if (cell2.distanceTo(cell) < cell3.distanceTo(cell)) {
                    z = true;
                }
                return z ? 1 : 0;
        }
    }
}
