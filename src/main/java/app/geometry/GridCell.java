/*
 * Thin subclass of BaseCell whose constructors forward either two ints or a Cell to the
 * superclass.
 */
package app.geometry;

import kotlin.jvm.internal.Intrinsics;

public final class GridCell extends BaseCell {
    public GridCell(int i, int i2) {
        super(i, i2);
    }

    public GridCell(Cell cell) {
        super(cell);
        Intrinsics.checkNotNull(cell, "cell");
    }

    public GridCell(Cell cell, int i) {
        super(cell);
    }
}
