/*
 * Recognises a hand-drawn stroke as a simple figure from two inputs: the raw touch points and a
 * grid of cells, read as rows of Board objects that carry a state and a list of points.
 * detectSquare and detectDiamond test region counts and the middle of each grid border, then size
 * an ellipse or a diamond from points nearest the sides of the stroke's bounding box.
 * detectPolyline uses the points alone: it splits them at direction changes, inserts corners found
 * by the recursive findCorners, merges close splits and rebuilds the path through
 * Polyline.ArcMath. detectShape reads which grid borders are fully filled and hands triangle
 * candidates to PolylineResult.TriangleSolver. The static scale is read at the start of each grid
 * detection.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import app.angles.AngleUtil;
import app.files2.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Holds only static members; scale is the one piece of shared, mutable state, read afresh by
 * detectSquare, detectDiamond and detectShape each time they run.
 */
public final class ShapeDetector {

    /**
     * Divisor from which the grid detectors derive their grid size. With the default 1,
     * detectSquare and detectDiamond get a size of 12 / (12 / 1) = 12, while detectShape gets step
     * 12 and last 0. A value of 0, or one above 12, makes an integer division by zero, which
     * throws ArithmeticException.
     */
    public static int scale = 1;

    /**
     * Filled cells counted in a 3 by 3 layout of bands (the two rows or columns at each edge and
     * the middle ones), plus the two-by-two corner blocks; Board.GridAnalyzer.countRegions fills
     * it. The detectors only read it.
     */
    public static final class RegionCounts {
        public final Row top = new Row();
        public final Row middle = new Row();
        public final Row bottom = new Row();
        public final CornerCounts corners = new CornerCounts();

        public static final class Row {
            public int left;
            public int center;
            public int right;
        }

        public static final class CornerCounts {
            public int topLeft;
            public int topRight;
            public int bottomLeft;
            public int bottomRight;
        }
    }

    /**
     * Returns the indices between start and end that it takes as corners, by recursive splitting.
     * At start it measures the angle between the chords to the mid point and to the first-quarter
     * point; at mid it measures the angle between the chords to end and to the last-quarter point.
     * A bend of 10 degrees or more on either side sends the search into that outer quarter; when
     * both sides are straighter than that, mid itself is reported. points must hold PointF values
     * and both indices must be valid for it.
     */
    public static ArrayList findCorners(int start, int end, ArrayList points) {
        PointF startPoint = (PointF) points.get(start);
        PointF endPoint = (PointF) points.get(end);
        // Integer division rounds down. Example with start 0 and end 8: mid is 4, firstQuarter is
        // 2 and lastQuarter is 6, so the first test looks at points 0, 2 and 4 and the second at
        // points 4, 6 and 8.
        int mid = (start + end) / 2;
        PointF midPoint = (PointF) points.get(mid);
        int firstQuarter = (start + mid) / 2;
        int lastQuarter = (mid + end) / 2;
        PointF firstQuarterPoint = (PointF) points.get(firstQuarter);
        PointF lastQuarterPoint = (PointF) points.get(lastQuarter);
        // Both angles are taken between unit vectors, so the dot product is their cosine. toMid
        // and toFirstQuarter both start at the start point; midToEnd and midToLastQuarter both
        // start at the mid point. Points along a straight chord give vectors with the same
        // direction and an angle near 0.
        PointF toMid = AppUtils.normalize(new PointF(midPoint.x - startPoint.x, midPoint.y - startPoint.y));
        PointF toFirstQuarter = AppUtils.normalize(new PointF(firstQuarterPoint.x - startPoint.x, firstQuarterPoint.y - startPoint.y));
        PointF midToEnd = AppUtils.normalize(new PointF(endPoint.x - midPoint.x, endPoint.y - midPoint.y));
        PointF midToLastQuarter = AppUtils.normalize(new PointF(lastQuarterPoint.x - midPoint.x, lastQuarterPoint.y - midPoint.y));
        // Both angles come from acos and are converted to degrees, between 0 and 180. A zero-length
        // chord leaves the normalised vector to whatever AppUtils.normalize returns for it.
        double firstAngle = Math.toDegrees(Math.acos(AppUtils.dotProduct(toMid, toFirstQuarter)));
        double secondAngle = Math.toDegrees(Math.acos(AppUtils.dotProduct(midToEnd, midToLastQuarter)));
        ArrayList corners = new ArrayList();
        // Each recursive range is strictly shorter than start..end, and both guards fail once
        // start equals end, so the recursion always stops. With start 0 and end 1, mid and both
        // quarters are 0, so only a call for 0..0 can follow, and that call makes no further
        // calls.
        if (firstAngle >= 10.0 && firstQuarter < end) {
            corners.addAll(findCorners(start, firstQuarter, points));
        }
        if (secondAngle >= 10.0 && lastQuarter > start) {
            corners.addAll(findCorners(lastQuarter, end, points));
        }
        // Corners from the first range lie at or below firstQuarter and those from the second at
        // or above lastQuarter, and mid is added only when neither recursion ran, so the list
        // comes out in ascending order.
        if (firstAngle < 10.0 && secondAngle < 10.0) {
            corners.add(Integer.valueOf(mid));
        }
        return corners;
    }

    /**
     * Fits an ellipse to a stroke that rings the grid. The grid's centre region must be empty,
     * both middle positions of every border must be filled, and the corner blocks may hold only a
     * little extra. Each side's extent comes from a point in cells gathered at the middle of a
     * border. The ellipse is centred on the bounding box of the points. Returns null when any gate
     * fails or when any of the four side points cannot be found.
     */
    public static EllipseShape detectSquare(ArrayList points, List cells) {
        EllipseShape ellipseShape;
        // The counts are only read here; the gates below use middle.center and the four corner
        // blocks.
        RegionCounts grid = Board.GridAnalyzer.countRegions(cells);
        // With the default scale of 1 this is 12 / (12 / 1) = 12, so half is 5.5, the middle
        // indices are 5 and 6, and last is 11.
        int size = 12 / (12 / scale);
        double half = (size - 1.0F) / 2.0F;
        int midRowLow = (int) Math.floor(half);
        int midRowHigh = (int) Math.ceil(half);
        int midColumnLow = (int) Math.floor(half);
        int midColumnHigh = (int) Math.ceil(half);
        int last = size - 1;
        // The centre of the grid must be empty, or the stroke is rejected at once.
        if (grid.middle.center > 0) {
            return null;
        }
        // Every border must be filled at both middle positions: (row, 0) and (row, last) for the
        // two middle rows, then (0, column) and (last, column) for the two middle columns. The
        // first missing cell returns null.
        for (int row = midRowLow; row <= midRowHigh; row++) {
            if (!Board.GridAnalyzer.hasFilledCellAt(row, 0, cells)) {
                return null;
            }
            if (!Board.GridAnalyzer.hasFilledCellAt(row, last, cells)) {
                return null;
            }
        }
        for (int column = midColumnLow; column <= midColumnHigh; column++) {
            if (!Board.GridAnalyzer.hasFilledCellAt(0, column, cells)) {
                return null;
            }
            if (!Board.GridAnalyzer.hasFilledCellAt(last, column, cells)) {
                return null;
            }
        }
        RegionCounts.CornerCounts bounds = grid.corners;
        // Each corner block may hold one filled cell for free; only the surplus counts, and a
        // total surplus above 2 rejects the stroke. Example: corner counts 3, 1, 0 and 2 give 2 +
        // 0 + 0 + 1 = 3, which returns null, while 2, 2, 1 and 1 give 2 and pass.
        if (Math.max(bounds.topLeft - 1, 0) + Math.max(bounds.topRight - 1, 0) + Math.max(bounds.bottomLeft - 1, 0) + Math.max(bounds.bottomRight - 1, 0) > 2) {
            return null;
        }
        Cell[] topPair = new Cell[2];
        Cell[] leftPair = new Cell[2];
        Cell[] bottomPair = new Cell[2];
        Cell[] rightPair = new Cell[2];
        // 11 / 2.0 is 5.5, so the anchor cells handed to the comparators sit at index 5 or 6
        // beside index 0 or 11. They use 11 directly rather than last.
        double middle = 11 / 2.0;
        int rowLow = (int) Math.floor(middle);
        int rowHigh = (int) Math.ceil(middle);
        int columnLow = (int) Math.floor(middle);
        int columnHigh = (int) Math.ceil(middle);
        Cell firstColumnLow = new Cell(rowLow, 0);
        Cell firstColumnHigh = new Cell(rowHigh, 0);
        Cell firstRowLow = new Cell(0, columnLow);
        Cell firstRowHigh = new Cell(0, columnHigh);
        Cell lastColumnLow = new Cell(rowLow, 11);
        Cell lastColumnHigh = new Cell(rowHigh, 11);
        Cell lastRowLow = new Cell(11, columnLow);
        Cell lastRowHigh = new Cell(11, columnHigh);
        ArrayList firstRowCells = new ArrayList();
        firstRowCells.addAll(Board.GridAnalyzer.collectActiveCells(0, midColumnLow, cells));
        firstRowCells.addAll(Board.GridAnalyzer.collectActiveCells(0, midColumnHigh, cells));
        ArrayList firstColumnCells = new ArrayList();
        firstColumnCells.addAll(Board.GridAnalyzer.collectActiveCells(midRowLow, 0, cells));
        firstColumnCells.addAll(Board.GridAnalyzer.collectActiveCells(midRowHigh, 0, cells));
        ArrayList lastRowCells = new ArrayList();
        lastRowCells.addAll(Board.GridAnalyzer.collectActiveCells(last, midColumnLow, cells));
        lastRowCells.addAll(Board.GridAnalyzer.collectActiveCells(last, midColumnHigh, cells));
        ArrayList lastColumnCells = new ArrayList();
        lastColumnCells.addAll(Board.GridAnalyzer.collectActiveCells(midRowLow, last, cells));
        lastColumnCells.addAll(Board.GridAnalyzer.collectActiveCells(midRowHigh, last, cells));
        // Kotlin's minWithOrNull gives the element the comparator ranks least, or null for an
        // empty list, so a border with no collected cells leaves both slots of its pair null.
        topPair[0] = (Cell) CollectionsKt.minWithOrNull(firstRowCells, new LeftCellOrder(firstColumnLow, 3));
        topPair[1] = (Cell) CollectionsKt.minWithOrNull(firstRowCells, new RightCellOrder(firstColumnHigh, 3));
        leftPair[0] = (Cell) CollectionsKt.minWithOrNull(firstColumnCells, new TopCellOrder(firstRowLow, 3));
        leftPair[1] = (Cell) CollectionsKt.minWithOrNull(firstColumnCells, new BottomCellOrder(firstRowHigh, 3));
        bottomPair[0] = (Cell) CollectionsKt.minWithOrNull(lastRowCells, new LeftCellOrder(lastColumnLow, 4));
        bottomPair[1] = (Cell) CollectionsKt.minWithOrNull(lastRowCells, new RightCellOrder(lastColumnHigh, 4));
        rightPair[0] = (Cell) CollectionsKt.minWithOrNull(lastColumnCells, new TopCellOrder(lastRowLow, 4));
        rightPair[1] = (Cell) CollectionsKt.minWithOrNull(lastColumnCells, new BottomCellOrder(lastRowHigh, 4));
        // listOf over each two-slot array keeps both slots, null ones included, so the loops below
        // skip nulls themselves.
        Iterable topCells = CollectionsKt.listOf(topPair);
        Iterable leftCells = CollectionsKt.listOf(leftPair);
        Iterable bottomCells = CollectionsKt.listOf(bottomPair);
        Iterable rightCells = CollectionsKt.listOf(rightPair);
        // The bounding box of all stroke points; its edge midpoints are the targets the side
        // points are ranked against, and its centre is where the ellipse is placed.
        float minX = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE;
        float maxY = Float.MIN_VALUE;
        float minY = Float.MAX_VALUE;
        for (PointF point : (ArrayList<PointF>) points) {
            float x = point.x;
            if (minX > x) {
                minX = x;
            }
            if (maxX < x) {
                maxX = x;
            }
            float y = point.y;
            if (minY > y) {
                minY = y;
            }
            if (maxY < y) {
                maxY = y;
            }
        }
        RectF rectF = new RectF(minX, minY, maxX, maxY);
        PointF leftCenter = new PointF(rectF.left, rectF.centerY());
        PointF topCenter = new PointF(rectF.centerX(), rectF.top);
        PointF rightCenter = new PointF(rectF.right, rectF.centerY());
        PointF bottomCenter = new PointF(rectF.centerX(), rectF.bottom);
        PointF leftPoint = null;
        // Each side takes one point per non-null cell of its pair. The variable is overwritten on
        // each pass, so it ends as the result for the last non-null cell, even when that result is
        // null. Cells collected at (0, midColumnLow) and (0, midColumnHigh) feed leftPoint here,
        // ranked against leftCenter.
        for (Cell cell : (Iterable<Cell>) topCells) {
            if (cell == null) {
                continue;
            }
            // cells.get(row).get(column) is the Board for that cell, and its rows list holds
            // PointF values; minWithOrNull returns null when that list is empty.
            PointF closest = (PointF) CollectionsKt.minWithOrNull(((Board) ((List) cells.get(cell.row)).get(cell.column)).rows, new DistanceComparatorB(1, leftCenter));
            if (leftPoint != null && closest != null) {
                new PointF(leftPoint.x - leftCenter.x, leftPoint.y - leftCenter.y).length();
                float x = closest.x;
                new PointF(x - leftCenter.x, x - leftCenter.y).length();
            }
            leftPoint = closest;
        }
        PointF topPoint = null;
        // Same scheme: cells collected at (midRowLow, 0) and (midRowHigh, 0) give topPoint, ranked
        // against topCenter.
        for (Cell cell : (Iterable<Cell>) leftCells) {
            if (cell == null) {
                continue;
            }
            PointF closest = (PointF) CollectionsKt.minWithOrNull(((Board) ((List) cells.get(cell.row)).get(cell.column)).rows, new DistanceComparatorC(2, topCenter));
            if (topPoint != null && closest != null) {
                new PointF(topPoint.x - topCenter.x, topPoint.y - topCenter.y).length();
                float x = closest.x;
                new PointF(x - topCenter.x, x - topCenter.y).length();
            }
            topPoint = closest;
        }
        PointF rightPoint = null;
        // Same scheme: cells collected at row last give rightPoint, ranked against rightCenter.
        for (Cell cell : (Iterable<Cell>) bottomCells) {
            if (cell == null) {
                continue;
            }
            PointF closest = (PointF) CollectionsKt.minWithOrNull(((Board) ((List) cells.get(cell.row)).get(cell.column)).rows, new DistanceComparatorD(2, rightCenter));
            if (rightPoint != null && closest != null) {
                new PointF(rightPoint.x - rightCenter.x, rightPoint.y - rightCenter.y).length();
                float x = closest.x;
                new PointF(x - rightCenter.x, x - rightCenter.y).length();
            }
            rightPoint = closest;
        }
        PointF bottomPoint = null;
        // Same scheme: cells collected at column last give bottomPoint, ranked against
        // bottomCenter.
        for (Cell cell : (Iterable<Cell>) rightCells) {
            if (cell == null) {
                continue;
            }
            PointF closest = (PointF) CollectionsKt.minWithOrNull(((Board) ((List) cells.get(cell.row)).get(cell.column)).rows, new DistanceComparatorA(3, bottomCenter));
            if (bottomPoint != null && closest != null) {
                new PointF(bottomPoint.x - bottomCenter.x, bottomPoint.y - bottomCenter.y).length();
                float x = closest.x;
                new PointF(x - bottomCenter.x, x - bottomCenter.y).length();
            }
            bottomPoint = closest;
        }
        // Width is the horizontal gap between the left and right points and height the vertical
        // gap between the top and bottom points. These can be smaller than the bounding box when
        // those points lie inside it.
        float width = (leftPoint != null && rightPoint != null) ? rightPoint.x - leftPoint.x : rectF.width();
        float height = (topPoint != null && bottomPoint != null) ? bottomPoint.y - topPoint.y : rectF.height();
        if (leftPoint != null && topPoint != null && rightPoint != null && bottomPoint != null) {
            PointF startPoint = new PointF();
            PointF endPoint = new PointF();
            float halfWidth = width / 2.0f;
            float halfHeight = height / 2.0f;
            // Snap nearly equal sides to a circle.
            if (halfHeight * 0.8f < halfWidth && halfWidth < halfHeight * 1.2f) {
                halfHeight = halfWidth;
            } else if (0.8f * halfWidth < halfHeight && halfHeight < 1.2f * halfWidth) {
                halfWidth = halfHeight;
            }
            // The ellipse box is centred on the bounding box centre, not on the side points, so
            // only the half extents come from those points.
            startPoint.x = rectF.centerX() - halfWidth;
            startPoint.y = rectF.centerY() - halfHeight;
            endPoint.x = rectF.centerX() + halfWidth;
            endPoint.y = rectF.centerY() + halfHeight;
            // The result keeps the startPoint and endPoint built above as its box corners.
            ellipseShape = new EllipseShape();
            ellipseShape.startPoint = new PointF();
            new PointF();
            ellipseShape.startPoint = startPoint;
            ellipseShape.endPoint = endPoint;
        } else {
            ellipseShape = null;
        }
        return ellipseShape;
    }

    /**
     * Turns the stroke into straight segments. Split entries (GridPoint row 0) are placed where
     * the heading changes quadrant beyond a 20 degree tolerance, and corner entries from
     * findCorners (row 1) are inserted between them. Close splits are then averaged into single
     * vertices and nearly collinear vertices dropped. Two vertices give a LineShape; three or more
     * pass through Polyline.ArcMath.buildArc and come back as a Polyline. cells is not read. Fewer
     * than two points returns null.
     */
    public static PolylineResult detectPolyline(ArrayList points, List cells) {
        if (points.size() < 2) {
            return null;
        }
        ArrayList breaks = new ArrayList();
        PointF first = (PointF) points.get(0);
        PointF previous = (PointF) points.get(1);
        // When the first two points coincide, the direction stays (0, 0), which atan2 reads as 0
        // degrees.
        PointF delta = new PointF(previous.x - first.x, previous.y - first.y);
        PointF direction = new PointF(delta.x, delta.y);
        float length = direction.length();
        if (length != 0.0f) {
            direction.x = delta.x / length;
            direction.y = delta.y / length;
        }
        float atan2 = (float) Math.atan2((double) direction.y, (double) direction.x);
        // Headings are moved from atan2's -180..180 range into 0..360 by adding a full turn to
        // negative angles; example: -90 degrees becomes 270.
        float degrees = (float) ((atan2 < 0.0f ? (float) (atan2 + 6.283185307179586d) : atan2) / 3.141592653589793d * 180.0f);
        // Index 0 always opens the split list, and column holds a point index in every entry.
        breaks.add(new GridPoint(0, 0));
        int size = points.size();
        Float pending = null;
        // Split the stroke where its direction leaves the current quadrant beyond the tolerance.
        for (int i = 2; i < size; i++) {
            PointF current = (PointF) points.get(i);
            // Each step runs from the previous point to the current one, so headings describe
            // consecutive segments, starting with points 1 to 2.
            PointF step = new PointF(current.x - previous.x, current.y - previous.y);
            PointF stepDirection = new PointF(step.x, step.y);
            float stepLength = stepDirection.length();
            if (stepLength != 0.0f) {
                stepDirection.x = step.x / stepLength;
                stepDirection.y = step.y / stepLength;
            }
            float stepAtan2 = (float) Math.atan2((double) stepDirection.y, (double) stepDirection.x);
            if (stepAtan2 < 0.0f) {
                stepAtan2 = (float) (((double) stepAtan2) + 6.283185307179586d);
            }
            float stepDegrees = (float) (stepAtan2 / 3.141592653589793d * 180.0d);
            // Quadrants run from 1 to 4: headings from 0 up to 90 give 1, from 90 up to 180 give
            // 2, and so on. Example: 95 degrees gives (int)(95 / 90) + 1 = 2.
            int quadrant = ((int) (stepDegrees / 90.0f)) + 1;
            int previousQuadrant = ((int) (degrees / 90.0f)) + 1;
            if (previousQuadrant != quadrant) {
                // A step into a neighbouring quadrant is tolerated, with the old heading saved in
                // pending, when the two headings differ by at most 20 degrees. Example: 85 to 95
                // degrees crosses from quadrant 1 to 2 with a gap of 10, so no split is made.
                if (Math.abs(quadrant - previousQuadrant) == 1 && Math.abs(stepDegrees - degrees) <= 20.0f) {
                    pending = Float.valueOf(degrees);
                } else if (Math.abs(Math.floorMod(quadrant, 4) - Math.floorMod(previousQuadrant, 4)) == 1
                        && 360.0f - Math.abs(stepDegrees - degrees) <= 20.0f) {
                    // This branch covers the wrap past 0 degrees, where quadrants 4 and 1 give
                    // floorMod values 0 and 1. Example: 355 to 5 degrees has a raw gap of 350, and
                    // 360 - 350 = 10 is within 20, so it is tolerated too.
                    pending = Float.valueOf(degrees);
                } else {
                    // Any other quadrant change splits the stroke at i - 1, the last point before
                    // the turn.
                    breaks.add(new GridPoint(0, i - 1));
                    pending = null;
                }
            } else if (pending != null) {
                // While a tolerated crossing is pending, later steps are measured against the
                // heading saved before it, so slow drift is still caught. Example: pending 85,
                // then headings 95 and 120; 120 is in quadrant 2, one away from pending's quadrant
                // 1, but 35 degrees off, so a split is made and pending cleared.
                int pendingQuadrant = ((int) (pending.floatValue() / 90.0f)) + 1;
                if ((Math.abs(quadrant - pendingQuadrant) != 1 || !(Math.abs(stepDegrees - pending.floatValue()) <= 20.0f))
                        && (Math.abs(Math.floorMod(quadrant, 4) - Math.floorMod(pendingQuadrant, 4)) != 1
                        || !(360.0f - Math.abs(stepDegrees - pending.floatValue()) <= 20.0f))) {
                    breaks.add(new GridPoint(0, i - 1));
                    pending = null;
                }
            }
            // Quadrant changes are judged between consecutive steps, since degrees always moves on
            // to the latest heading.
            degrees = stepDegrees;
            previous = current;
        }
        GridPoint lastBreak = (GridPoint) CollectionsKt.lastOrNull(breaks);
        // The final point always closes the list; with only two points the loop never runs, so the
        // list becomes indices 0 and 1.
        if (lastBreak == null || lastBreak.column != points.size() - 1) {
            breaks.add(new GridPoint(0, points.size() - 1));
        }
        int breakCount = breaks.size();
        // Walks the split pairs from the back, so inserting corner entries at position i leaves
        // the positions of pairs still to be visited unchanged. findCorners returns ascending
        // indices, so corners land in order between their two splits.
        for (int i = breakCount - 1; i >= 1; i--) {
            GridPoint previousBreak = (GridPoint) breaks.get(i - 1);
            GridPoint nextBreak = (GridPoint) breaks.get(i);
            // Corners for the pair (from, to) are gathered here and inserted right after the
            // earlier split.
            ArrayList corners = new ArrayList();
            int from = previousBreak.column;
            if (from >= 0) {
                int to = nextBreak.column;
                if (to >= 0) {
                    PointF fromPoint = (PointF) points.get(from);
                    PointF toPoint = (PointF) points.get(to);
                    PointF segment = new PointF(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
                    PointF segmentDirection = new PointF(segment.x, segment.y);
                    float segmentLength = segmentDirection.length();
                    if (segmentLength != 0.0f) {
                        segmentDirection.x = segment.x / segmentLength;
                        segmentDirection.y = segment.y / segmentLength;
                    }
                    // findCorners gets the point indices of the two splits, so corners come back
                    // as point indices within that range.
                    for (Number number : (ArrayList<Number>) findCorners(from, to, points)) {
                        int cornerIndex = number.intValue();
                        PointF corner = (PointF) points.get(cornerIndex);
                        PointF toCorner = new PointF(corner.x - fromPoint.x, corner.y - fromPoint.y);
                        PointF cornerDirection = new PointF(toCorner.x, toCorner.y);
                        float cornerLength = cornerDirection.length();
                        if (cornerLength != 0.0f) {
                            cornerDirection.x = toCorner.x / cornerLength;
                            cornerDirection.y = toCorner.y / cornerLength;
                        }
                        // A corner is dropped only when AngleUtil.angleBetween returns exactly 180
                        // for the segment direction and the direction from the segment start to
                        // the corner; any other value keeps it.
                        if (AngleUtil.angleBetween(segmentDirection, cornerDirection) == 180.0f) {
                            continue;
                        }
                        corners.add(new GridPoint(1, cornerIndex));
                    }
                }
            }
            // Corner entries carry row 1, which lets the merge loop below tell them apart from
            // splits.
            breaks.addAll(i, corners);
        }
        // vertices is the output path. cluster collects the points of splits close enough to
        // merge, and begins with point 0, where the first split lies.
        ArrayList vertices = new ArrayList();
        ArrayList cluster = new ArrayList();
        cluster.add(points.get(0));
        float minX = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE;
        float maxY = Float.MIN_VALUE;
        float minY = Float.MAX_VALUE;
        for (PointF point : (ArrayList<PointF>) points) {
            float x = point.x;
            if (minX > x) {
                minX = x;
            }
            if (maxX < x) {
                maxX = x;
            }
            float y = point.y;
            if (minY > y) {
                minY = y;
            }
            if (maxY < y) {
                maxY = y;
            }
        }
        RectF rectF = new RectF(minX, minY, maxX, maxY);
        // Splits closer than this are merged: a tenth of the longer side of the bounding box,
        // capped at 20. Example: a 150 by 80 box gives 15, while a 300 by 120 box gives 30, capped
        // to 20.
        float mergeDistance = Math.min(Math.max(rectF.width(), rectF.height()) / 10.0f, 20.0f);
        int index = 0;
        // index always lands on a split entry (row 0), since it starts at 0 and jumps to each next
        // split found; corner entries are only visited through following.
        while (index < breaks.size()) {
            GridPoint current = (GridPoint) breaks.get(index);
            int following = index + 1;
            int total = breaks.size();
            int nextIndex = following;
            GridPoint nextBreak;
            int stop;
            // Finds the next split after index. stop marks its position, so the corners in between
            // are the entries from following to stop - 1. When none is left, stop is -1 and
            // nextBreak is null.
            while (true) {
                if (nextIndex >= total) {
                    stop = -1;
                    nextIndex = index;
                    nextBreak = null;
                    break;
                }
                if (((GridPoint) breaks.get(nextIndex)).row == 0) {
                    nextBreak = (GridPoint) breaks.get(nextIndex);
                    stop = nextIndex;
                    break;
                }
                nextIndex++;
            }
            if (nextBreak != null) {
                PointF currentPoint = (PointF) points.get(current.column);
                PointF nextPoint = (PointF) points.get(nextBreak.column);
                // Splits within mergeDistance join the open cluster, and any corners between them
                // are skipped.
                if (new PointF(nextPoint.x - currentPoint.x, nextPoint.y - currentPoint.y).length() <= mergeDistance) {
                    cluster.add(nextPoint);
                } else {
                    // The open cluster is closed by averaging its points into one vertex. The
                    // cluster is never empty here, since it starts with point 0 and restarts with
                    // nextPoint after each close.
                    PointF sum = new PointF();
                    int clusterSize = cluster.size();
                    for (PointF point : (ArrayList<PointF>) cluster) {
                        sum = new PointF(sum.x + point.x, sum.y + point.y);
                    }
                    cluster.clear();
                    float count = clusterSize;
                    PointF center = new PointF(sum.x / count, sum.y / count);
                    // If the new vertex lies within 20 degrees (0.349 radians) of the line from
                    // the second-last vertex through the last one, that last vertex is taken as a
                    // point on a straight run and removed before the new vertex is added.
                    if (vertices.size() >= 2) {
                        PointF beforeLast = (PointF) vertices.get(vertices.size() - 2);
                        PointF lastVertex = (PointF) vertices.get(vertices.size() - 1);
                        if (Math.abs(Math.acos((double) AppUtils.dotProduct(AppUtils.normalize(new PointF(lastVertex.x - beforeLast.x, lastVertex.y - beforeLast.y)),
                                AppUtils.normalize(new PointF(center.x - beforeLast.x, center.y - beforeLast.y))))) < 0.3490658503988659d
                                && !vertices.isEmpty()) {
                            vertices.remove(CollectionsKt.getLastIndex(vertices));
                        }
                    }
                    // The averaged vertex is added, and nextPoint opens the following cluster.
                    vertices.add(center);
                    cluster.add(nextPoint);
                    PointF toNext = new PointF(nextPoint.x - center.x, nextPoint.y - center.y);
                    PointF nextDirection = new PointF(toNext.x, toNext.y);
                    float nextLength = nextDirection.length();
                    if (nextLength != 0.0f) {
                        nextDirection.x = toNext.x / nextLength;
                        nextDirection.y = toNext.y / nextLength;
                    }
                    // Corners between this split and the next become vertices only if they lie
                    // more than 10 from the new vertex and turn at least 20 degrees away from the
                    // direction toward nextPoint. Example: a corner 25 away and 30 degrees off
                    // that direction is kept; one 8 away is dropped whatever its angle.
                    for (; following < stop; following++) {
                        PointF corner = (PointF) points.get(((GridPoint) breaks.get(following)).column);
                        PointF toCorner = new PointF(corner.x - center.x, corner.y - center.y);
                        PointF cornerDirection = new PointF(toCorner.x, toCorner.y);
                        float cornerLength = cornerDirection.length();
                        if (cornerLength != 0.0f) {
                            cornerDirection.x = toCorner.x / cornerLength;
                            cornerDirection.y = toCorner.y / cornerLength;
                        }
                        float cornerDistance = new PointF(corner.x - center.x, corner.y - center.y).length();
                        float dotX = nextDirection.x * cornerDirection.x;
                        double acos = Math.acos(nextDirection.y * cornerDirection.y + dotX);
                        if (!(cornerDistance <= 10.0f) && !(Math.abs(acos) < 0.3490658503988659d)) {
                            vertices.add(corner);
                        }
                    }
                }
                // index moves to the split just found, which becomes current on the next pass.
                index = nextIndex;
                continue;
            }
            // No split is left, so the last cluster is closed the same way and the loop ends.
            PointF sum = new PointF();
            int clusterSize = cluster.size();
            for (PointF point : (ArrayList<PointF>) cluster) {
                sum = new PointF(sum.x + point.x, sum.y + point.y);
            }
            cluster.clear();
            float count = clusterSize;
            PointF center = new PointF(sum.x / count, sum.y / count);
            if (vertices.size() >= 2) {
                PointF beforeLast = (PointF) vertices.get(vertices.size() - 2);
                PointF lastVertex = (PointF) vertices.get(vertices.size() - 1);
                if (Math.abs(Math.acos((double) AppUtils.dotProduct(AppUtils.normalize(new PointF(lastVertex.x - beforeLast.x, lastVertex.y - beforeLast.y)),
                        AppUtils.normalize(new PointF(center.x - beforeLast.x, center.y - beforeLast.y))))) < 0.3490658503988659d
                        && !vertices.isEmpty()) {
                    vertices.remove(CollectionsKt.getLastIndex(vertices));
                }
            }
            vertices.add(center);
            break;
        }
        // Too few vertices falls back to the first and last raw points, which gives a straight
        // line.
        if (vertices.size() < 2) {
            vertices.clear();
            PointF firstPoint = (PointF) CollectionsKt.firstOrNull(points);
            if (firstPoint != null) {
                vertices.add(firstPoint);
            }
            PointF lastPoint = (PointF) CollectionsKt.lastOrNull(points);
            if (lastPoint != null) {
                vertices.add(lastPoint);
            }
        }
        // Exactly two vertices return a LineShape between them.
        if (vertices.size() == 2) {
            PointF vertex0 = (PointF) vertices.get(0);
            PointF vertex1 = (PointF) vertices.get(1);
            LineShape lineShape = new LineShape();
            lineShape.startPoint = new PointF();
            new PointF();
            lineShape.startPoint = vertex0;
            lineShape.endPoint = vertex1;
            return lineShape;
        }
        // edges gathers PointEdge entries in order; polylinePoints is the final flattened list.
        ArrayList polylinePoints = new ArrayList();
        int lastIndex = vertices.size() - 1;
        ArrayList edges = new ArrayList();
        // vertices holds at least three points here. buildArc is applied to each run of three
        // consecutive vertices; indices 0, 1 and 2 of every later arc are read, so those arcs need
        // at least three entries.
        edges.addAll(Polyline.ArcMath.buildArc((PointF) vertices.get(0), (PointF) vertices.get(1), (PointF) vertices.get(2)));
        int vertexCount = vertices.size();
        for (int i = 3; i < vertexCount; i++) {
            ArrayList arc = Polyline.ArcMath.buildArc((PointF) vertices.get(i - 2), (PointF) vertices.get(i - 1), (PointF) vertices.get(i));
            MarkedPoint firstMid = ((PointEdge) arc.get(0)).edge;
            MarkedPoint lastMid = ((PointEdge) arc.get(2)).edge;
            // When both outer entries of the new arc carry a MarkedPoint, whatever their closed
            // flags, the last collected edge is removed and the whole arc appended. Otherwise only
            // the arc's second and third entries are appended.
            if (firstMid != null && lastMid != null) {
                boolean lastClosed = lastMid.closed;
                boolean firstClosed = firstMid.closed;
                if (firstClosed && lastClosed) {
                    if (!edges.isEmpty()) {
                        edges.remove(CollectionsKt.getLastIndex(edges));
                    }
                    edges.addAll(arc);
                } else if (firstClosed && !lastClosed) {
                    if (!edges.isEmpty()) {
                        edges.remove(CollectionsKt.getLastIndex(edges));
                    }
                    edges.addAll(arc);
                } else if (!firstClosed && lastClosed) {
                    if (!edges.isEmpty()) {
                        edges.remove(CollectionsKt.getLastIndex(edges));
                    }
                    edges.addAll(arc);
                } else {
                    if (!edges.isEmpty()) {
                        edges.remove(CollectionsKt.getLastIndex(edges));
                    }
                    edges.addAll(arc);
                }
            } else {
                edges.add(arc.get(1));
                edges.add(arc.get(2));
            }
        }
        // Close the polyline when its ends nearly meet.
        if (new PointF(((PointF) vertices.get(lastIndex)).x - ((PointF) vertices.get(0)).x,
                ((PointF) vertices.get(lastIndex)).y - ((PointF) vertices.get(0)).y).length() < 30.0f) {
            // With ends closer than 30, the last edge is replaced by an edge at the first vertex
            // with no MarkedPoint, so the outline returns to its start.
            if (!edges.isEmpty()) {
                edges.remove(CollectionsKt.getLastIndex(edges));
            }
            edges.add(new PointEdge((PointF) vertices.get(0), null));
        }
        // Each edge contributes its MarkedPoint's point when it has one, else its own vertex.
        for (PointEdge pointEdge : (ArrayList<PointEdge>) edges) {
            MarkedPoint mid = pointEdge.edge;
            if (mid != null) {
                polylinePoints.add(mid.point);
                continue;
            }
            polylinePoints.add(pointEdge.vertex);
        }
        // The Polyline gets its own new list, filled from polylinePoints.
        Polyline polyline = new Polyline();
        polyline.points = new ArrayList<>();
        polyline.points = new ArrayList<>();
        for (PointF point : (ArrayList<PointF>) polylinePoints) {
            polyline.points.add(point);
        }
        return polyline;
    }

    /**
     * Fits a diamond to a stroke that rings the grid. It applies the same centre and border-middle
     * gates as detectSquare, but demands that all four corner blocks be empty. The four chosen
     * border cells must then link in a loop through Cell.isReachable. The vertices sit at the side
     * midpoints of a box centred on the bounding box and sized by the four side points. Returns
     * null when any test fails.
     */
    public static DiamondResult detectDiamond(ArrayList points, List cells) {
        RegionCounts grid = Board.GridAnalyzer.countRegions(cells);
        // Same size derivation and border gates as detectSquare: 12 at scale 1, middle positions 5
        // and 6, last 11.
        int size = 12 / (12 / scale);
        double half = (size - 1.0F) / 2.0F;
        int midRowLow = (int) Math.floor(half);
        int midRowHigh = (int) Math.ceil(half);
        int midColumnLow = (int) Math.floor(half);
        int midColumnHigh = (int) Math.ceil(half);
        int last = size - 1;
                if (grid.middle.center > 0) {
            return null;
        }
        for (int row = midRowLow; row <= midRowHigh; row++) {
            if (!Board.GridAnalyzer.hasFilledCellAt(row, 0, cells)) {
                return null;
            }
            if (!Board.GridAnalyzer.hasFilledCellAt(row, last, cells)) {
                return null;
            }
        }
        for (int column = midColumnLow; column <= midColumnHigh; column++) {
            if (!Board.GridAnalyzer.hasFilledCellAt(0, column, cells)) {
                return null;
            }
            if (!Board.GridAnalyzer.hasFilledCellAt(last, column, cells)) {
                return null;
            }
        }
        RegionCounts.CornerCounts bounds = grid.corners;
        // Stricter than detectSquare: any filled cell in a corner block rejects the diamond.
        // Counts below zero are treated as 0.
        if (Math.max(bounds.topLeft, 0) + Math.max(bounds.topRight, 0) + Math.max(bounds.bottomLeft, 0) + Math.max(bounds.bottomRight, 0) == 0) {
            Cell[] topPair = new Cell[2];
            Cell[] leftPair = new Cell[2];
            Cell[] bottomPair = new Cell[2];
            Cell[] rightPair = new Cell[2];
            double middle = 11 / 2.0;
            int rowLow = (int) Math.floor(middle);
            int rowHigh = (int) Math.ceil(middle);
            int columnLow = (int) Math.floor(middle);
            int columnHigh = (int) Math.ceil(middle);
            Cell firstColumnLow = new Cell(rowLow, 0);
            Cell firstColumnHigh = new Cell(rowHigh, 0);
            Cell firstRowLow = new Cell(0, columnLow);
            Cell firstRowHigh = new Cell(0, columnHigh);
            Cell lastColumnLow = new Cell(rowLow, 11);
            Cell lastColumnHigh = new Cell(rowHigh, 11);
            Cell lastRowLow = new Cell(11, columnLow);
            Cell lastRowHigh = new Cell(11, columnHigh);
            ArrayList firstRowCells = new ArrayList();
            firstRowCells.addAll(Board.GridAnalyzer.collectActiveCells(0, midColumnLow, cells));
            firstRowCells.addAll(Board.GridAnalyzer.collectActiveCells(0, midColumnHigh, cells));
            ArrayList firstColumnCells = new ArrayList();
            firstColumnCells.addAll(Board.GridAnalyzer.collectActiveCells(midRowLow, 0, cells));
            firstColumnCells.addAll(Board.GridAnalyzer.collectActiveCells(midRowHigh, 0, cells));
            ArrayList lastRowCells = new ArrayList();
            lastRowCells.addAll(Board.GridAnalyzer.collectActiveCells(last, midColumnLow, cells));
            lastRowCells.addAll(Board.GridAnalyzer.collectActiveCells(last, midColumnHigh, cells));
            ArrayList lastColumnCells = new ArrayList();
            lastColumnCells.addAll(Board.GridAnalyzer.collectActiveCells(midRowLow, last, cells));
            lastColumnCells.addAll(Board.GridAnalyzer.collectActiveCells(midRowHigh, last, cells));
            // Cells are picked as in detectSquare, with different integers handed to the
            // comparators.
            topPair[0] = (Cell) CollectionsKt.minWithOrNull(firstRowCells, new LeftCellOrder(firstColumnLow, 0));
            topPair[1] = (Cell) CollectionsKt.minWithOrNull(firstRowCells, new RightCellOrder(firstColumnHigh, 0));
            leftPair[0] = (Cell) CollectionsKt.minWithOrNull(firstColumnCells, new TopCellOrder(firstRowLow, 0));
            leftPair[1] = (Cell) CollectionsKt.minWithOrNull(firstColumnCells, new BottomCellOrder(firstRowHigh, 0));
            bottomPair[0] = (Cell) CollectionsKt.minWithOrNull(lastRowCells, new LeftCellOrder(lastColumnLow, 1));
            bottomPair[1] = (Cell) CollectionsKt.minWithOrNull(lastRowCells, new RightCellOrder(lastColumnHigh, 1));
            rightPair[0] = (Cell) CollectionsKt.minWithOrNull(lastColumnCells, new TopCellOrder(lastRowLow, 1));
            rightPair[1] = (Cell) CollectionsKt.minWithOrNull(lastColumnCells, new BottomCellOrder(lastRowHigh, 1));
            Iterable topCells = CollectionsKt.listOf(topPair);
            Iterable leftCells = CollectionsKt.listOf(leftPair);
            Iterable bottomCells = CollectionsKt.listOf(bottomPair);
            Iterable rightCells = CollectionsKt.listOf(rightPair);
            float minX = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;
            float maxY = Float.MIN_VALUE;
            float minY = Float.MAX_VALUE;
            for (PointF point : (ArrayList<PointF>) points) {
                float x = point.x;
                if (minX > x) {
                    minX = x;
                }
                if (maxX < x) {
                    maxX = x;
                }
                float y = point.y;
                if (minY > y) {
                    minY = y;
                }
                if (maxY < y) {
                    maxY = y;
                }
            }
            RectF rectF = new RectF(minX, minY, maxX, maxY);
            PointF leftCenter = new PointF(rectF.left, rectF.centerY());
            PointF topCenter = new PointF(rectF.centerX(), rectF.top);
            PointF rightCenter = new PointF(rectF.right, rectF.centerY());
            PointF bottomCenter = new PointF(rectF.centerX(), rectF.bottom);
            PointF leftPoint = null;
            // Unlike detectSquare, the cell that produced each side point is kept too, for the
            // loop check below. Each ends as the last non-null cell of its pair.
            Cell topCell = null;
            for (Cell cell : (Iterable<Cell>) topCells) {
                if (cell == null) {
                    continue;
                }
                PointF closest = (PointF) CollectionsKt.minWithOrNull(((Board) ((List) cells.get(cell.row)).get(cell.column)).rows, new DistanceComparatorC(7, leftCenter));
                if (leftPoint != null && closest != null) {
                    new PointF(leftPoint.x - leftCenter.x, leftPoint.y - leftCenter.y).length();
                    float x = closest.x;
                    new PointF(x - leftCenter.x, x - leftCenter.y).length();
                }
                leftPoint = closest;
                topCell = cell;
            }
            PointF topPoint = null;
            Cell leftCell = null;
            for (Cell cell : (Iterable<Cell>) leftCells) {
                if (cell == null) {
                    continue;
                }
                PointF closest = (PointF) CollectionsKt.minWithOrNull(((Board) ((List) cells.get(cell.row)).get(cell.column)).rows, new DistanceComparatorD(6, topCenter));
                if (topPoint != null && closest != null) {
                    new PointF(topPoint.x - topCenter.x, topPoint.y - topCenter.y).length();
                    float x = closest.x;
                    new PointF(x - topCenter.x, x - topCenter.y).length();
                }
                topPoint = closest;
                leftCell = cell;
            }
            PointF rightPoint = null;
            Cell bottomCell = null;
            for (Cell cell : (Iterable<Cell>) bottomCells) {
                if (cell == null) {
                    continue;
                }
                PointF closest = (PointF) CollectionsKt.minWithOrNull(((Board) ((List) cells.get(cell.row)).get(cell.column)).rows, new DistanceComparatorA(7, rightCenter));
                if (rightPoint != null && closest != null) {
                    new PointF(rightPoint.x - rightCenter.x, rightPoint.y - rightCenter.y).length();
                    float x = closest.x;
                    new PointF(x - rightCenter.x, x - rightCenter.y).length();
                }
                rightPoint = closest;
                bottomCell = cell;
            }
            PointF bottomPoint = null;
            Cell rightCell = null;
            for (Cell cell : (Iterable<Cell>) rightCells) {
                if (cell == null) {
                    continue;
                }
                PointF closest = (PointF) CollectionsKt.minWithOrNull(((Board) ((List) cells.get(cell.row)).get(cell.column)).rows, new DistanceComparatorB(6, bottomCenter));
                if (bottomPoint != null && closest != null) {
                    new PointF(bottomPoint.x - bottomCenter.x, bottomPoint.y - bottomCenter.y).length();
                    float x = closest.x;
                    new PointF(x - bottomCenter.x, x - bottomCenter.y).length();
                }
                bottomPoint = closest;
                rightCell = cell;
            }
            // The four sides must be connected through filled cells.
            if (leftCell != null && leftCell.isReachable(cells, topCell) && topCell != null && topCell.isReachable(cells, rightCell)
                    && rightCell != null && rightCell.isReachable(cells, bottomCell) && bottomCell != null
                    && bottomCell.isReachable(cells, leftCell)) {
                // Only the half extents come from the side points; the centre is the bounding box
                // centre. Example: centre (100, 100), width 80 and height 60 give vertices top
                // (100, 70), left (60, 100), bottom (100, 130) and right (140, 100).
                float width = (leftPoint != null && rightPoint != null) ? rightPoint.x - leftPoint.x : rectF.width();
                float height = (topPoint != null && bottomPoint != null) ? bottomPoint.y - topPoint.y : rectF.height();
                if (leftPoint != null && topPoint != null && rightPoint != null && bottomPoint != null) {
                    float divisor = 2;
                    float halfWidth = width / divisor;
                    float halfHeight = height / divisor;
                    float centerX = rectF.centerX();
                    float centerY = rectF.centerY();
                    float leftX = rectF.centerX() - halfWidth;
                    float topY = rectF.centerY() - halfHeight;
                    float rightX = rectF.centerX() + halfWidth;
                    float bottomY = rectF.centerY() + halfHeight;
                    PointF topVertex = new PointF(centerX, topY);
                    PointF leftVertex = new PointF(leftX, centerY);
                    PointF bottomVertex = new PointF(centerX, bottomY);
                    PointF rightVertex = new PointF(rightX, centerY);
                    // The result holds the four vertices built above.
                    DiamondResult diamondResult = new DiamondResult();
                    diamondResult.top = new PointF();
                    diamondResult.left = new PointF();
                    diamondResult.bottom = new PointF();
                    new PointF();
                    diamondResult.top = topVertex;
                    diamondResult.left = leftVertex;
                    diamondResult.bottom = bottomVertex;
                    diamondResult.right = rightVertex;
                    return diamondResult;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Looks for a triangle from which borders of the grid are fully filled. Two full opposite
     * borders end the search. Two adjacent full borders make a right-angle case, one full border
     * an apex case, and no full border a general case built from anchors on each border. Each case
     * checks region counts and reachability, then hands chosen cells or anchors to a
     * PolylineResult.TriangleSolver method; any failed test returns null.
     */
    public static TriangleShape detectShape(ArrayList points, List cells) {
        RegionCounts grid = Board.GridAnalyzer.countRegions(cells);
        // With the default scale of 1, step is 12 and last is 12 / 12 - 1 = 0, so the border scans
        // below look only at cell (0, 0). When it is filled both column flags stay 1 and null is
        // returned; otherwise all four flags end at 0 and the anchor case runs.
        int step = 12 / scale;
        int last = 12 / step - 1;
        int firstColumnFull = 1;
        int lastColumnFull = 1;
        // A flag starts at 1 and drops to 0 at the first unfilled cell along that border, so 1
        // means every position from 0 to last on it is filled. The guard skips the scan, leaving
        // flags at 1, only when last is negative.
        if (last >= 0) {
            int row = 0;
            while (true) {
                if (!Board.GridAnalyzer.hasFilledCellAt(row, 0, cells)) {
                    firstColumnFull = 0;
                }
                if (!Board.GridAnalyzer.hasFilledCellAt(row, last, cells)) {
                    lastColumnFull = 0;
                }
                if (row == last) {
                    break;
                }
                row++;
            }
        }
        if (firstColumnFull == 1 && lastColumnFull == 1) {
            return null;
        }
        int firstRowFull = 1;
        int lastRowFull = 1;
        if (last >= 0) {
            int column = 0;
            while (true) {
                if (!Board.GridAnalyzer.hasFilledCellAt(0, column, cells)) {
                    firstRowFull = 0;
                }
                if (!Board.GridAnalyzer.hasFilledCellAt(last, column, cells)) {
                    lastRowFull = 0;
                }
                if (column == last) {
                    break;
                }
                column++;
            }
        }
        if (firstRowFull == 1 && lastRowFull == 1) {
            return null;
        }
        // First column and first row full: bottom.right and bottom.center must count 0. The three
        // picks come from cells collected at (0, 0), (last, 0) and (0, last), ranked against fixed
        // grid-corner cells, and the third must reach the second.
        if (firstColumnFull != 0 && firstRowFull != 0) {
            if (grid.bottom.right == 0 && grid.middle.center >= 0 && grid.bottom.center == 0) {
                // Each list comes from collectActiveCells at one corner position of the grid.
                ArrayList firstCells = Board.GridAnalyzer.collectActiveCells(0, 0, cells);
                ArrayList secondCells = Board.GridAnalyzer.collectActiveCells(last, 0, cells);
                ArrayList thirdCells = Board.GridAnalyzer.collectActiveCells(0, last, cells);
                Cell topLeft = new Cell(0, 0);
                Cell bottomLeft = new Cell(11, 0);
                Cell bottomRight = new Cell(11, 11);
                // A pick is null when its list is empty; picks are passed on to the solver as they
                // are.
                Cell first = (Cell) CollectionsKt.minWithOrNull(firstCells, new LeftCellOrder(topLeft, 5));
                Cell second = (Cell) CollectionsKt.minWithOrNull(secondCells, new BottomCellOrder(bottomRight, 7));
                Cell third = (Cell) CollectionsKt.minWithOrNull(thirdCells, new LeftCellOrder(bottomLeft, 8));
                if (third != null && third.isReachable(cells, second)) {
                    return PolylineResult.TriangleSolver.solveTopLeft(points, cells, first, second, third);
                }
            }
        } else if (firstColumnFull != 0 && lastRowFull != 0) {
            // First column and last row full: top.right and top.center must count 0, and the third
            // pick must reach the first.
            if (grid.top.right == 0 && grid.middle.center >= 0 && grid.top.center == 0) {
                ArrayList firstCells = Board.GridAnalyzer.collectActiveCells(0, 0, cells);
                ArrayList secondCells = Board.GridAnalyzer.collectActiveCells(last, 0, cells);
                ArrayList thirdCells = Board.GridAnalyzer.collectActiveCells(last, last, cells);
                Cell topLeft = new Cell(0, 0);
                Cell topRight = new Cell(0, 11);
                Cell bottomRight = new Cell(11, 11);
                Cell first = (Cell) CollectionsKt.minWithOrNull(firstCells, new RightCellOrder(topLeft, 8));
                Cell second = (Cell) CollectionsKt.minWithOrNull(secondCells, new TopCellOrder(topRight, 8));
                Cell third = (Cell) CollectionsKt.minWithOrNull(thirdCells, new BottomCellOrder(bottomRight, 8));
                if (third != null && third.isReachable(cells, first)) {
                    return PolylineResult.TriangleSolver.solveBottomLeft(points, cells, first, second, third);
                }
            }
        } else {
            // Last column and first row full: bottom.left and bottom.center must count 0. Here
            // reachability is tested between the fixed cells (0, 0) and (11, 11), not between the
            // picks.
            if (lastColumnFull != 0 && firstRowFull != 0) {
                if (grid.bottom.left == 0 && grid.middle.center >= 0 && grid.bottom.center == 0) {
                    ArrayList firstCells = Board.GridAnalyzer.collectActiveCells(0, last, cells);
                    ArrayList secondCells = Board.GridAnalyzer.collectActiveCells(last, last, cells);
                    ArrayList thirdCells = Board.GridAnalyzer.collectActiveCells(0, 0, cells);
                    Cell bottomLeft = new Cell(11, 0);
                    Cell bottomRight = new Cell(11, 11);
                    Cell topLeft = new Cell(0, 0);
                    Cell first = (Cell) CollectionsKt.minWithOrNull(firstCells, new LeftCellOrder(bottomLeft, 9));
                    Cell second = (Cell) CollectionsKt.minWithOrNull(secondCells, new RightCellOrder(bottomRight, 9));
                    Cell third = (Cell) CollectionsKt.minWithOrNull(thirdCells, new TopCellOrder(topLeft, 9));
                    if (topLeft.isReachable(cells, bottomRight)) {
                        return PolylineResult.TriangleSolver.solveTopRight(points, cells, first, second, third);
                    }
                }
            } else if (lastColumnFull != 0 && lastRowFull != 0) {
                // Last column and last row full: top.left and top.center must count 0, and the
                // third pick must reach the first.
                if (grid.top.left == 0 && grid.middle.center >= 0 && grid.top.center == 0) {
                    ArrayList firstCells = Board.GridAnalyzer.collectActiveCells(0, last, cells);
                    ArrayList secondCells = Board.GridAnalyzer.collectActiveCells(last, last, cells);
                    ArrayList thirdCells = Board.GridAnalyzer.collectActiveCells(last, 0, cells);
                    Cell bottomLeft = new Cell(11, 0);
                    Cell bottomRight = new Cell(11, 11);
                    Cell topRight = new Cell(0, 11);
                    Cell first = (Cell) CollectionsKt.minWithOrNull(firstCells, new BottomCellOrder(bottomLeft, 9));
                    Cell second = (Cell) CollectionsKt.minWithOrNull(secondCells, new RightCellOrder(bottomRight, 5));
                    Cell third = (Cell) CollectionsKt.minWithOrNull(thirdCells, new TopCellOrder(topRight, 5));
                    if (third != null && third.isReachable(cells, first)) {
                        return PolylineResult.TriangleSolver.solveBottomRight(points, cells, first, second, third);
                    }
                }
            } else if (firstColumnFull != 0) {
                // Only the first column full: the mean of the top and bottom centre counts, by
                // integer division, must not exceed step. Example with step 12: counts 15 and 10
                // give 25 / 2 = 12, which passes.
                if ((grid.top.center + grid.bottom.center) / 2 <= step) {
                    ArrayList firstCells = Board.GridAnalyzer.collectActiveCells(0, 0, cells);
                    ArrayList secondCells = Board.GridAnalyzer.collectActiveCells(last, 0, cells);
                    ArrayList edgeCells = new ArrayList();
                    // The apex is the first cell with state 1 in row 11, scanning from column 0;
                    // if none is found it stays null and the method returns null below.
                    // cells.get(11) is indexed directly, so the grid must have at least 12 rows.
                    for (int column = 0; column < 12; column++) {
                        if (((Board) ((List) cells.get(11)).get(column)).state == 1) {
                            edgeCells.add(new Cell(11, column));
                            break;
                        }
                    }
                    Cell apex = (Cell) CollectionsKt.firstOrNull(edgeCells);
                    // maxWithOrNull takes the element the comparator ranks greatest, the opposite
                    // end from the minWithOrNull picks elsewhere; both picks must be reachable
                    // from the apex.
                    Cell first = (Cell) CollectionsKt.maxWithOrNull(firstCells, new BottomCellOrder(apex, 5));
                    Cell second = (Cell) CollectionsKt.maxWithOrNull(secondCells, new LeftCellOrder(apex, 6));
                    if (apex != null && apex.isReachable(cells, first) && apex.isReachable(cells, second)) {
                        return PolylineResult.TriangleSolver.solveLeftEdge(points, cells, first, second, apex);
                    }
                    return null;
                }
            } else if (lastColumnFull != 0) {
                // Only the last column full: same count test, with the apex sought along row 0 and
                // picks from (0, last) and (last, last).
                if ((grid.top.center + grid.bottom.center) / 2 <= step) {
                    ArrayList firstCells = Board.GridAnalyzer.collectActiveCells(0, last, cells);
                    ArrayList secondCells = Board.GridAnalyzer.collectActiveCells(last, last, cells);
                    ArrayList edgeCells = new ArrayList();
                    for (int column = 0; column < 12; column++) {
                        if (((Board) ((List) cells.get(0)).get(column)).state == 1) {
                            edgeCells.add(new Cell(0, column));
                            break;
                        }
                    }
                    Cell apex = (Cell) CollectionsKt.firstOrNull(edgeCells);
                    Cell first = (Cell) CollectionsKt.maxWithOrNull(firstCells, new RightCellOrder(apex, 6));
                    Cell second = (Cell) CollectionsKt.maxWithOrNull(secondCells, new TopCellOrder(apex, 6));
                    if (apex != null && apex.isReachable(cells, first) && apex.isReachable(cells, second)) {
                        return PolylineResult.TriangleSolver.solveRightEdge(points, cells, first, second, apex);
                    }
                    return null;
                }
            } else if (firstRowFull != 0) {
                // Only the first row full: the mean of the middle left and right counts must not
                // exceed step, and the apex is the first state-1 cell down column 11.
                if ((grid.middle.left + grid.middle.right) / 2 <= step) {
                    ArrayList firstCells = Board.GridAnalyzer.collectActiveCells(0, 0, cells);
                    ArrayList secondCells = Board.GridAnalyzer.collectActiveCells(0, last, cells);
                    ArrayList edgeCells = new ArrayList();
                    for (int row = 0; row < 12; row++) {
                        if (((Board) ((List) cells.get(row)).get(11)).state == 1) {
                            edgeCells.add(new Cell(row, 11));
                            break;
                        }
                    }
                    Cell apex = (Cell) CollectionsKt.firstOrNull(edgeCells);
                    Cell first = (Cell) CollectionsKt.maxWithOrNull(firstCells, new BottomCellOrder(apex, 6));
                    Cell second = (Cell) CollectionsKt.maxWithOrNull(secondCells, new LeftCellOrder(apex, 7));
                    if (apex != null && apex.isReachable(cells, first) && apex.isReachable(cells, second)) {
                        return PolylineResult.TriangleSolver.solveTopEdge(points, cells, first, second, apex);
                    }
                    return null;
                }
            } else if (lastRowFull != 0) {
                // Only the last row full: same count test as the first row, with the apex sought
                // down column 0.
                if ((grid.middle.left + grid.middle.right) / 2 <= step) {
                    ArrayList firstCells = Board.GridAnalyzer.collectActiveCells(last, 0, cells);
                    ArrayList secondCells = Board.GridAnalyzer.collectActiveCells(last, last, cells);
                    ArrayList edgeCells = new ArrayList();
                    for (int row = 0; row < 12; row++) {
                        if (((Board) ((List) cells.get(row)).get(0)).state == 1) {
                            edgeCells.add(new Cell(row, 0));
                            break;
                        }
                    }
                    Cell apex = (Cell) CollectionsKt.firstOrNull(edgeCells);
                    Cell first = (Cell) CollectionsKt.maxWithOrNull(firstCells, new RightCellOrder(apex, 7));
                    Cell second = (Cell) CollectionsKt.maxWithOrNull(secondCells, new TopCellOrder(apex, 7));
                    if (apex != null && apex.isReachable(cells, first) && apex.isReachable(cells, second)) {
                        return PolylineResult.TriangleSolver.solveBottomEdge(points, cells, first, second, apex);
                    }
                    return null;
                }
            } else if (firstColumnFull == 0 && lastColumnFull == 0 && firstRowFull == 0 && lastRowFull == 0) {
                ArrayList anchors = new ArrayList();
                // Collect the runs of filled cells along each border of the grid.
                ArrayList firstRowRuns = new ArrayList();
                int firstRowColumn = 0;
                CellRun firstRowOpen = null;
                // A run opens at the first cell with non-zero state, its end cell moves along
                // while cells stay non-zero, and it is stored when a zero cell or the border end
                // is reached. Positions outside the grid count as empty, so a short grid yields no
                // runs instead of throwing.
                while (true) {
                    if (cells.size() - 1 < 0 || firstRowColumn > ((List) cells.get(0)).size() - 1
                            || ((Board) ((List) cells.get(0)).get(firstRowColumn)).state == 0) {
                        if (firstRowOpen != null) {
                            firstRowRuns.add(firstRowOpen);
                        }
                        firstRowOpen = null;
                    } else {
                        if (firstRowOpen == null) {
                            firstRowOpen = new CellRun(0, firstRowColumn);
                        }
                        Cell end = firstRowOpen.end;
                        end.row = 0;
                        end.column = firstRowColumn;
                    }
                    if (firstRowColumn == 11) {
                        break;
                    }
                    firstRowColumn++;
                }
                if (firstRowOpen != null) {
                    firstRowRuns.add(firstRowOpen);
                }
                ArrayList lastRowRuns = new ArrayList();
                int lastRowColumn = 0;
                CellRun lastRowOpen = null;
                while (true) {
                    if (11 > cells.size() - 1 || lastRowColumn > ((List) cells.get(11)).size() - 1
                            || ((Board) ((List) cells.get(11)).get(lastRowColumn)).state == 0) {
                        if (lastRowOpen != null) {
                            lastRowRuns.add(lastRowOpen);
                        }
                        lastRowOpen = null;
                    } else {
                        if (lastRowOpen == null) {
                            lastRowOpen = new CellRun(11, lastRowColumn);
                        }
                        Cell end = lastRowOpen.end;
                        end.row = 11;
                        end.column = lastRowColumn;
                    }
                    if (lastRowColumn == 11) {
                        break;
                    }
                    lastRowColumn++;
                }
                if (lastRowOpen != null) {
                    lastRowRuns.add(lastRowOpen);
                }
                ArrayList firstColumnRuns = new ArrayList();
                int firstColumnRow = 0;
                CellRun firstColumnOpen = null;
                while (true) {
                    if (firstColumnRow > cells.size() - 1 || ((List) cells.get(firstColumnRow)).size() - 1 < 0
                            || ((Board) ((List) cells.get(firstColumnRow)).get(0)).state == 0) {
                        if (firstColumnOpen != null) {
                            firstColumnRuns.add(firstColumnOpen);
                        }
                        firstColumnOpen = null;
                    } else {
                        if (firstColumnOpen == null) {
                            firstColumnOpen = new CellRun(firstColumnRow, 0);
                        }
                        Cell end = firstColumnOpen.end;
                        end.row = firstColumnRow;
                        end.column = 0;
                    }
                    if (firstColumnRow == 11) {
                        break;
                    }
                    firstColumnRow++;
                }
                if (firstColumnOpen != null) {
                    firstColumnRuns.add(firstColumnOpen);
                }
                ArrayList lastColumnRuns = new ArrayList();
                int lastColumnRow = 0;
                CellRun lastColumnOpen = null;
                while (true) {
                    if (lastColumnRow > cells.size() - 1 || 11 > ((List) cells.get(lastColumnRow)).size() - 1
                            || ((Board) ((List) cells.get(lastColumnRow)).get(11)).state == 0) {
                        if (lastColumnOpen != null) {
                            lastColumnRuns.add(lastColumnOpen);
                        }
                        lastColumnOpen = null;
                    } else {
                        if (lastColumnOpen == null) {
                            lastColumnOpen = new CellRun(lastColumnRow, 11);
                        }
                        Cell end = lastColumnOpen.end;
                        end.row = lastColumnRow;
                        end.column = 11;
                    }
                    if (lastColumnRow == 11) {
                        break;
                    }
                    lastColumnRow++;
                }
                if (lastColumnOpen != null) {
                    lastColumnRuns.add(lastColumnOpen);
                }
                // Only the first run of each border is used. A run whose start.distanceTo(end) is
                // below step * 2 (24 at scale 1) becomes one anchor at its midpoint, truncated to
                // ints; a run from column 3 to column 6 gives 4.5, stored as 4. A longer run gives
                // its two ends, ordered by CellDistanceOrder around the pivot cell.
                CellRun firstRowRun = (CellRun) CollectionsKt.firstOrNull(firstRowRuns);
                if (firstRowRun != null) {
                    Cell start = firstRowRun.start;
                    Cell end = firstRowRun.end;
                    if (start.distanceTo(end) < step * 2.0F) {
                        int row = (int) ((start.row + end.row) / 2.0F);
                        int column = (int) ((start.column + end.column) / 2.0F);
                        // The anchor type records the border an anchor came from; the merge steps
                        // find earlier anchors by this type with instanceof.
                        anchors.add(new FirstRowAnchor(row, column));
                    } else {
                        EdgeAnchor pivot = new EdgeAnchor(0, 0);
                        anchors.addAll((Collection) CollectionsKt.sortedWith(CollectionsKt.listOf(new FirstRowAnchor[]{new FirstRowAnchor(start), new FirstRowAnchor(end)}),
                                new CellDistanceOrder(pivot)));
                    }
                }
                // The first column's anchors go to a separate list, so the one nearest the earlier
                // first-row anchor can be merged with it before the rest are added.
                CellRun firstColumnRun = (CellRun) CollectionsKt.firstOrNull(firstColumnRuns);
                if (firstColumnRun != null) {
                    ArrayList columnAnchors = new ArrayList();
                    Cell start = firstColumnRun.start;
                    Cell end = firstColumnRun.end;
                    float runLength = start.distanceTo(end);
                    float limit = step * 2.0F;
                    if (runLength < limit) {
                        int row = (int) ((start.row + end.row) / 2.0F);
                        int column = (int) ((start.column + end.column) / 2.0F);
                        columnAnchors.add(new FirstColumnAnchor(row, column));
                    } else {
                        // Ends of the first column are ordered around (11, 0), against (0, 0) for
                        // the first row, (11, 11) for the last row and (0, 11) for the last
                        // column.
                        EdgeAnchor pivot = new EdgeAnchor(11, 0);
                        columnAnchors = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith(CollectionsKt.listOf(new FirstColumnAnchor[]{new FirstColumnAnchor(start), new FirstColumnAnchor(end)}),
                                new CellDistanceOrder(pivot)));
                    }
                    // This is the nearest earlier anchor of the previous border's type. It is
                    // searched for in the order that CollectionsKt.reversed gives.
                    Iterator iterator = CollectionsKt.reversed(anchors).iterator();
                    EdgeAnchor previousAnchor;
                    while (true) {
                        if (!iterator.hasNext()) {
                            previousAnchor = null;
                            break;
                        }
                        EdgeAnchor candidate = (EdgeAnchor) iterator.next();
                        if (candidate instanceof FirstRowAnchor) {
                            previousAnchor = (FirstRowAnchor) candidate;
                            break;
                        }
                    }
                    EdgeAnchor firstAnchor = (FirstColumnAnchor) CollectionsKt.firstOrNull(columnAnchors);
                    // Merge the two anchors into one corner when they are close.
                    if (previousAnchor != null && firstAnchor != null && previousAnchor.distanceTo(firstAnchor) < limit) {
                        // The removal index is the last position whose element equals
                        // previousAnchor, via Intrinsics.areEqual. The merged corner takes the
                        // first-row anchor's row and the first-column anchor's column. It is then
                        // replaced by the filled column-0 cell that CellDistanceOrder ranks
                        // nearest to it, or by the new anchor itself when that column has no
                        // filled cell.
                        int anchorCount = anchors.size();
                        Integer found = null;
                        for (int index = 0; index < anchorCount; index++) {
                            if (Intrinsics.areEqual((EdgeAnchor) anchors.get(index), previousAnchor)) {
                                found = index;
                            }
                        }
                        if (found != null) {
                            anchors.remove(found.intValue());
                        }
                        if (!columnAnchors.isEmpty()) {
                            columnAnchors.remove(0);
                        }
                        FirstColumnAnchor corner = new FirstColumnAnchor(previousAnchor.row, firstAnchor.column);
                        ArrayList edgeCells = new ArrayList();
                        int row = 0;
                        while (true) {
                            if (row <= cells.size() - 1 && ((List) cells.get(row)).size() - 1 >= 0
                                    && ((Board) ((List) cells.get(row)).get(0)).state != 0) {
                                edgeCells.add(new Cell(row, 0));
                            }
                            if (row == 11) {
                                break;
                            }
                            row++;
                        }
                        Cell nearest = (Cell) CollectionsKt.minWithOrNull(edgeCells, new CellDistanceOrder(corner));
                        if (nearest != null) {
                            anchors.add(new FirstColumnAnchor(nearest));
                        } else {
                            anchors.add(firstAnchor);
                        }
                    }
                    anchors.addAll(columnAnchors);
                }
                // The last row repeats the scheme against the most recently added first-column
                // anchor; its merged corner takes the last-row anchor's row and the first-column
                // anchor's column, and snaps to a filled cell of row 11.
                CellRun lastRowRun = (CellRun) CollectionsKt.firstOrNull(lastRowRuns);
                if (lastRowRun != null) {
                    ArrayList rowAnchors = new ArrayList();
                    Cell start = lastRowRun.start;
                    float runLength = start.distanceTo(lastRowRun.end);
                    float limit = step * 2.0F;
                    if (runLength < limit) {
                        int startRow = start.row;
                        Cell end = lastRowRun.end;
                        int row = (int) ((startRow + end.row) / 2.0F);
                        int column = (int) ((start.column + end.column) / 2.0F);
                        rowAnchors.add(new LastRowAnchor(row, column));
                    } else {
                        EdgeAnchor pivot = new EdgeAnchor(11, 11);
                        rowAnchors = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith(CollectionsKt.listOf(new LastRowAnchor[]{new LastRowAnchor(start),
                                new LastRowAnchor(lastRowRun.end)}), new CellDistanceOrder(pivot)));
                    }
                    Iterator iterator = CollectionsKt.reversed(anchors).iterator();
                    EdgeAnchor previousAnchor;
                    while (true) {
                        if (!iterator.hasNext()) {
                            previousAnchor = null;
                            break;
                        }
                        EdgeAnchor candidate = (EdgeAnchor) iterator.next();
                        if (candidate instanceof FirstColumnAnchor) {
                            previousAnchor = (FirstColumnAnchor) candidate;
                            break;
                        }
                    }
                    EdgeAnchor firstAnchor = (LastRowAnchor) CollectionsKt.firstOrNull(rowAnchors);
                    if (previousAnchor != null && firstAnchor != null && previousAnchor.distanceTo(firstAnchor) < limit) {
                        int anchorCount = anchors.size();
                        Integer found = null;
                        for (int index = 0; index < anchorCount; index++) {
                            if (Intrinsics.areEqual((EdgeAnchor) anchors.get(index), previousAnchor)) {
                                found = index;
                            }
                        }
                        if (found != null) {
                            anchors.remove(found.intValue());
                        }
                        if (!rowAnchors.isEmpty()) {
                            rowAnchors.remove(0);
                        }
                        LastRowAnchor corner = new LastRowAnchor(firstAnchor.row, previousAnchor.column);
                        ArrayList edgeCells = new ArrayList();
                        int column = 0;
                        while (true) {
                            if (11 <= cells.size() - 1 && column <= ((List) cells.get(11)).size() - 1
                                    && ((Board) ((List) cells.get(11)).get(column)).state != 0) {
                                edgeCells.add(new Cell(11, column));
                            }
                            if (column == 11) {
                                break;
                            }
                            column++;
                        }
                        Cell nearest = (Cell) CollectionsKt.minWithOrNull(edgeCells, new CellDistanceOrder(corner));
                        if (nearest != null) {
                            anchors.add(new LastRowAnchor(nearest));
                        } else {
                            anchors.add(firstAnchor);
                        }
                    }
                    anchors.addAll(rowAnchors);
                }
                // The last column is merged at both ends: its last anchor against the latest
                // last-row anchor, then its first anchor against the earliest first-row anchor,
                // closing the outline. When the run gives a single anchor and the first merge uses
                // it, the list is empty by the second check, so no closing merge happens.
                CellRun lastColumnRun = (CellRun) CollectionsKt.firstOrNull(lastColumnRuns);
                if (lastColumnRun != null) {
                    ArrayList columnAnchors = new ArrayList();
                    float runLength = lastColumnRun.start.distanceTo(lastColumnRun.end);
                    float limit = step * 2.0F;
                    if (runLength < limit) {
                        Cell start = lastColumnRun.start;
                        int startRow = start.row;
                        Cell end = lastColumnRun.end;
                        int row = (int) ((startRow + end.row) / 2.0F);
                        int column = (int) ((start.column + end.column) / 2.0F);
                        columnAnchors.add(new LastColumnAnchor(row, column));
                    } else {
                        EdgeAnchor pivot = new EdgeAnchor(0, 11);
                        columnAnchors = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith(CollectionsKt.listOf(new LastColumnAnchor[]{new LastColumnAnchor(lastColumnRun.start),
                                new LastColumnAnchor(lastColumnRun.end)}), new CellDistanceOrder(pivot)));
                    }
                    Iterator iterator = CollectionsKt.reversed(anchors).iterator();
                    EdgeAnchor previousAnchor;
                    while (true) {
                        if (!iterator.hasNext()) {
                            previousAnchor = null;
                            break;
                        }
                        EdgeAnchor candidate = (EdgeAnchor) iterator.next();
                        if (candidate instanceof LastRowAnchor) {
                            previousAnchor = (LastRowAnchor) candidate;
                            break;
                        }
                    }
                    // Unlike the other borders, the last-row merge uses this list's last element,
                    // and that element is the one removed.
                    EdgeAnchor lastAnchor = (LastColumnAnchor) CollectionsKt.lastOrNull(columnAnchors);
                    if (previousAnchor != null && lastAnchor != null && previousAnchor.distanceTo(lastAnchor) < limit) {
                        int anchorCount = anchors.size();
                        Integer found = null;
                        for (int index = 0; index < anchorCount; index++) {
                            if (Intrinsics.areEqual((EdgeAnchor) anchors.get(index), previousAnchor)) {
                                found = index;
                            }
                        }
                        if (found != null) {
                            anchors.remove(found.intValue());
                        }
                        if (!columnAnchors.isEmpty()) {
                            columnAnchors.remove(CollectionsKt.getLastIndex(columnAnchors));
                        }
                        LastColumnAnchor corner = new LastColumnAnchor(previousAnchor.row, lastAnchor.column);
                        ArrayList edgeCells = new ArrayList();
                        int row = 0;
                        while (true) {
                            if (row <= cells.size() - 1 && 11 <= ((List) cells.get(row)).size() - 1
                                    && ((Board) ((List) cells.get(row)).get(11)).state != 0) {
                                edgeCells.add(new Cell(row, 11));
                            }
                            if (row == 11) {
                                break;
                            }
                            row++;
                        }
                        Cell nearest = (Cell) CollectionsKt.minWithOrNull(edgeCells, new CellDistanceOrder(corner));
                        if (nearest != null) {
                            anchors.add(new LastColumnAnchor(nearest));
                        } else {
                            anchors.add(lastAnchor);
                        }
                    }
                    // Close the outline against the first-row anchor.
                    Iterator forward = anchors.iterator();
                    EdgeAnchor firstRowAnchor;
                    while (true) {
                        if (!forward.hasNext()) {
                            firstRowAnchor = null;
                            break;
                        }
                        EdgeAnchor candidate = (EdgeAnchor) forward.next();
                        if (candidate instanceof FirstRowAnchor) {
                            firstRowAnchor = (FirstRowAnchor) candidate;
                            break;
                        }
                    }
                    // The forward search above picks the earliest first-row anchor. The closing
                    // corner takes that anchor's row and this anchor's column, and snaps to a
                    // filled cell of column 11.
                    EdgeAnchor firstAnchor = (LastColumnAnchor) CollectionsKt.firstOrNull(columnAnchors);
                    if (firstRowAnchor != null && firstAnchor != null && firstRowAnchor.distanceTo(firstAnchor) < limit) {
                        int anchorCount = anchors.size();
                        Integer found = null;
                        for (int index = 0; index < anchorCount; index++) {
                            if (Intrinsics.areEqual((EdgeAnchor) anchors.get(index), firstRowAnchor)) {
                                found = index;
                            }
                        }
                        if (found != null) {
                            anchors.remove(found.intValue());
                        }
                        if (!columnAnchors.isEmpty()) {
                            columnAnchors.remove(0);
                        }
                        LastColumnAnchor closing = new LastColumnAnchor(firstRowAnchor.row, firstAnchor.column);
                        ArrayList edgeCells = new ArrayList();
                        int row = 0;
                        while (true) {
                            if (row <= cells.size() - 1 && 11 <= ((List) cells.get(row)).size() - 1
                                    && ((Board) ((List) cells.get(row)).get(11)).state != 0) {
                                edgeCells.add(new Cell(row, 11));
                            }
                            if (row == 11) {
                                break;
                            }
                            row++;
                        }
                        Cell nearest = (Cell) CollectionsKt.minWithOrNull(edgeCells, new CellDistanceOrder(closing));
                        if (nearest != null) {
                            anchors.add(new LastColumnAnchor(nearest));
                        } else {
                            anchors.add(firstAnchor);
                        }
                    }
                    anchors.addAll(columnAnchors);
                }
                // Each anchor must reach the next and the last must reach the first, or no
                // triangle is returned; an empty list passes both checks and still reaches
                // resolveVertices.
                int anchorCount = anchors.size();
                for (int index = 1; index < anchorCount; index++) {
                    if (!((EdgeAnchor) anchors.get(index - 1)).toCell().isReachable(cells, ((EdgeAnchor) anchors.get(index)).toCell())) {
                        return null;
                    }
                }
                EdgeAnchor lastAnchor = (EdgeAnchor) CollectionsKt.lastOrNull(anchors);
                if (lastAnchor != null) {
                    Cell lastCell = lastAnchor.toCell();
                    EdgeAnchor firstAnchor = (EdgeAnchor) CollectionsKt.firstOrNull(anchors);
                    if (!lastCell.isReachable(cells, firstAnchor != null ? firstAnchor.toCell() : null)) {
                        return null;
                    }
                }
                // resolveVertices receives the raw points, the grid and the ordered anchors.
                return PolylineResult.TriangleSolver.resolveVertices(points, cells, anchors);
            }
        }
        return null;
    }
}
