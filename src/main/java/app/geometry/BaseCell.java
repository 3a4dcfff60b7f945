/*
 * Immutable row and column position that converts to and from the mutable Cell and measures
 * straight-line distance to another position.
 */
package app.geometry;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

public class BaseCell {
    public final int row;
    public final int column;
    public BaseCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public BaseCell(Cell cell) {
        Intrinsics.checkNotNullParameter(cell, "cell");
        this.row = cell.row;
        this.column = cell.column;
    }

    public final Cell toCell() {
        return new Cell(this.row, this.column);
    }

    /**
     * Euclidean distance from the column and row differences; row 0, column 0 to row 3, column 4
     * gives 5.
     */
    public final float distanceTo(BaseCell cell) {
        PointF pointF = new PointF((float) this.column - cell.column, (float) this.row - cell.row);
        return pointF.length();
    }
}
