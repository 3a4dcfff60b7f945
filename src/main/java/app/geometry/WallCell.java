/*
 * BaseCell subtype adding no fields or behaviour of its own.
 */
package app.geometry;

public final class WallCell extends BaseCell {
    public WallCell(int row, int column) {
        super(row, column);
    }

    public WallCell(Cell cell) {
        super(cell);
    }
}
