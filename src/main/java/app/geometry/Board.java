/*
 * Holds one grid square's state and, in GridAnalyzer, reads a grid of these squares as a list of
 * rows indexed row first, then column. The helpers group squares into square blocks whose side is
 * 12 / ShapeDetector.scale, test a block for any filled square, list a block's squares whose state
 * is 1, and tally filled squares into a 3x3 layout of edge and centre zones plus four corners.
 */
package app.geometry;

import android.graphics.PointF;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.List;

public final class Board {
    /**
     * 0 means empty; isFilledAt treats any other value as filled, while collectActiveCells takes
     * only 1.
     */
    public int state;

    public ArrayList<PointF> rows;
    public ArrayList<PointF> columns;
    public final static class GridAnalyzer {

        /**
         * Lists, in row-major order, each square of block (cellX, cellY) with state exactly 1;
         * cellX selects columns and cellY selects rows.
         */
        public static ArrayList<Cell> collectActiveCells(int cellX, int cellY, List<List<Board>> grid) {
            // With scale 3 the side is 4, so block (1, 2) spans columns 4 to 7 and rows 8 to 11; a
            // scale above 12 gives side 0 and an empty range.
            int cellSize = 12 / ShapeDetector.scale;
            int startCol = cellX * cellSize;
            int endCol = (cellX + 1) * cellSize - 1;
            int startRow = cellY * cellSize;
            int endRow = (cellY + 1) * cellSize - 1;

            ArrayList<Cell> result = new ArrayList<>();

            for (int row = startRow; row <= endRow; row++) {
                for (int col = startCol; col <= endCol; col++) {
                    // No bounds check here: a block reaching past the grid throws
                    // IndexOutOfBoundsException.
                    if (grid.get(row).get(col).state == 1) {
                        result.add(new Cell(row, col));
                    }
                }
            }
            return result;
        }

        /**
         * Rows or columns past the end read as empty instead of throwing, so callers can probe
         * blocks that overhang the grid.
         */
        public static boolean isFilledAt(int row, int column, List<List<Board>> grid) {
            if (grid.size() - 1 < row) {
                return false;
            }
            if (grid.get(row).size() - 1 < column) {
                return false;
            }
            return grid.get(row).get(column).state != 0;
        }

        /**
         * Same block arithmetic as collectActiveCells, but stops at the first filled square and
         * reads overhanging squares as empty.
         */
        public static boolean hasFilledCellAt(int cellX, int cellY, List<List<Board>> grid) {
            int cellSize = 12 / ShapeDetector.scale;
            for (int row = cellY * cellSize; row <= (cellY + 1) * cellSize - 1; row++) {
                for (int column = cellX * cellSize; column <= (cellX + 1) * cellSize - 1; column++) {
                    if (isFilledAt(row, column, grid)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * A filled square adds to at most one of the nine zone counters, and one in the first or
         * last two rows and columns also adds to a corner counter, so it can be counted twice.
         */
        public static ShapeDetector.RegionCounts countRegions(List<List<Board>> grid) {
            ShapeDetector.RegionCounts counts = new ShapeDetector.RegionCounts();

            int rowCount = grid.size();
            int maxRow = rowCount - 1;
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                List<Board> row = grid.get(rowIndex);
                int columnCount = row.size();
                int maxCol = columnCount - 1;
                for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                    if (isFilledAt(rowIndex, colIndex, grid)) {
                        // Ranges are inclusive: for 12 rows the bands are rows 0-1, 10-11 and 5-6,
                        // while 11 rows give a middle band of row 5 only; columns split the same
                        // way by this row's length.
                        IntRange topRows = new IntRange(0, 1);
                        IntRange middleRows = new IntRange(maxRow / 2, rowCount / 2);
                        IntRange bottomRows = new IntRange(rowCount - 2, maxRow);
                        IntRange leftCols = new IntRange(0, 1);
                        IntRange middleCols = new IntRange(maxCol / 2, columnCount / 2);
                        IntRange rightCols = new IntRange(columnCount - 2, maxCol);
                        // Top is tested before bottom and middle, and left before right and
                        // middle, so overlapping bands on a small grid go to the earlier one;
                        // squares in no band, such as row 3 of 12, are not counted.
                        if (topRows.contains(rowIndex)) { // starting top
                            if (leftCols.contains(colIndex)) { // left
                                counts.top.left++;
                            } else if (rightCols.contains(colIndex)) { // right
                                counts.top.right++;
                            } else if (middleCols.contains(colIndex)) { // middle
                                counts.top.center++;
                            }
                        } else if (bottomRows.contains(rowIndex)) { // starting bottom
                            if (leftCols.contains(colIndex)) { // left
                                counts.bottom.left++;
                            } else if (rightCols.contains(colIndex)) { // right
                                counts.bottom.right++;
                            } else if (middleCols.contains(colIndex)) { // middle
                                counts.bottom.center++;
                            }
                        } else if (middleRows.contains(rowIndex)) { // starting middle
                            if (leftCols.contains(colIndex)) { // left
                                counts.middle.left++;
                            } else if (rightCols.contains(colIndex)) { // right
                                counts.middle.right++;
                            } else if (middleCols.contains(colIndex)) { // middle
                                counts.middle.center++;
                            }
                        }
                    }
                }
                // Corners are tallied once per row after its squares, checking columns 0 and 1 and
                // that row's last two columns.
                ShapeDetector.RegionCounts.CornerCounts corners = counts.corners;
                if (new IntRange(0, 1).contains(rowIndex)) { // top corners
                    for (Integer column : CollectionsKt.arrayListOf(0, 1)) {
                        if (isFilledAt(rowIndex, column, grid)) {
                            corners.topLeft++;
                        }
                    }
                    for (Integer column : CollectionsKt.arrayListOf(columnCount - 2, maxCol)) {
                        if (isFilledAt(rowIndex, column, grid)) {
                            corners.topRight++;
                        }
                    }
                } else if (new IntRange(rowCount - 2, maxRow).contains(rowIndex)) { // bottom corners
                    for (Integer column : CollectionsKt.arrayListOf(0, 1)) {
                        if (isFilledAt(rowIndex, column, grid)) {
                            corners.bottomLeft++;
                        }
                    }
                    for (Integer column : CollectionsKt.arrayListOf(columnCount - 2, maxCol)) {
                        if (isFilledAt(rowIndex, column, grid)) {
                            corners.bottomRight++;
                        }
                    }
                }
            }
            return counts;
        }

    }

}
