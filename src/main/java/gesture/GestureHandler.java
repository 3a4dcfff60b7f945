/*
 * Classifies a drawn stroke as one gesture type and forwards the result to a GestureListener.
 * addPoint appends a point to the current stroke. It then runs a fixed series of tests on the
 * whole stroke inside the classify block: zig-zag, four corner brackets, a grid bracket, rectangle
 * and closed curve. The first match wins, and None is the fallback. Grid scores and spans come
 * once from GestureClassifier.computeGridFeatures, and the canvas size bounds the bracket spans.
 * Decisions other than zig-zag and rectangle are first offered to onStrokeAccepted and
 * onStrokeCheck, and afterwards the stroke is replaced by a new PointPath.
 */
package gesture;

import kotlin.jvm.internal.Intrinsics;
import app.constants.LayoutMetrics;
import app.drawing.GestureClassifier;
import app.drawing.PointPath;
import app.files2.AppUtils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GestureHandler {
    /**
     * May be null, and every callback site below checks it; with no listener, addPoint only
     * classifies the stroke, calls b_2.D and resets the stroke.
     */
    public final GestureListener listener;
    /**
     * Starts null, and addPoint does nothing while it is null, so a caller must assign a PointPath
     * first; after each classification addPoint replaces it with a new PointPath.
     */
    public PointPath stroke;

    /**
     * Only the booleans from onStrokeAccepted and onStrokeCheck are read; every other callback's
     * return value is ignored.
     */
    public interface GestureListener {

        /**
         * Offered every decision other than ZigZag and Rectangle, None included; returning true
         * ends handling of the stroke.
         */
        boolean onStrokeAccepted(PointPath path);

        /**
         * Asked only after onStrokeAccepted did not return true; returning true also suppresses
         * every later gesture callback for the stroke.
         */
        boolean onStrokeCheck(PointPath path);

        /**
         * Reached through dispatchGesture for the four corner-bracket decisions, and for any
         * non-Rectangle type that a caller passes to dispatchGesture.
         */
        boolean onGestureRecognized(GestureClassifier.GestureType type, PointPath path);

        /**
         * A null result makes addPoint fall back to LayoutMetrics.screenSize; half the width or
         * height caps the corner-bracket spans.
         */
        Size getCanvasSize();

        /**
         * Called directly for ZigZag decisions, without consulting onStrokeAccepted or
         * onStrokeCheck.
         */
        boolean onZigZagGesture(GestureClassifier.GestureType type, PointPath path);

        /**
         * Called from the ordinal switch at the end of addPoint, only for a Bracket or ClosedCurve
         * decision whose ordinal is 5, after neither accept check returned true.
         */
        boolean onBracketGesture(GestureClassifier.GestureType type, PointPath path);

        /**
         * Reached only through dispatchGesture with a Rectangle type; addPoint sends Rectangle
         * there without the accept checks.
         */
        boolean onRectangleGesture(GestureClassifier.GestureType type, PointPath path);

        /**
         * Called from the same ordinal switch as onBracketGesture, only for a Bracket or
         * ClosedCurve decision whose ordinal is 7.
         */
        boolean onClosedCurveGesture(GestureClassifier.GestureType type, PointPath path);

    }

    /**
     * A null listener is accepted; the handler then only classifies strokes.
     */
    public GestureHandler(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Routes Rectangle to onRectangleGesture and every other type, None included, to
     * onGestureRecognized; the boolean result is discarded, and nothing happens without a
     * listener.
     */
    public final void dispatchGesture(GestureClassifier.GestureType type, PointPath path) {
        if (type == GestureClassifier.GestureType.Rectangle) {
            if (listener != null) {
                listener.onRectangleGesture(type, path);
            }
        } else {
            if (listener != null) {
                listener.onGestureRecognized(type, path);
            }
        }
    }

    /**
     * Each call that finds a stroke classifies all the points it holds at that moment, reports the
     * decision, and then swaps in a new PointPath, so the next call starts from that fresh path
     * unless the caller reassigns stroke.
     */
    public final void addPoint(PointF p) {
        // p is added only when both the stroke and its point list exist.
        PointPath pointPath = stroke;
        if (pointPath != null) {
            ArrayList<PointF> arrayList = pointPath.points;
            if (arrayList != null) {
                arrayList.add(p);
            }
        }
        // Without a stroke there is nothing to classify; this return also skips the reset at the
        // end, so stroke stays null.
        PointPath pointPath2 = stroke;
        if (pointPath2 == null) {
            return;
        }
        List<PointF> pointPathList = pointPath2.points;
        // An empty list skips classification but still reaches the reset below.
        if (pointPathList.size() > 0) {
            Size canvasSize = null;
            if (listener != null) {
                canvasSize = listener.getCanvasSize();
            }
            if (canvasSize == null) canvasSize = LayoutMetrics.screenSize;
            // Stays None if no test below matches.
            GestureClassifier.GestureType decision = GestureClassifier.GestureType.None;
            // The float copy keeps the span bounds from truncating: a width of 1081 gives a bound
            // of 540.5, not 540.
            SizeF canvasSizeF = new SizeF(canvasSize.getWidth(), canvasSize.getHeight());
            // Computed once and shared by every grid-based test below: the four corner brackets,
            // classifyGrid, rectangle and closed curve.
            GestureClassifier.GridFeatures gridFeatures = GestureClassifier.computeGridFeatures(pointPathList);

            // A test that matches assigns decision and leaves with break classify, so later tests
            // never run; a failing test falls through to the next. The order sets priority:
            // zig-zag, then the left-upper, right-lower, left-lower and right-upper brackets, then
            // grid bracket, rectangle, closed curve.
            classify:
            {
                // Zig-zag: the stroke keeps reversing direction between its key points
                if (pointPathList.size() > 10) {
                    // Only strokes with more than 10 points get here, so firstOrNull finds a
                    // point.
                    PointF first = CollectionsKt.firstOrNull(pointPathList);
                    if (first != null) {
                        // Points count as apart only when the boxes that boundsAround builds from
                        // this 5-by-5 rect around them do not intersect.
                        RectF box = new RectF(0.0f, 0.0f, 5.0f, 5.0f);
                        // The two lists grow together, so entry n of keyPointsIndex is the stroke
                        // index of entry n of keyPoints.
                        ArrayList<PointF> keyPoints = new ArrayList<>();
                        keyPoints.add(first);
                        ArrayList<Integer> keyPointsIndex = new ArrayList<>();
                        keyPointsIndex.add(0);

                        // This initial value is never stored: at i = 0 the point is the first key
                        // point itself, the distance is 0, and neither branch fires.
                        PointF pre = new PointF();
                        int iLength = pointPathList.size();
                        int i = 0;
                        float maxDistance = 0.0f;
                        while (i < iLength) {
                            int next = i + 1;
                            PointF point = pointPathList.get(i);
                            PointF currentKeyPoint = CollectionsKt.lastOrNull(keyPoints);
                            // Distance from the latest key point; while it grows, maxDistance
                            // follows it.
                            float distance = new PointF(point.x - currentKeyPoint.x, point.y - currentKeyPoint.y).length();
                            if (distance > maxDistance) {
                                maxDistance = distance;
                            } else if (distance < maxDistance) {
                                // At the first drop, pre becomes a key point at index i - 1 only
                                // when the current point's box misses the key point's box;
                                // maxDistance resets either way, and equal distances change
                                // nothing. Example from key point (0,0): points (3,0), (9,0),
                                // (8,0) give distances 3, 9, 8, so at (8,0) the point (9,0) is
                                // added if the boxes are apart.
                                RectF pointBox = GestureClassifier.boundsAround(box, point);
                                RectF keyBox = GestureClassifier.boundsAround(box, currentKeyPoint);
                                if (!pointBox.intersects(keyBox.left, keyBox.top, keyBox.right, keyBox.bottom)) {
                                    keyPoints.add(pre);
                                    keyPointsIndex.add(i - 1);
                                }
                                maxDistance = 0.0f;
                            }
                            // The final point also becomes a key point when its box misses the
                            // last key point's box, so the last leg is counted.
                            if (i == pointPathList.size() - 1) {
                                PointF lastKeyPoint = CollectionsKt.lastOrNull(keyPoints);
                                RectF pointBox = GestureClassifier.boundsAround(box, point);
                                RectF keyBox = GestureClassifier.boundsAround(box, lastKeyPoint);
                                if (!pointBox.intersects(keyBox.left, keyBox.top, keyBox.right, keyBox.bottom)) {
                                    keyPoints.add(point);
                                    keyPointsIndex.add(i);
                                }
                            }
                            i = next;
                            pre = point;
                        }
                        // The first reversal length is measured from the last key point, not the
                        // first; later lengths are measured from the previous turn.
                        PointF reversalStart = CollectionsKt.last(keyPoints);
                        ArrayList<Float> reversalLengths = new ArrayList<>();
                        int reversals = 0;
                        int keyPointCount = keyPoints.size();
                        // Each window of three consecutive key points (start, middle, end) tests
                        // whether the stroke doubles back at middle; windows that run past the end
                        // are skipped.
                        for (int start = 0; start < keyPointCount; start++) {
                            int end = start + 2;
                            if (end < keyPoints.size()) {
                                int middle = start + 1;
                                PointF inLeg = new PointF(keyPoints.get(middle).x - keyPoints.get(start).x, keyPoints.get(middle).y - keyPoints.get(start).y);
                                PointF outLeg = new PointF(keyPoints.get(end).x - keyPoints.get(middle).x, keyPoints.get(end).y - keyPoints.get(middle).y);
                                // For unit legs the dot product is the cosine of the angle between
                                // them, so a value below -0.8 means a turn of more than about 143
                                // degrees. Example: legs (10,0) then (-10,1) give about -0.995,
                                // which counts as a reversal.
                                if (AppUtils.dotProduct(AppUtils.normalize(inLeg), AppUtils.normalize(outLeg)) < -0.8d) {
                                    reversals++;
                                    PointF turn = keyPoints.get(middle);
                                    // Records the distance from the previous reversal point to
                                    // this turn, then makes this turn the new start.
                                    reversalLengths.add(Float.valueOf(new PointF(turn.x - reversalStart.x, turn.y - reversalStart.y).length()));
                                    reversalStart = turn;
                                }
                            }
                        }
                        // Needs at least 4 reversals and at least 4 recorded distances above 5;
                        // the keyPointsIndex size check lets the pair loop form at least one pair.
                        if (reversals >= 4) {
                            int longSegments = 0;
                            for (Float reversalLength : reversalLengths) {
                                if (reversalLength.floatValue() > 5.0f) {
                                    longSegments++;
                                }
                            }
                            if (longSegments >= 4 && keyPointsIndex.size() >= 2) {
                                float dotSum = 0.0f;
                                int indexCount = keyPointsIndex.size();
                                int pairs = 0;
                                // Checks each raw leg between consecutive key points for
                                // straightness, using the stroke point at the middle index.
                                for (int pair = 0; pair < indexCount; pair++) {
                                    int nextPair = pair + 1;
                                    if (nextPair >= keyPointsIndex.size()) {
                                        break;
                                    }
                                    int fromIndex = keyPointsIndex.get(pair).intValue();
                                    int toIndex = keyPointsIndex.get(nextPair).intValue();
                                    // Integer midpoint: indices 0 and 7 give 3.
                                    int midIndex = (fromIndex + toIndex) / 2;
                                    PointF from = pointPathList.get(fromIndex);
                                    PointF mid = pointPathList.get(midIndex);
                                    PointF to = pointPathList.get(toIndex);
                                    // On a straight leg the vectors from the midpoint back to from
                                    // and forward to to point in opposite directions. Example:
                                    // from (0,0), mid (5,0), to (10,0) give (-5,0) and (5,0), with
                                    // a dot product of -1. A bowed leg pushes the value up toward
                                    // 0 or above.
                                    PointF backLeg = new PointF(from.x - mid.x, from.y - mid.y);
                                    PointF forwardLeg = new PointF(to.x - mid.x, to.y - mid.y);
                                    dotSum += AppUtils.dotProduct(AppUtils.normalize(backLeg), AppUtils.normalize(forwardLeg));
                                    pairs++;
                                }
                                // pairs is at least 1 here because keyPointsIndex has two or more
                                // entries, so the division cannot be by zero.
                                if ((dotSum / pairs) < -0.9f) {
                                    // An average below -0.9 means the legs between key points are
                                    // nearly straight on the whole.
                                    decision = GestureClassifier.GestureType.ZigZag;
                                    break classify;
                                }
                            }
                        }
                    }
                }

                // Corner brackets: every grid cell score must fit the pattern of that corner
                List<Integer> gridScores = gridFeatures.gridScores;
                float spanX = gridFeatures.spanX;
                Intrinsics.checkNotNullParameter(gridScores, "gridScore");
                float width = canvasSizeF.getWidth();
                float divisor = 2;
                // This bracket is rejected when the horizontal span exceeds half the canvas width;
                // the other three corner tests bound spanY by half the height instead. A span
                // equal to the bound passes, e.g. 540 against a width of 1080.
                if (!(spanX > width / divisor)) {
                    // Walks the scores with a running index; any failed rule exits through break
                    // leftUpper, skipping the assignment and falling through to the right-lower
                    // test.
                    Iterator<Integer> iterator = gridScores.iterator();
                    int index = 0;
                    leftUpper:
                    while (true) {
                        if (iterator.hasNext()) {
                            Integer score = iterator.next();
                            int nextIndex = index + 1;
                            // Fires only if the index wrapped negative, and the default case
                            // prevents that by exiting at index 13.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            int value = score.intValue();
                            // Rules by index: 0 and 2 above 6; 1, 3, 5, 6, 8, 10 nonzero; 4 at
                            // least 2; 7, 9, 11 zero; 12 at least 4. Example:
                            // 7,1,7,1,2,1,1,0,1,0,1,0,4 passes, while the same list with index 7
                            // set to 1 fails there.
                            switch (index) {
                                case 0:
                                case 2:
                                    if (value <= 6) {
                                        break leftUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 1:
                                case 3:
                                case 5:
                                case 6:
                                case 8:
                                case 10:
                                    if (value == 0) {
                                        break leftUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 4:
                                    if (value < 2) {
                                        break leftUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 7:
                                case 9:
                                case 11:
                                    if (value != 0) {
                                        break leftUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 12:
                                    if (value < 4) {
                                        break leftUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                // An index past 12 leaves the switch and the loop body ends at the
                                // assignment, so scores after index 12 are never examined.
                                default:
                                    break;
                            }
                        }
                        // Reached when every examined score passed or the iterator ran out, so an
                        // empty or short list matches on the scores it has.
                        decision = GestureClassifier.GestureType.LeftUpperCornerBracket;
                        break classify;
                    }
                }

                // The next three tests share this loop shape but bound spanY by half the canvas
                // height.
                List<Integer> rightLowerScores = gridFeatures.gridScores;
                float rightLowerSpanY = gridFeatures.spanY;
                Intrinsics.checkNotNullParameter(rightLowerScores, "gridScore");
                if (!(rightLowerSpanY > canvasSizeF.getHeight() / divisor)) {
                    Iterator<Integer> iterator = rightLowerScores.iterator();
                    int index = 0;
                    rightLower:
                    while (true) {
                        if (iterator.hasNext()) {
                            Integer score = iterator.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            int value = score.intValue();
                            // Rules: 0, 2, 5, 6, 9, 11 nonzero; 1 and 3 above 6; 4, 8, 10 zero; 7
                            // at least 2; 12 at least 4. Failing one falls through to the
                            // left-lower test.
                            switch (index) {
                                case 0:
                                case 2:
                                case 5:
                                case 6:
                                case 9:
                                case 11:
                                    if (value == 0) {
                                        break rightLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 1:
                                case 3:
                                    if (value <= 6) {
                                        break rightLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 4:
                                case 8:
                                case 10:
                                    if (value != 0) {
                                        break rightLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 7:
                                    if (value < 2) {
                                        break rightLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 12:
                                    if (value < 4) {
                                        break rightLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                default:
                                    break;
                            }
                        }
                        decision = GestureClassifier.GestureType.RightLowerCornerBracket;
                        break classify;
                    }
                }

                List<Integer> leftLowerScores = gridFeatures.gridScores;
                float leftLowerSpanY = gridFeatures.spanY;
                Intrinsics.checkNotNullParameter(leftLowerScores, "gridScore");
                if (!(leftLowerSpanY > canvasSizeF.getHeight() / divisor)) {
                    Iterator<Integer> iterator = leftLowerScores.iterator();
                    int index = 0;
                    leftLower:
                    while (true) {
                        if (iterator.hasNext()) {
                            Integer score = iterator.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            int value = score.intValue();
                            // Rules: 0, 3, 4, 7, 10 nonzero; 1 and 2 above 6; 5, 8, 11 zero; 6 at
                            // least 2; 12 at least 4. Failing one falls through to the right-upper
                            // test.
                            switch (index) {
                                case 0:
                                case 3:
                                case 4:
                                case 7:
                                case 10:
                                    if (value == 0) {
                                        break leftLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 1:
                                case 2:
                                    if (value <= 6) {
                                        break leftLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 5:
                                case 8:
                                case 11:
                                    if (value != 0) {
                                        break leftLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 6:
                                    if (value < 2) {
                                        break leftLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 12:
                                    if (value < 4) {
                                        break leftLower;
                                    }
                                    index = nextIndex;
                                    continue;
                                default:
                                    break;
                            }
                        }
                        decision = GestureClassifier.GestureType.LeftLowerCornerBracket;
                        break classify;
                    }
                }

                List<Integer> rightUpperScores = gridFeatures.gridScores;
                float rightUpperSpanY = gridFeatures.spanY;
                Intrinsics.checkNotNullParameter(rightUpperScores, "gridScore");
                if (!(rightUpperSpanY > canvasSizeF.getHeight() / divisor)) {
                    Iterator<Integer> iterator = rightUpperScores.iterator();
                    int index = 0;
                    rightUpper:
                    while (true) {
                        if (iterator.hasNext()) {
                            Integer score = iterator.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            int value = score.intValue();
                            // Rules: 0 and 3 above 6; 1, 2, 4, 7, 8, 11 nonzero; 5 at least 2; 6,
                            // 9, 10 zero; 12 at least 4. Failing one falls through to the
                            // classifyGrid check.
                            switch (index) {
                                case 0:
                                case 3:
                                    if (value <= 6) {
                                        break rightUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 1:
                                case 2:
                                case 4:
                                case 7:
                                case 8:
                                case 11:
                                    if (value == 0) {
                                        break rightUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 5:
                                    if (value < 2) {
                                        break rightUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 6:
                                case 9:
                                case 10:
                                    if (value != 0) {
                                        break rightUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                case 12:
                                    if (value < 4) {
                                        break rightUpper;
                                    }
                                    index = nextIndex;
                                    continue;
                                default:
                                    break;
                            }
                        }
                        decision = GestureClassifier.GestureType.RightUpperCornerBracket;
                        break classify;
                    }
                }

                // Any classifyGrid result other than none makes the stroke a Bracket with no
                // further test; only none goes on to the rectangle and closed-curve tests.
                if (GestureClassifier.classifyGrid(gridFeatures.gridScores) == GestureClassifier.GridResult.none) {
                    // Rectangle: the outer cells 4..11 are filled and cell 12 is high, on a closed stroke
                    List<Integer> scoreArr = gridFeatures.gridScores;
                    Intrinsics.checkNotNullParameter(scoreArr, "gridScore");
                    // Net condition: every score from 4 to 11 is nonzero, at least one of them is
                    // above 1, score 12 is at least 8, and the stroke is a closed loop. Example:
                    // scores 1,1,1,1,1,1,1,2 at 4..11 with 8 at index 12 pass the grid part.
                    int i = 4;
                    rectangle:
                    while (true) {
                        gridMatched:
                        {
                            // The scan advances while scores are at least 2; if all eight are at
                            // least 2 and cell 12 is 8 or more, control jumps straight to the loop
                            // check.
                            if (i < 12) {
                                if (scoreArr.get(i).intValue() >= 2) {
                                    i++;
                                    continue;
                                }
                            } else if (scoreArr.get(12).intValue() >= 8) {
                                break gridMatched;
                            }
                            // Otherwise a zero anywhere in 4..11 exits through break rectangle
                            // with no decision, landing at the closed-curve test.
                            for (int j = 4; j < 12; j++) {
                                if (scoreArr.get(j).intValue() == 0) {
                                    break rectangle;
                                }
                            }
                            // With no zeros left, at least one ring score must exceed 1 and cell
                            // 12 must reach 8.
                            ArrayList<Integer> ringScores = new ArrayList<>();
                            int index = 0;
                            for (Integer score : scoreArr) {
                                int nextIndex = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                score.intValue();
                                if (4 <= index && index < 12) {
                                    ringScores.add(score);
                                }
                                index = nextIndex;
                            }
                            ArrayList<Integer> filledScores = new ArrayList<>();
                            for (Integer score : ringScores) {
                                if (score.intValue() > 1) {
                                    filledScores.add(score);
                                }
                            }
                            // This plain break leaves the while loop, not the gridMatched block,
                            // so the closed-loop check is skipped.
                            if (filledScores.size() < 1 || scoreArr.get(12).intValue() < 8) {
                                break;
                            }
                        }
                        // The grid pattern alone is not enough: the stroke must also pass
                        // isClosedLoop, or the break below falls through to the closed-curve test.
                        if (GestureClassifier.isClosedLoop(pointPath2)) {
                            decision = GestureClassifier.GestureType.Rectangle;
                            break classify;
                        }
                        break;
                    }

                    // Closed curve: the outer cells 4..11 are filled on a closed stroke
                    List<Integer> integerList = gridFeatures.gridScores;
                    Intrinsics.checkNotNullParameter(integerList, "gridScore");
                    // Same ring conditions as the rectangle (every score 4..11 nonzero, at least
                    // one above 1) but no bound on cell 12, so a closed stroke that failed the
                    // rectangle only because cell 12 was below 8 can match here.
                    int k = 4;
                    closedCurve:
                    while (true) {
                        if (k < 12) {
                            if (integerList.get(k).intValue() >= 2) {
                                k++;
                                continue;
                            }
                            for (int j = 4; j < 12; j++) {
                                if (integerList.get(j).intValue() == 0) {
                                    break closedCurve;
                                }
                            }
                            ArrayList<Integer> ringScores = new ArrayList<>();
                            int index = 0;
                            for (Integer score : integerList) {
                                int nextIndex = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                score.intValue();
                                if (4 <= index && index < 12) {
                                    ringScores.add(score);
                                }
                                index = nextIndex;
                            }
                            ArrayList<Integer> filledScores = new ArrayList<>();
                            for (Integer score : ringScores) {
                                if (score.intValue() > 1) {
                                    filledScores.add(score);
                                }
                            }
                            if (filledScores.size() < 1) {
                                break;
                            }
                        } else {
                            // Reads cell 12 without using the value; the case where all eight
                            // scores are at least 2 goes straight to the loop check.
                            integerList.get(12).intValue();
                        }
                        // A failed loop check or any failed ring rule leaves decision at None.
                        if (GestureClassifier.isClosedLoop(pointPath2)) {
                            decision = GestureClassifier.GestureType.ClosedCurve;
                        }
                        break;
                    }
                } else {
                    // Decided without any closed-loop or span check.
                    decision = GestureClassifier.GestureType.Bracket;
                }
            }
            // Runs for every stroke that reaches classification, None included, before any
            // listener callback.
            android.support.v4.media.session.b_2.D(new Object[]{decision.label}, 1, "Gesture decision: %s", "format(...)",
                    "gesture");

            // ZigZag goes straight to its callback and Rectangle goes through dispatchGesture;
            // neither consults the accept checks.
            if (decision == GestureClassifier.GestureType.ZigZag) {
                if (listener != null) {
                    listener.onZigZagGesture(decision, pointPath2);
                }
            } else if (decision == GestureClassifier.GestureType.Rectangle) {
                dispatchGesture(decision, pointPath2);
            } else {
                // A missing listener yields null, which counts like false, so handling continues
                // to the next check.
                Boolean acceptedAccepted;
                if (listener != null) {
                    acceptedAccepted = Boolean.valueOf(listener.onStrokeAccepted(pointPath2));
                } else acceptedAccepted = null;

                if (!Intrinsics.areEqual(acceptedAccepted, Boolean.TRUE)) {

                    Boolean acceptedCheck;
                    if (listener != null) {
                        acceptedCheck = Boolean.valueOf(listener.onStrokeCheck(pointPath2));
                    } else acceptedCheck = null;

                    if (!Intrinsics.areEqual(acceptedCheck, Boolean.TRUE)) {
                        // Corner brackets go through dispatchGesture, which sends them to
                        // onGestureRecognized because they are not Rectangle.
                        if (decision == GestureClassifier.GestureType.LeftUpperCornerBracket || decision == GestureClassifier.GestureType.LeftLowerCornerBracket || decision == GestureClassifier.GestureType.RightUpperCornerBracket || decision == GestureClassifier.GestureType.RightLowerCornerBracket) {
                            dispatchGesture(decision, pointPath2);
                        } else if (decision == GestureClassifier.GestureType.Bracket || decision == GestureClassifier.GestureType.ClosedCurve) {
                            // Re-reads the field rather than pointPath2, so a callback that
                            // reassigned stroke changes the path passed on; checkNotNull throws if
                            // it became null.
                            PointPath path = this.stroke;
                            Intrinsics.checkNotNull(path);
                            // Picks the callback by enum ordinal, so reordering GestureType
                            // changes which one fires, and an ordinal other than 5 or 7 calls
                            // neither. A None decision never gets here; it ends after the accept
                            // checks.
                            switch (decision.ordinal()) {
                                case 5:
                                    if (listener != null) {
                                        listener.onBracketGesture(decision, path);
                                    }
                                    break;
                                case 7:
                                    if (listener != null) {
                                        listener.onClosedCurveGesture(decision, path);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Reached for any existing stroke, whatever the decision or callback results, unless a
        // callback or check above throws.
        this.stroke = new PointPath();
    }
}
