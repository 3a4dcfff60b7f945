/*
 * A Cell whose subclass records which grid border the vertex came from. Both constructors copy row
 * and column, and toCell gives back a plain Cell with no border type.
 */
package app.geometry;

/**
 * A cell taken as a polygon vertex on the grid's border, in the order the border runs are walked:
 * first row, first column, last row, last column. The subclasses tell which border it lies on.
 */
public class EdgeAnchor extends Cell {
    public EdgeAnchor(int row, int column) {
        super(row, column);
    }

    public EdgeAnchor(Cell cell) {
        super(cell.row, cell.column);
    }

    public final Cell toCell() {
        return new Cell(this.row, this.column);
    }
}
