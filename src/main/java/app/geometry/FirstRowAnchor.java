/*
 * Adds nothing to EdgeAnchor. Its type alone marks the border, and both constructors copy row and
 * column.
 */
package app.geometry;

/** A vertex cell on the grid's first row. */
public final class FirstRowAnchor extends EdgeAnchor {
    public FirstRowAnchor(int row, int column) {
        super(row, column);
    }

    public FirstRowAnchor(Cell cell) {
        super(cell);
    }
}
