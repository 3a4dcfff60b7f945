/*
 * start and end begin as two separate Cell objects on the same cell, so a new run covers one cell
 * and changing end never touches start.
 */
package app.geometry;

/**
 * A run of filled cells along one border of the grid; end moves along as the run grows.
 */
public final class CellRun {
    public final Cell start;
    public final Cell end;

    public CellRun(int row, int column) {
        this.start = new Cell(row, column);
        this.end = new Cell(row, column);
    }
}
