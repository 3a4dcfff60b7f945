/*
 * Builds one triangle from a grid of candidate points and nudges it toward a tidy shape. Each
 * solver in TriangleSolver takes the full point list, a row-by-column grid of Board cells and
 * three Cell positions. It boxes all points, picks one point per cell by ranking that cell's
 * points against a box corner, then averages pairs of picks so that one edge lies on an axis.
 * Those averaged coordinates are written into the picked PointF objects themselves, so the grid's
 * points change. Copies are made only after that, and any further snapping changes just the copies
 * that go into the returned TriangleShape.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import app.constants.SortComparatorAsc;
import app.constants.SortComparatorDesc;
import app.copyright.CapStyle;
import filters.PointFilter;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves here as the holder of the static TriangleSolver.
 */
public class PolylineResult {

    public CapStyle getFrame() {
        throw null;
    }

    public ArrayList<PointF> getPoints() {
        throw null;
    }

    /**
     * Stateless group of static solvers; each call reads only its arguments and changes only the
     * PointF objects it picks from the grid.
     */
    public static final class TriangleSolver {

        /**
         * Takes the first point of each listed cell, skipping empty cells, and builds a shape only
         * when exactly three points result. For example, four positions with one empty cell still
         * give a triangle, while three positions with one empty cell give null. This method
         * neither aligns nor copies the picked points.
         */
        public static TriangleShape resolveVertices(ArrayList<PointF> points, List<List<Board>> cells, ArrayList<Cell> positions) {
            ArrayList<PointF> corners = new ArrayList<>();
            for (Cell pos : positions) {
                // Row indexes the outer list and column the inner one; a position outside the grid
                // makes List.get throw.
                Board cell = cells.get(pos.row).get(pos.column);
                PointF pt = CollectionsKt.firstOrNull(cell.rows);
                if (pt != null)
                    corners.add(pt);
            }

            int sz = corners.size();
            if (sz != 3) return null;

            TriangleShape ts = new TriangleShape(corners.get(0), corners.get(1), corners.get(2));
            return ts;
        }

        /**
         * Builds a right triangle with the right angle at the top-left pick: that pick shares an x
         * with the bottom-left pick and a y with the top-right pick. Returns null if any position
         * is null or any of the three cells yields no point.
         */
        public static TriangleShape solveBottomLeft(ArrayList<PointF> points, List<List<Board>> cells, Cell topLeftPos, Cell topRightPos, Cell bottomLeftPos) {

            if (topLeftPos == null) return null;
            if (topRightPos == null) return null;
            if (bottomLeftPos == null) return null;

            // The box spans every point in points, not only the points of the three cells, so the
            // pivots depend on the whole input.
            float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minY = Float.MAX_VALUE;
            for (PointF fp : points) {
                float x = fp.x;
                float y = fp.y;

                // Handling x upper and lower bounds
                if (minX > x)
                    minX = x;
                if (maxX < x)
                    maxX = x;

                // Handling y upper and lower bounds
                if (minY > y)
                    minY = y;
                if (maxY < y)
                    maxY = y;
            }
            // In RectF order (left, top, right, bottom), top holds minY and bottom holds maxY.
            RectF bounds = new RectF(minX, minY, maxX, maxY);

            // corners of the bounding box used as pivots
            final PointF LEFT_PIVOT = new PointF(bounds.left, bounds.bottom);
            final PointF RIGHT_PIVOT = new PointF(bounds.right, bounds.bottom);
            final PointF TOP_PIVOT = new PointF(bounds.left, bounds.top);

            // minWithOrNull returns the point the comparator ranks lowest, or null for an empty
            // cell. It returns the cell's own PointF, so the writes below change the point stored
            // in the grid.
            PointF topLeft = CollectionsKt.minWithOrNull(cells.get(topLeftPos.row).get(topLeftPos.column).rows, new DistanceComparatorC(1, LEFT_PIVOT));
            PointF topRight = CollectionsKt.minWithOrNull(cells.get(topRightPos.row).get(topRightPos.column).rows, new DistanceComparatorD(1, RIGHT_PIVOT));
            PointF bottomLeft = CollectionsKt.minWithOrNull(cells.get(bottomLeftPos.row).get(bottomLeftPos.column).rows, new DistanceComparatorA(2, TOP_PIVOT));

            // Both targets stay 0 unless both picks of the pair exist, and then they take the
            // pair's mean. For example, bottomLeft.x 10 and topLeft.x 14 give leftX 12, which
            // makes the left edge vertical.
            float leftX = 0, bottomY = 0;
            if (bottomLeft != null && topLeft != null) {
                leftX = (bottomLeft.x + topLeft.x) / 2;
            }

            if (topLeft != null && topRight != null) {
                bottomY = (topLeft.y + topRight.y) / 2;
            }

            // These writes land in the grid's points before any copy is taken, so later readers of
            // the cells see the aligned coordinates.
            if (bottomLeft != null)
                bottomLeft.x = leftX;

            if (topLeft != null)
                topLeft.x = leftX;

            if (topLeft != null)
                topLeft.y = bottomY;

            if (topRight != null)
                topRight.y = bottomY;

            // The copies keep the size snapping below out of the grid; it affects only the
            // returned shape.
            if (bottomLeft != null && topRight != null && topLeft != null) {
                PointF pTopLeft = new PointF(topLeft.x, topLeft.y);
                PointF pTopRight = new PointF(topRight.x, topRight.y);
                PointF pBottomLeft = new PointF(bottomLeft.x, bottomLeft.y);

                // w is the horizontal leg and h the vertical one. h is positive only when
                // bottomLeft has a smaller y than topLeft.
                float w = pTopRight.x - pTopLeft.x;
                float h = pTopLeft.y - pBottomLeft.y;

                // sides within 20% of each other are snapped to equal length
                if (((h * 0.8 < w && w < h * 1.2))) {
                    // Worked case: w 100 and h 90 pass 72 < 100 < 108, so topLeft.y becomes
                    // bottomLeft.y + 100 and topRight follows to keep the top edge level. Neither
                    // branch can run unless w and h are both positive, because for h ≤ 0 the range
                    // h*0.8 to h*1.2 is empty.
                    pTopLeft.y = pBottomLeft.y + w;
                    pTopRight.y = pTopLeft.y;
                } else if (((w * 0.8 < h && h < w * 1.2))) {
                    // This branch is reached only in a narrow band. For example, w 100 and h 82
                    // fail the first test because 100 is not below 98.4, but they pass this one,
                    // so topRight.x becomes topLeft.x + 82.
                    pTopRight.x = pTopLeft.x + h;
                }

                return new TriangleShape(pTopLeft, pTopRight, pBottomLeft);
            }
            // Reached when a cell yielded no point; the aligning writes above may already have
            // changed the picks that were found.
            return null;
        }

        /**
         * Mirror of solveBottomLeft with the right angle at the top-right pick: that pick shares a
         * y with topLeft and an x with bottomRight.
         */
        public static TriangleShape solveBottomRight(ArrayList<PointF> points, List<List<Board>> cells, Cell topLeftPos, Cell topRightPos, Cell bottomRightPos) {
            if (topLeftPos == null) return null;
            if (topRightPos == null) return null;
            if (bottomRightPos == null) return null;

            float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minY = Float.MAX_VALUE;
            for (PointF fp : points) {
                float x = fp.x;
                float y = fp.y;

                // Handling x upper and lower bounds
                if (minX > x)
                    minX = x;
                if (maxX < x)
                    maxX = x;

                // Handling y upper and lower bounds
                if (minY > y)
                    minY = y;
                if (maxY < y)
                    maxY = y;
            }
            RectF bounds = new RectF(minX, minY, maxX, maxY);

            // corners of the bounding box used as pivots
            final PointF BOTTOM_RIGHT = new PointF(bounds.right, bounds.bottom);
            final PointF BOTTOM_LEFT = new PointF(bounds.left, bounds.bottom);
            final PointF TOP_RIGHT = new PointF(bounds.right, bounds.top);

            // Each pick is ranked against a different box corner, and the comparator with its
            // integer argument decides which point ranks lowest.
            PointF topLeft = CollectionsKt.minWithOrNull(cells.get(topLeftPos.row).get(topLeftPos.column).rows, new DistanceComparatorA(5, BOTTOM_LEFT));
            PointF topRight = CollectionsKt.minWithOrNull(cells.get(topRightPos.row).get(topRightPos.column).rows, new DistanceComparatorB(4, BOTTOM_RIGHT));
            PointF bottomRight = CollectionsKt.minWithOrNull(cells.get(bottomRightPos.row).get(bottomRightPos.column).rows, new DistanceComparatorC(6, TOP_RIGHT));

            // rightX makes the right edge vertical and bottomY levels the top edge; for example,
            // topRight.y 40 and topLeft.y 44 give 42 for both.
            float rightX = 0, bottomY = 0;
            if (bottomRight != null && topRight != null)
                rightX = (bottomRight.x + topRight.x) / 2;

            if (topLeft != null && topRight != null)
                bottomY = (topLeft.y + topRight.y) / 2;

            if (bottomRight != null)
                bottomRight.x = rightX;

            if (topRight != null)
                topRight.x = rightX;

            if (topLeft != null)
                topLeft.y = bottomY;

            if (topRight != null)
                topRight.y = bottomY;

            if (topLeft != null && topRight != null && bottomRight != null) {
                PointF pTopLeft = new PointF(topLeft.x, topLeft.y);
                PointF pTopRight = new PointF(topRight.x, topRight.y);
                PointF pBottomRight = new PointF(bottomRight.x, bottomRight.y);

                float w = pTopRight.x - pTopLeft.x;
                // h is positive only when bottomRight has the smaller y, and both snap branches
                // require that.
                float h = pTopRight.y - pBottomRight.y;

                if (((h * 0.8 < w && w < h * 1.2))) {
                    // Worked case: w 100 and h 90 set bottomRight.y to topRight.y - 100, so the
                    // vertical leg grows to match the horizontal one.
                    pBottomRight.y = pTopRight.y - w;
                } else if (((w * 0.8 < h && h < w * 1.2))) {
                    // For example, w 100 and h 82 reach this branch, and both right-side points
                    // move to topLeft.x + 82 so the right edge stays vertical.
                    pTopRight.x = pTopLeft.x + h;
                    pBottomRight.x = pTopLeft.x + h;
                }

                return new TriangleShape(pTopLeft, pTopRight, pBottomRight);
            }

            return null;
        }

        /**
         * Builds a triangle on a level base from bottomLeft to bottomRight, with the apex taken
         * from the third cell. When the shape is already close to equilateral, the apex is lifted
         * to equilateral height.
         */
        public static TriangleShape solveBottomEdge(ArrayList<PointF> points, List<List<Board>> cells, Cell bottomLeftPos, Cell bottomRightPos, Cell topRightPos) {

            if (bottomLeftPos == null)
                return null;
            if (bottomRightPos == null)
                return null;

            float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minY = Float.MAX_VALUE;
            for (PointF fp : points) {
                float x = fp.x;
                float y = fp.y;

                // Handling x upper and lower bounds
                if (minX > x)
                    minX = x;
                if (maxX < x)
                    maxX = x;

                // Handling y upper and lower bounds
                if (minY > y)
                    minY = y;
                if (maxY < y)
                    maxY = y;
            }
            RectF bounds = new RectF(minX, minY, maxX, maxY);

            // corners of the bounding box used as pivots
            final PointF BOTTOM_LEFT = new PointF(bounds.left, bounds.bottom);
            final PointF BOTTOM_RIGHT = new PointF(bounds.right, bounds.bottom);

            // The base-right pick uses maxWithOrNull, so it is the point that comparator ranks
            // highest. The apex is ranked by SortComparatorDesc alone, with no pivot.
            PointF bottomLeft = CollectionsKt.minWithOrNull(cells.get(bottomLeftPos.row).get(bottomLeftPos.column).rows, new DistanceComparatorD(0, BOTTOM_LEFT));
            PointF bottomRight = CollectionsKt.maxWithOrNull(cells.get(bottomRightPos.row).get(bottomRightPos.column).rows, new DistanceComparatorA(1, BOTTOM_RIGHT));
            PointF topRight = CollectionsKt.minWithOrNull(cells.get(topRightPos.row).get(topRightPos.column).rows, new SortComparatorDesc(1));

            // Both values come from the base pair: bottomY levels the base and rightX is the
            // base's horizontal midpoint. For example, x values 10 and 110 give rightX 60.
            float bottomY = 0, rightX = 0;
            if (bottomLeft != null && bottomRight != null) {
                bottomY = (bottomLeft.y + bottomRight.y) / 2;
                rightX = (bottomLeft.x + bottomRight.x) / 2;
            }

            if (bottomLeft != null)
                bottomLeft.y = bottomY;

            if (bottomRight != null)
                bottomRight.y = bottomY;

            // The apex moves over the base midpoint only when its cell is in column 5; in any
            // other column it keeps its own x.
            if (topRightPos.column == 5 && topRight != null)
                topRight.x = rightX;


            if (bottomLeft != null && bottomRight != null && topRight != null) {
                PointF pBottomLeft = new PointF(bottomLeft.x, bottomLeft.y);
                PointF pBottomRight = new PointF(bottomRight.x, bottomRight.y);
                PointF pTopRight = new PointF(topRight.x, topRight.y);

                float w = pBottomRight.x - pBottomLeft.x;
                // Each angle is the absolute slope, converted to degrees, of a side from one base
                // end to the apex. A vertical side divides by zero in double arithmetic, which
                // gives 90 degrees, or NaN when the points coincide; either fails the 55 to 65
                // test.
                double angleRight = Math.atan((double) (pTopRight.y - pBottomLeft.y) / (pTopRight.x - pBottomLeft.x));
                angleRight = Math.abs(angleRight);

                double angleLeft = Math.atan((double) (pTopRight.y - pBottomRight.y) / (pTopRight.x - pBottomRight.x));
                angleLeft = Math.abs(angleLeft);

                angleRight = (angleRight / Math.PI * 180);
                angleLeft = (angleLeft / Math.PI * 180);

                // close to equilateral: lift the apex so both sides match the base
                if (pTopRight.x == rightX) {
                    // The x test passes after the column-5 move or when the apex already sat on
                    // the midpoint. Both sides of an equilateral triangle on a level base rise at
                    // 60 degrees, hence the 55 to 65 band.
                    if ((55 < angleRight && angleRight < 65) && (55 < angleLeft && angleLeft < 65)) {

                        // With the apex over the midpoint, apex.x - bottomLeft.x is w/2, so h =
                        // sqrt(w² - w²/4) ≈ 0.866w. For example, w 100 gives h ≈ 86.6, and the
                        // apex goes to bottomLeft.y - 86.6, which makes both sides 100 long.
                        float h = (float) Math.sqrt(Math.pow(w, 2) - Math.pow(pTopRight.x - pBottomLeft.x, 2));

                        pTopRight.y = pBottomLeft.y - h;
                    }
                }

                return new TriangleShape(pBottomLeft, pBottomRight, pTopRight);
            }
            // Reached when any of the three picks is missing.
            return null;
        }

        /**
         * Builds a triangle on a vertical left side from topLeft to bottomLeft, with the third
         * point to its right. When the shape is already close to equilateral, the third point is
         * moved to equilateral width.
         */
        public static TriangleShape solveLeftEdge(ArrayList<PointF> points, List<List<Board>> cells, Cell topLeftPos, Cell bottomLeftPos, Cell bottomRightPos) {

            if (topLeftPos == null) return null;
            if (bottomLeftPos == null) return null;

            float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minY = Float.MAX_VALUE;
            for (PointF fp : points) {
                float x = fp.x;
                float y = fp.y;

                // Handling x upper and lower bounds
                if (minX > x)
                    minX = x;
                if (maxX < x)
                    maxX = x;

                // Handling y upper and lower bounds
                if (minY > y)
                    minY = y;
                if (maxY < y)
                    maxY = y;
            }
            RectF bounds = new RectF(minX, minY, maxX, maxY);

            // corners of the bounding box used as pivots
            final PointF TOP_LEFT = new PointF(bounds.left, bounds.top);
            final PointF BOTTOM_LEFT = new PointF(bounds.left, bounds.bottom);

            PointF topLeft = CollectionsKt.minWithOrNull(cells.get(topLeftPos.row).get(topLeftPos.column).rows, new DistanceComparatorD(3, TOP_LEFT));
            PointF bottomLeft = CollectionsKt.minWithOrNull(cells.get(bottomLeftPos.row).get(bottomLeftPos.column).rows, new DistanceComparatorA(4, BOTTOM_LEFT));
            // The third pick uses maxWithOrNull with SortComparatorDesc, so it is the point that
            // comparator ranks highest, with no pivot.
            PointF bottomRight = CollectionsKt.maxWithOrNull(cells.get(bottomRightPos.row).get(bottomRightPos.column).rows, new SortComparatorDesc(2));

            // Both values come from the left pair: leftX makes the side vertical and bottomY holds
            // the side's vertical midpoint. For example, y values 20 and 120 give 70.
            float leftX = 0, bottomY = 0;
            if (bottomLeft != null && topLeft != null) {
                leftX = (bottomLeft.x + topLeft.x) / 2;
                bottomY = (bottomLeft.y + topLeft.y) / 2;
            }

            if (bottomLeft != null)
                bottomLeft.x = leftX;

            if (topLeft != null)
                topLeft.x = leftX;

            // The third point moves to the side's mid-height only when its cell is in row 5.
            if (bottomRightPos.row == 5 && bottomRight != null)
                bottomRight.y = bottomY;

            if (topLeft != null && bottomLeft != null && bottomRight != null) {
                PointF pTopLeft = new PointF(topLeft.x, topLeft.y);
                PointF pBottomLeft = new PointF(bottomLeft.x, bottomLeft.y);
                PointF pBottomRight = new PointF(bottomRight.x, bottomRight.y);

                // h is the length of the left side. The angles are the absolute slopes, in
                // degrees, from each end of that side to the third point.
                float h = pBottomLeft.y - pTopLeft.y;
                double angleLeft = Math.atan((double) (pBottomRight.y - pTopLeft.y) / (pBottomRight.x - pTopLeft.x));
                angleLeft = Math.abs(angleLeft);

                double angleBottom = Math.atan((double) (pBottomLeft.y - pBottomRight.y) / (pBottomLeft.x - pBottomRight.x));
                angleBottom = Math.abs(angleBottom);

                angleLeft = (angleLeft / Math.PI * 180);
                angleBottom = (angleBottom / Math.PI * 180);

                if (((pBottomRight.y == bottomY))) {
                    // On a vertical side, the other two sides of an equilateral triangle each
                    // slope 30 degrees from the horizontal, hence the 25 to 35 band.
                    if ((25 < angleLeft && angleLeft < 35) && (25 < angleBottom && angleBottom < 35)) {
                        // With the third point at mid-height, the y gap is h/2, so w = sqrt(h² -
                        // h²/4) ≈ 0.866h. For example, h 100 gives w ≈ 86.6 and bottomRight.x
                        // becomes bottomLeft.x + 86.6.
                        float w = (float) Math.sqrt(Math.pow(h, 2) - Math.pow(pBottomRight.y - pTopLeft.y, 2));
                        pBottomRight.x = pBottomLeft.x + w;
                    }
                }

                return new TriangleShape(pTopLeft, pBottomLeft, pBottomRight);
            }
            // Reached when any of the three picks is missing.
            return null;
        }

        /**
         * Builds a triangle on a level top edge from topLeft to topRight, with the third point
         * below it. When the shape is already close to equilateral, that point is moved to
         * equilateral depth.
         */
        public static TriangleShape solveTopEdge(ArrayList<PointF> points, List<List<Board>> cells, Cell topLeftPos, Cell topRightPos, Cell bottomRightPos) {

            if (topLeftPos == null) return null;
            if (topRightPos == null) return null;

            float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minY = Float.MAX_VALUE;
            for (PointF fp : points) {
                float x = fp.x;
                float y = fp.y;

                // Handling x upper and lower bounds
                if (minX > x)
                    minX = x;
                if (maxX < x)
                    maxX = x;

                // Handling y upper and lower bounds
                if (minY > y)
                    minY = y;
                if (maxY < y)
                    maxY = y;
            }

            RectF bounds = new RectF(minX, minY, maxX, maxY);

            final PointF TOP_LEFT = new PointF(bounds.left, bounds.top);
            final PointF TOP_RIGHT = new PointF(bounds.right, bounds.top);

            PointF topLeft = CollectionsKt.minWithOrNull(cells.get(topLeftPos.row).get(topLeftPos.column).rows, new DistanceComparatorC(4, TOP_LEFT));
            PointF topRight = CollectionsKt.minWithOrNull(cells.get(topRightPos.row).get(topRightPos.column).rows, new DistanceComparatorD(4, TOP_RIGHT));
            // maxWithOrNull with SortComparatorAsc takes the point that comparator ranks highest,
            // with no pivot.
            PointF bottomRight = CollectionsKt.maxWithOrNull(cells.get(bottomRightPos.row).get(bottomRightPos.column).rows, new SortComparatorAsc(1));

            // topY levels the top edge and rightX is its horizontal midpoint. For example, x
            // values 0 and 60 give rightX 30.
            float topY = 0, rightX = 0;
            if (topLeft != null && topRight != null) {
                topY = (topLeft.y + topRight.y) / 2;
                rightX = (topLeft.x + topRight.x) / 2;
            }

            if (topLeft != null)
                topLeft.y = topY;

            if (topRight != null)
                topRight.y = topY;

            // The third point moves under the midpoint only when its cell is in column 5.
            if (bottomRightPos.column == 5 && bottomRight != null)
                bottomRight.x = rightX;

            if (topLeft != null && topRight != null && bottomRight != null) {
                PointF pTopLeft = new PointF(topLeft.x, topLeft.y);
                PointF pTopRight = new PointF(topRight.x, topRight.y);
                PointF pBottomRight = new PointF(bottomRight.x, bottomRight.y);

                float w = pTopRight.x - pTopLeft.x;

                // The slopes run from each top end to the third point, taken as absolute degrees;
                // 60 degrees each means equilateral.
                double angleRight = Math.atan((double) (pBottomRight.y - pTopLeft.y) / (pBottomRight.x - pTopLeft.x));
                angleRight = Math.abs(angleRight);

                double angleLeft = Math.atan((double) (pBottomRight.y - pTopRight.y) / (pBottomRight.x - pTopRight.x));
                angleLeft = Math.abs(angleLeft);

                angleRight = (angleRight / Math.PI * 180);
                angleLeft = (angleLeft / Math.PI * 180);


                if (pBottomRight.x == rightX) {
                    if ((55 < angleRight && angleRight < 65) && (55 < angleLeft && angleLeft < 65)) {

                        // With the third point under the midpoint, h ≈ 0.866w. For example, w 60
                        // gives h ≈ 51.96, and bottomRight.y becomes topRight.y + 51.96.
                        float h = (float) Math.sqrt(Math.pow(w, 2) - Math.pow(pBottomRight.x - pTopLeft.x, 2));

                        pBottomRight.y = pTopRight.y + h;
                    }
                }

                return new TriangleShape(pTopLeft, pTopRight, pBottomRight);
            }
            return null;
        }

        /**
         * Right triangle with the right angle at the top-left pick, aligned as in solveBottomLeft.
         * Here h is measured from topLeft to bottomLeft, and the snap factors are floats.
         */
        public static TriangleShape solveTopLeft(ArrayList<PointF> points, List<List<Board>> cells, Cell topLeftPos, Cell topRightPos, Cell bottomLeftPos) {

            if (topLeftPos == null) return null;
            if (topRightPos == null) return null;
            if (bottomLeftPos == null) return null;

            float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minY = Float.MAX_VALUE;
            for (PointF fp : points) {
                float x = fp.x;
                float y = fp.y;

                // Handling x upper and lower bounds
                if (minX > x)
                    minX = x;
                if (maxX < x)
                    maxX = x;

                // Handling y upper and lower bounds
                if (minY > y)
                    minY = y;
                if (maxY < y)
                    maxY = y;
            }
            RectF bounds = new RectF(minX, minY, maxX, maxY);

            // corners of the bounding box used as pivots
            final PointF TOP_LEFT = new PointF(bounds.left, bounds.top);
            final PointF TOP_RIGHT = new PointF(bounds.right, bounds.top);
            final PointF BOTTOM_LEFT = new PointF(bounds.left, bounds.bottom);

            PointF topLeft = CollectionsKt.minWithOrNull(cells.get(topLeftPos.row).get(topLeftPos.column).rows, new DistanceComparatorA(0, TOP_LEFT));
            PointF topRight = CollectionsKt.minWithOrNull(cells.get(topRightPos.row).get(topRightPos.column).rows, new DistanceComparatorB(0, TOP_RIGHT));
            PointF bottomLeft = CollectionsKt.minWithOrNull(cells.get(bottomLeftPos.row).get(bottomLeftPos.column).rows, new DistanceComparatorC(0, BOTTOM_LEFT));

            // leftX makes the left edge vertical and bottomY holds the level y of the top edge.
            // Each value changes only when both picks of its pair exist.
            float leftX = 0, bottomY = 0;
            if (bottomLeft != null && topLeft != null) {
                leftX = (bottomLeft.x + topLeft.x) / 2;
            }
            if (topLeft != null && topRight != null) {
                bottomY = (topLeft.y + topRight.y) / 2;
            }

            if (bottomLeft != null) {
                bottomLeft.x = leftX;
            }

            if (topLeft != null) {
                topLeft.x = leftX;
            }

            if (topLeft != null) {
                topLeft.y = bottomY;
            }

            if (topRight != null) {
                topRight.y = bottomY;
            }

            if (topLeft != null && topRight != null && bottomLeft != null) {
                PointF pTopLeft = new PointF(topLeft.x, topLeft.y);
                PointF pTopRight = new PointF(topRight.x, topRight.y);
                PointF pBottomLeft = new PointF(bottomLeft.x, bottomLeft.y);

                float w = pTopRight.x - pTopLeft.x;
                // h is positive only when bottomLeft has the larger y, which either branch needs.
                float h = pBottomLeft.y - pTopLeft.y;

                if (((h * 0.8f < w && w < h * 1.2f))) {
                    // Worked case: w 100 and h 90 move bottomLeft.y to topLeft.y + 100.
                    pBottomLeft.y = pTopLeft.y + w;
                } else if (((w * 0.8f < h && h < w * 1.2f))) {
                    // For example, w 100 and h 82 reach this branch. Both left points move to
                    // topRight.x - 82, so topRight stays fixed and the left edge stays vertical.
                    pTopLeft.x = pTopRight.x - h;
                    pBottomLeft.x = pTopRight.x - h;
                }

                return new TriangleShape(pTopLeft, pTopRight, pBottomLeft);
            }
            return null;
        }

        /**
         * Right triangle with the right angle at the top-right pick: that pick shares a y with
         * topLeft and an x with bottomRight.
         */
        public static TriangleShape solveTopRight(ArrayList<PointF> points, List<List<Board>> cells, Cell topLeftPos, Cell topRightPos, Cell bottomRightPos) {

            if (topLeftPos == null) return null;
            if (topRightPos == null) return null;
            if (bottomRightPos == null) return null;

            float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minY = Float.MAX_VALUE;
            for (PointF fp : points) {
                float x = fp.x;
                float y = fp.y;

                // Handling x upper and lower bounds
                if (minX > x)
                    minX = x;
                if (maxX < x)
                    maxX = x;

                // Handling y upper and lower bounds
                if (minY > y)
                    minY = y;
                if (maxY < y)
                    maxY = y;
            }
            RectF bounds = new RectF(minX, minY, maxX, maxY);

            // corners of the bounding box used as pivots
            final PointF TOP_LEFT = new PointF(bounds.left, bounds.top);
            final PointF TOP_RIGHT = new PointF(bounds.right, bounds.top);
            final PointF BOTTOM_RIGHT = new PointF(bounds.right, bounds.bottom);

            PointF topLeft = CollectionsKt.minWithOrNull(cells.get(topLeftPos.row).get(topLeftPos.column).rows, new DistanceComparatorD(5, TOP_LEFT));
            PointF topRight = CollectionsKt.minWithOrNull(cells.get(topRightPos.row).get(topRightPos.column).rows, new DistanceComparatorA(6, TOP_RIGHT));
            PointF bottomRight = CollectionsKt.minWithOrNull(cells.get(bottomRightPos.row).get(bottomRightPos.column).rows, new DistanceComparatorB(5, BOTTOM_RIGHT));

            // rightX makes the right edge vertical and bottomY levels the top edge; each comes
            // from the mean of its pair.
            float rightX = 0, bottomY = 0;
            if (bottomRight != null && topRight != null) {
                rightX = (bottomRight.x + topRight.x) / 2;

            }

            if (topLeft != null && topRight != null) {
                bottomY = (topLeft.y + topRight.y) / 2;
            }

            if (bottomRight != null) {
                bottomRight.x = rightX;
            }

            if (topRight != null) {
                topRight.x = rightX;
            }

            if (topLeft != null) {
                topLeft.y = bottomY;
            }

            if (topRight != null) {
                topRight.y = bottomY;
            }

            if (topLeft != null && topRight != null && bottomRight != null) {
                PointF pTopLeft = new PointF(topLeft.x, topLeft.y);
                PointF pTopRight = new PointF(topRight.x, topRight.y);
                PointF pBottomRight = new PointF(bottomRight.x, bottomRight.y);

                float w = pTopRight.x - pTopLeft.x;
                // h is positive only when bottomRight has the larger y, as both branches need.
                float h = pBottomRight.y - pTopRight.y;

                if (((h * 0.8 < w && w < h * 1.2))) {
                    // Worked case: w 100 and h 90 move bottomRight.y to topRight.y + 100.
                    pBottomRight.y = pTopRight.y + w;
                } else if (((w * 0.8 < h && h < w * 1.2))) {
                    // For example, w 100 and h 82 move both right-side points to topLeft.x + 82,
                    // which keeps the right edge vertical.
                    pTopRight.x = pTopLeft.x + h;
                    pBottomRight.x = pTopLeft.x + h;
                }

                return new TriangleShape(pTopLeft, pTopRight, pBottomRight);
            }

            return null;
        }

        /**
         * Builds a triangle on a vertical right side from topRight to bottomRight, with the third
         * point to its left. When the shape is already close to equilateral, that point is moved
         * to equilateral width.
         */
        public static TriangleShape solveRightEdge(ArrayList<PointF> points, List<List<Board>> cells, Cell topRightPos, Cell bottomRightPos, Cell topLeftPos) {

            if (topRightPos == null) return null;
            if (bottomRightPos == null) return null;

            float minX = Float.MAX_VALUE, maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minY = Float.MAX_VALUE;
            for (PointF fp : points) {
                float x = fp.x;
                float y = fp.y;

                // Handling x upper and lower bounds
                if (minX > x)
                    minX = x;
                if (maxX < x)
                    maxX = x;

                // Handling y upper and lower bounds
                if (minY > y)
                    minY = y;
                if (maxY < y)
                    maxY = y;
            }
            RectF bounds = new RectF(minX, minY, maxX, maxY);

            // corners of the bounding box used as pivots
            final PointF TOP_RIGHT = new PointF(bounds.right, bounds.top);
            final PointF BOTTOM_RIGHT = new PointF(bounds.right, bounds.bottom);

            PointF topRight = CollectionsKt.minWithOrNull(cells.get(topRightPos.row).get(topRightPos.column).rows, new DistanceComparatorB(3, TOP_RIGHT));
            PointF bottomRight = CollectionsKt.minWithOrNull(cells.get(bottomRightPos.row).get(bottomRightPos.column).rows, new DistanceComparatorC(5, BOTTOM_RIGHT));
            // The third pick is ranked by a PointFilter used as the comparator, with no pivot.
            PointF topLeft = CollectionsKt.minWithOrNull(cells.get(topLeftPos.row).get(topLeftPos.column).rows, new PointFilter());

            // Both values come from the right pair: rightX makes the side vertical and topY is its
            // vertical midpoint.
            float rightX = 0, topY = 0;
            if (topRight != null && bottomRight != null) {
                topY = (topRight.y + bottomRight.y) / 2;
                rightX = (topRight.x + bottomRight.x) / 2;
            }

            if (topRight != null) {
                topRight.x = rightX;
            }

            if (bottomRight != null) {
                bottomRight.x = rightX;
            }

            // The third point moves to the side's mid-height only when its cell is in row 5.
            if (topLeftPos.row == 5 && topLeft != null)
                topLeft.y = topY;

            if (topLeft != null && topRight != null && bottomRight != null) {
                PointF pTopRight = new PointF(topRight.x, topRight.y);
                PointF pBottomRight = new PointF(bottomRight.x, bottomRight.y);
                PointF pTopLeft = new PointF(topLeft.x, topLeft.y);

                float h = pBottomRight.y - pTopRight.y;

                // The slopes run from the third point to each end of the right side, taken as
                // absolute degrees; 30 degrees each means equilateral.
                double angleRight = Math.atan((double) (pTopRight.y - pTopLeft.y) / (pTopRight.x - pTopLeft.x));
                angleRight = Math.abs(angleRight);
                double angleTop = Math.atan((double) (pTopLeft.y - pBottomRight.y) / (pTopLeft.x - pBottomRight.x));
                angleTop = Math.abs(angleTop);

                angleRight = (angleRight / Math.PI * 180);
                angleTop = (angleTop / Math.PI * 180);

                if (pTopLeft.y == topY) {
                    if ((25 < angleRight && angleRight < 35) && (25 < angleTop && angleTop < 35)) {
                        // With the third point at mid-height, the y gap is h/2, so w ≈ 0.866h. For
                        // example, h 80 gives w ≈ 69.3, and topLeft.x becomes bottomRight.x -
                        // 69.3.
                        float w = (float) Math.sqrt(Math.pow(h, 2) - Math.pow(pTopLeft.y - pTopRight.y, 2));

                        pTopLeft.x = pBottomRight.x - w;
                    }
                }

                return new TriangleShape(pTopRight, pBottomRight, pTopLeft);
            }

            // Reached when any of the three picks is missing.
            return null;
        }
    }
}
