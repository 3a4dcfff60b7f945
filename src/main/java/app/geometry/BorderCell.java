/*
 * BaseCell subtype with no state of its own, built from a row and column or copied from a Cell.
 */
package app.geometry;

public final class BorderCell extends BaseCell {
    public BorderCell(int row, int column) {
        super(row, column);
    }

    public BorderCell(Cell cell) {
        super(cell);
    }

    // The extra argument is ignored
    public BorderCell(Cell cell, int mask) {
        super(cell);
    }
}
