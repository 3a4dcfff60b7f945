/*
 * Mutable grid position that can test whether a straight walk to another position crosses only
 * blocks holding a filled square. isReachable turns square positions into fractional block
 * coordinates and a per-step direction, then canReachPath walks block by block, checking each with
 * Board.GridAnalyzer.hasFilledCellAt.
 */
package app.geometry;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class Cell {
    public int row;
    public int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Depth-first search: tries a full step, then an x-only step, then a y-only step, and succeeds
     * once the point's integer block matches the target's. bias falls on each x-only step and
     * rises on each y-only step, and a branch is dropped once it leaves -1..1, which limits drift
     * from the straight line.
     */
    public static boolean canReachPath(List<List<Board>> grid, float xS, float yS, float fromX, float fromY, float toX, float toY, int bias) {
        float nextX;
        float nextY;
        int nextXi, currentYi, nextYi;

        if (bias < -1 || bias > 1) {
            return false;
        }

        int floorFromX = (int) fromX;
        int floorFromY = (int) fromY;
        int floorToX = (int) toX;
        int floorToY = (int) toY;

        if (floorFromX == floorToX && floorFromY == floorToY) {
            return true;
        }

        // Highest block index: with scale 3 the side is 4 and this is 12 / 4 - 1 = 2; steps must
        // land strictly between 0 and this value, so edge blocks never carry a path.
        int maxSize = 12 / (12 / ShapeDetector.scale) - 1;

        nextX = fromX + xS;
        nextY = fromY + yS;
        nextXi = (int) nextX;
        currentYi = (int) fromY;
        nextYi = (int) nextY;

        if (nextXi > 0 && nextXi < maxSize && nextYi > 0 && nextYi < maxSize) {
            if (Board.GridAnalyzer.hasFilledCellAt(nextXi, nextYi, grid) &&
                    canReachPath(grid, xS, yS, nextX, nextY, toX, toY, bias)) {
                return true;
            }
        }

        if (nextXi > 0 && nextXi < maxSize && currentYi > 0 && currentYi < maxSize) {
            if (Board.GridAnalyzer.hasFilledCellAt(nextXi, currentYi, grid) &&
                    canReachPath(grid, xS, yS, nextX, fromY, toX, toY, bias - 1)) {
                return true;
            }
        }

        if (floorFromX > 0 && floorFromX < maxSize && nextYi > 0 && nextYi < maxSize) {
            if (Board.GridAnalyzer.hasFilledCellAt(floorFromX, nextYi, grid) &&
                    canReachPath(grid, xS, yS, fromX, nextY, toX, toY, bias + 1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false for null; positions become block coordinates, e.g. column 6 with block side 4
     * gives x 1.5.
     */
    public final boolean isReachable(List<List<Board>> grid, Cell cell) {
        if (cell == null) {
            return false;
        }
        int divisor = 12 / ShapeDetector.scale;
        float fromX = (float) this.column / divisor;
        float fromY = (float) this.row / divisor;
        float toX = (float) cell.column / divisor;
        float toY = (float) cell.row / divisor;

        float deltaX = toX - fromX;
        float deltaY = toY - fromY;
        float distance = Math.max(Math.abs(deltaX), Math.abs(deltaY));

        // Dividing by the larger axis difference makes the dominant step exactly one block; for
        // identical squares the steps are NaN, but canReachPath returns true before using them.
        float xS = deltaX / distance;
        float yS = deltaY / distance;

        return canReachPath(grid, xS, yS, fromX, fromY, toX, toY, 0);
    }

    /**
     * Same Euclidean measure as BaseCell.distanceTo, over this class's int fields.
     */
    public final float distanceTo(Cell cell) {
        Intrinsics.checkNotNullParameter(cell, "cell");
        PointF pointF = new PointF(this.column - cell.column, this.row - cell.row);
        return pointF.length();
    }
}
