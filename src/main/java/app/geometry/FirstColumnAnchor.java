/*
 * Marker subclass with no state or behaviour of its own. Only its type tells which border the
 * vertex lies on.
 */
package app.geometry;

/** A vertex cell on the grid's first column. */
public final class FirstColumnAnchor extends EdgeAnchor {
    public FirstColumnAnchor(int row, int column) {
        super(row, column);
    }

    public FirstColumnAnchor(Cell cell) {
        super(cell);
    }
}
