/*
 * Adds nothing to EdgeAnchor. Its type alone marks the border, and both constructors copy row and
 * column.
 */
package app.geometry;

/** A vertex cell on the grid's last row. */
public final class LastRowAnchor extends EdgeAnchor {
    public LastRowAnchor(int row, int column) {
        super(row, column);
    }

    public LastRowAnchor(Cell cell) {
        super(cell);
    }
}
