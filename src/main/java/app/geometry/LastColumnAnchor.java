/*
 * Marker subclass with no state or behaviour of its own. Only its type tells which border the
 * vertex lies on.
 */
package app.geometry;

/** A vertex cell on the grid's last column. */
public final class LastColumnAnchor extends EdgeAnchor {
    public LastColumnAnchor(int row, int column) {
        super(row, column);
    }

    public LastColumnAnchor(Cell cell) {
        super(cell);
    }
}
