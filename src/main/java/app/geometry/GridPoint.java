/*
 * Immutable row and column pair with no behaviour.
 */
package app.geometry;

public final class GridPoint {
    public final int row;
    public final int column;

    public GridPoint(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
