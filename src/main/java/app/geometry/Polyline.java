package app.geometry;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;
import app.angles.AngleUtil;
import app.copyright.CapStyle;
import kotlin.Pair;

import java.util.ArrayList;

public final class Polyline extends PolylineResult {
    public ArrayList points;

    @Override // app.geometry.PolylineResult
    public final CapStyle getFrame() {
        return CapStyle.polyline;
    }

    @Override // app.geometry.PolylineResult
    public final ArrayList getPoints() {
        return this.points;
    }

    public static final class ArcMath {

        /**
         * Rotates B around A so that AB lies on the nearest multiple of 45 degrees.
         * Returns null when AB is already on one or more than 10 degrees away from it.
         */
        public static PointF snapAngle(PointF a, PointF b) {
            // A and B must be non-null. The checks run before any arithmetic, so a null fails here
            // rather than inside the subtraction.
            Intrinsics.checkNotNull(a, "A");
            Intrinsics.checkNotNull(b, "B");
            double direction = Math.atan2(new PointF(b.x - a.x, b.y - a.y).y, new PointF(b.x - a.x, b.y - a.y).x);
            // direction of AB in degrees, in [0, 360)
            double degrees = ((direction < 0.0d ? direction + (Math.PI * 2) : direction) / Math.PI) * 180.0f;
            // This gives the quadrant index. A direction of exactly 0 makes ceil return 0, so the
            // clamp below forces the index into 1..4.
            float quadrant = (float) Math.ceil(degrees / 90.0f);
            if (quadrant < 1.0f) {
                quadrant = 1.0f;
            } else if (quadrant > 4.0f) {
                quadrant = 4.0f;
            }
            // angle inside its quadrant
            float offset = (float) (degrees - ((((int) quadrant) - 1.0f) * 90.0f));
            float rotation = 0.0f - offset;
            float toFortyFive = 45.0f - offset;
            float toNinety = 90.0f - offset;
            float min = Math.min(Math.min(Math.abs(rotation), Math.abs(toFortyFive)), Math.abs(toNinety));
            // A minimum of exactly 0 means AB already lies on a 45-degree line, so null is
            // returned. A zero-length AB has direction 0 and also ends here.
            if (0.0f < min && 10.0f > min) {
                // Ties go to the first match, checked in the order 0, 45, 90. The signed offset
                // kept in rotation is the one to apply.
                if (Math.abs(rotation) != min) {
                    if (Math.abs(toFortyFive) == min) {
                        rotation = toFortyFive;
                    } else {
                        if (Math.abs(toNinety) != min) {
                            return null;
                        }
                        rotation = toNinety;
                    }
                }
                PointF ab = new PointF(b.x - a.x, b.y - a.y);
                PointF unit = new PointF(ab.x, ab.y);
                float length = unit.length();
                // Normalising is skipped at zero length to avoid dividing by zero. Zero length
                // cannot reach this point anyway, because such an AB returned null above.
                if (length != 0.0f) {
                    unit.x = ab.x / length;
                    unit.y = ab.y / length;
                }
                float abLength = new PointF(b.x - a.x, b.y - a.y).length();
                double radians = (rotation * Math.PI) / 180.0f;
                float cos = (float) Math.cos(radians);
                float sin = (float) Math.sin(radians);
                // This is the standard 2D rotation of the unit direction by rotation degrees, scaled
                // back to |AB| and moved to A. The result keeps B's distance from A.
                return new PointF((((cos * unit.x) - (sin * unit.y)) * abLength) + a.x, (((unit.y * cos) + (unit.x * sin)) * abLength) + a.y);
            }
            return null;
        }

        /**
         * Returns the point at distance |BC| from B, along the direction B to A rotated by the given
         * degrees. Unlike snapAngle, any angle is accepted and there is no 10-degree window. If A
         * equals B, the direction stays zero and B itself is returned.
         */
        public static PointF rotatePoint(PointF a, PointF b, PointF c, float degrees) {
            Intrinsics.checkNotNull(a, "A");
            Intrinsics.checkNotNull(b, "B");
            Intrinsics.checkNotNull(c, "C");
            PointF ba = new PointF(a.x - b.x, a.y - b.y);
            PointF unit = new PointF(ba.x, ba.y);
            float length = unit.length();
            if (length != 0.0f) {
                unit.x = ba.x / length;
                unit.y = ba.y / length;
            }
            float bcLength = new PointF(c.x - b.x, c.y - b.y).length();
            double radians = (Math.PI * degrees) / 180.0f;
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            return new PointF((((cos * unit.x) - (sin * unit.y)) * bcLength) + b.x, (((unit.y * cos) + (unit.x * sin)) * bcLength) + b.y);
        }

        /**
         * Returns A, B and C, attaching snapped positions when the angle ABC is
         * less than 10 degrees away from a multiple of 45 degrees.
         */
        public static ArrayList<PointEdge> buildArc(PointF a, PointF b, PointF c) {
            Intrinsics.checkNotNull(a, "A");
            Intrinsics.checkNotNull(b, "B");
            Intrinsics.checkNotNull(c, "C");
            ArrayList<PointEdge> edges = new ArrayList<>();
            PointF ba = new PointF(a.x - b.x, a.y - b.y);
            PointF bc = new PointF(c.x - b.x, c.y - b.y);
            // The angle ABC is converted from radians to degrees. The quadrant and offset steps
            // below mirror snapAngle, but the snapped value is kept as an absolute angle.
            double degrees = 180.0f * (AngleUtil.angleBetween(ba, bc) / Math.PI);
            float quadrant = (float) Math.ceil(degrees / 90.0f);
            if (quadrant < 1.0f) {
                quadrant = 1.0f;
            } else if (quadrant > 4.0f) {
                quadrant = 4.0f;
            }
            int quadrantIndex = (int) quadrant;
            double offset = degrees - ((quadrantIndex - 1.0f) * 90.0f);
            double toZero = 0.0f - offset;
            double toFortyFive = 45.0f - offset;
            double toNinety = 90.0f - offset;
            double min = Math.min(Math.min(Math.abs(toZero), Math.abs(toFortyFive)), Math.abs(toNinety));
            Float snappedAngle;
            if (0.0d < min && 10.0f > min) {
                if (Math.abs(toZero) == min) {
                    // Example: an angle of 52 degrees gives index 1 and offsets -52, -7 and 38.
                    // The target is therefore 0 * 90 + 45 = 45 degrees.
                    snappedAngle = Float.valueOf(((quadrantIndex - 1) * 90) + 0.0f);
                } else if (Math.abs(toFortyFive) == min) {
                    snappedAngle = Float.valueOf(((quadrantIndex - 1) * 90) + 45.0f);
                } else if (Math.abs(toNinety) == min) {
                    snappedAngle = Float.valueOf(((quadrantIndex - 1) * 90) + 90.0f);
                } else {
                    snappedAngle = null;
                }
            } else {
                snappedAngle = null;
            }
            if (snappedAngle != null) {
                // The angle is snappable, but A and B may still need to move. Snapping AB first
                // decides whether the corner B shifts as well.
                PointF snappedB = snapAngle(a, b);
                Pair<PointF, PointF> snappedCorner;
                if (snappedB != null) {
                    // intersection of the snapped line from A with the line BC
                    float lineDy = snappedB.y - a.y;
                    float lineDx = snappedB.x - a.x;
                    // These are the directions of the snapped line and of BC. The parametric form
                    // below solves A + t·(lineDx, lineDy) against C + s·(bcDx, bcDy), with
                    // t = numerator / denominator.
                    float bcDx = c.x - b.x;
                    float bcDy = c.y - b.y;
                    float numerator = ((c.x - a.x) * bcDy) - ((c.y - a.y) * bcDx);
                    float denominator = (lineDx * bcDy) - (lineDy * bcDx);
                    PointF corner = new PointF(a.x + ((lineDx * numerator) / denominator), a.y + ((lineDy * numerator) / denominator));
                    // BC is re-anchored at the new corner, then snapped to a 45-degree direction.
                    // If that direction is already exact or too far off, the corner snap is
                    // dropped.
                    PointF snappedC = snapAngle(corner, new PointF((c.x - b.x) + corner.x, (c.y - b.y) + corner.y));
                    if (snappedC != null) {
                        snappedCorner = new Pair<>(corner, snappedC);
                    } else {
                        snappedCorner = null;
                    }
                } else {
                    snappedCorner = null;
                }
                // The result always holds three entries, in the order A, B, C. A never carries a
                // snapped position.
                if (snappedCorner != null) {
                    edges.add(new PointEdge(a, null));
                    // The true flag marks the positions produced by the intersection path. The
                    // false flag below marks positions produced by rotating C around B.
                    edges.add(new PointEdge(b, new MarkedPoint(snappedCorner.getFirst(), true)));
                    edges.add(new PointEdge(c, new MarkedPoint(snappedCorner.getSecond(), true)));
                } else if (snapAngle(a, b) != null) {
                    PointF rotatedC = rotatePoint(a, b, c, snappedAngle.floatValue());
                    edges.add(new PointEdge(a, null));
                    edges.add(new PointEdge(b, null));
                    edges.add(new PointEdge(c, new MarkedPoint(rotatedC, false)));
                } else {
                    PointF rotatedC = rotatePoint(a, b, c, snappedAngle.floatValue());
                    edges.add(new PointEdge(a, null));
                    edges.add(new PointEdge(b, null));
                    edges.add(new PointEdge(c, new MarkedPoint(rotatedC, false)));
                }
            } else {
                // This branch runs when the angle is on a multiple of 45 or more than 10 degrees
                // away from one. The three points are returned with no snapped positions.
                edges.add(new PointEdge(a, null));
                edges.add(new PointEdge(b, null));
                edges.add(new PointEdge(c, null));
            }
            return edges;
        }
    }
}
