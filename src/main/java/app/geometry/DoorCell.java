/*
 * BaseCell subtype adding no fields or behaviour of its own.
 */
package app.geometry;

public final class DoorCell extends BaseCell {
    public DoorCell(int row, int column) {
        super(row, column);
    }

    public DoorCell(Cell cell) {
        super(cell);
    }
}
