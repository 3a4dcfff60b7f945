/*
 * Stateless static helpers for recognising strokes. computeGridFeatures turns the points into 13
 * cell counts and the box's spans, and classifyGrid reads four of those counts to pick a bracket
 * side. isClosedLoop compares the gap between a stroke's ends with its size, and boundsAround
 * re-centres a box on a point.
 */
package app.drawing;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Features and shape tests that gesture.GestureHandler classifies a finished stroke with. The
 * stroke's bounding box is cut into a 3 by 3 grid, and gridScores counts the stroke's points in
 * 13 cells: 0..3 the top, bottom, left and right bands (a row or column of the grid), 4..7 the
 * top-left, top-right, bottom-left and bottom-right corners, 8..11 the middles of the top, bottom,
 * left and right sides, and 12 all points of the stroke.
 */
public final class GestureClassifier {

    /** What a stroke was recognised as; GestureHandler dispatches Bracket (5) and ClosedCurve (7) by ordinal. */
    public enum GestureType {
        /**
         * Declaration order fixes the ordinals GestureHandler dispatches on; a constant inserted
         * before ClosedCurve would shift Bracket or ClosedCurve.
         */
        None("none"),
        ZigZag("zigzag"),
        LeftUpperCornerBracket("left upper corner bracket"),
        RightUpperCornerBracket("right upper corner bracket"),
        LeftLowerCornerBracket("left lower corner bracket"),
        Bracket("bracket"),
        RightLowerCornerBracket("right lower corner bracket"),
        ClosedCurve("closed curve"),
        Rectangle("rectangle");

        public final String label;

        GestureType(String label) {
            this.label = label;
        }
    }

    /** Which side a bracket-shaped stroke ([, ], U or an upside-down U) is open to; none if no bracket. */
    public enum GridResult {
        none, left, right, top, bottom
    }

    /** The cell counts of a stroke and the size of its bounding box. */
    public static final class GridFeatures {
        public final List<Integer> gridScores;
        public final float spanX;
        public final float spanY;

        public GridFeatures(List<Integer> gridScores, float spanX, float spanY) {
            this.gridScores = gridScores;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }

    private GestureClassifier() {
    }

    public static GridFeatures computeGridFeatures(List<PointF> points) {
        // Thirteen counters that start at zero; an empty stroke returns them unchanged with both
        // spans 0, which classifyGrid reads as none.
        int[] cells = new int[13];
        if (points.isEmpty()) {
            return new GridFeatures(toList(cells), 0f, 0f);
        }
        RectF box = new RectF(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
        for (PointF p : points) {
            box.union(p.x, p.y);
        }
        for (PointF p : points) {
            // With width 90, an offset of 45 gives (int) 1.5 = 1, the middle column; the right
            // edge at 90 gives 3, which is clamped to 2.
            int col = gridIndex(p.x - box.left, box.width());
            int row = gridIndex(p.y - box.top, box.height());
            // One point can count in several cells: a top-left point adds to 0, 2 and 4, while a
            // point in the centre cell counts only in 12.
            if (row == 0) cells[0]++;
            if (row == 2) cells[1]++;
            if (col == 0) cells[2]++;
            if (col == 2) cells[3]++;
            if (row == 0 && col == 0) cells[4]++;
            if (row == 0 && col == 2) cells[5]++;
            if (row == 2 && col == 0) cells[6]++;
            if (row == 2 && col == 2) cells[7]++;
            if (row == 0 && col == 1) cells[8]++;
            if (row == 2 && col == 1) cells[9]++;
            if (row == 1 && col == 0) cells[10]++;
            if (row == 1 && col == 2) cells[11]++;
        }
        cells[12] = points.size();
        return new GridFeatures(toList(cells), box.width(), box.height());
    }

    /**
     * A bracket leaves the middle of one side empty and runs along the opposite side, with both
     * neighbouring sides reached.
     */
    public static GridResult classifyGrid(List<Integer> gridScores) {
        // Only indices 8 to 11 are read, so the list needs at least 12 entries.
        int top = gridScores.get(8);
        int bottom = gridScores.get(9);
        int left = gridScores.get(10);
        int right = gridScores.get(11);
        // Each test needs a side-middle count to be zero that another test needs nonzero, or the
        // reverse, so at most one test holds and their order decides nothing.
        if (right == 0 && left >= 2 && top != 0 && bottom != 0) return GridResult.left;
        if (left == 0 && right >= 2 && top != 0 && bottom != 0) return GridResult.right;
        if (bottom == 0 && top >= 2 && left != 0 && right != 0) return GridResult.top;
        if (top == 0 && bottom >= 2 && left != 0 && right != 0) return GridResult.bottom;
        return GridResult.none;
    }

    /** The box moved so that its centre is at p. */
    public static RectF boundsAround(RectF box, PointF p) {
        float halfW = box.width() / 2f;
        float halfH = box.height() / 2f;
        // A 40 by 20 box around (100, 50) gives left 80, top 40, right 120 and bottom 60; the
        // passed box is not changed.
        return new RectF(p.x - halfW, p.y - halfH, p.x + halfW, p.y + halfH);
    }

    /** The stroke ends within a quarter of its larger span of where it started. */
    public static boolean isClosedLoop(PointPath path) {
        ArrayList<PointF> points = path.points;
        // Fewer than three points never counts as closed; otherwise only the first and last points
        // set the gap, and a 200 by 100 box allows a gap of up to 50.
        if (points.size() < 3) {
            return false;
        }
        RectF box = path.computeBounds();
        PointF first = points.get(0);
        PointF last = points.get(points.size() - 1);
        float gap = new PointF(last.x - first.x, last.y - first.y).length();
        return gap <= Math.max(box.width(), box.height()) / 4f;
    }

    private static int gridIndex(float offset, float span) {
        if (span <= 0f) {
            // A zero span puts every point in the middle band: a perfectly vertical stroke has
            // width 0, so no point reaches the left-middle or right-middle cells and classifyGrid
            // returns none.
            return 1;
        }
        return Math.min(2, Math.max(0, (int) (offset * 3f / span)));
    }

    private static List<Integer> toList(int[] cells) {
        ArrayList<Integer> list = new ArrayList<>(cells.length);
        for (int c : cells) {
            list.add(c);
        }
        return list;
    }
}
