/*
 * Holds two distinct Cell objects created at the same row and column.
 */
package app.geometry;

public final class CellPair {
    public final Cell first;
    public final Cell second;
    public CellPair(int row, int column) {
        this.first = new Cell(row, column);
        this.second = new Cell(row, column);
    }
}
