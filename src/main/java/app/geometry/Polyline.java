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
        public static PointF snapAngle(PointF pointF, PointF pointF2) {
            // A and B must be non-null. The checks run before any arithmetic, so a null fails here
            // rather than inside the subtraction.
            Intrinsics.checkNotNull(pointF, "A");
            Intrinsics.checkNotNull(pointF2, "B");
            double atan2 = Math.atan2(new PointF(pointF2.x - pointF.x, pointF2.y - pointF.y).y, new PointF(pointF2.x - pointF.x, pointF2.y - pointF.y).x);
            // direction of AB in degrees, in [0, 360)
            double d = ((atan2 < 0.0d ? atan2 + 6.283185307179586d : atan2) / 3.141592653589793d) * 180.0f;
            // This gives the quadrant index. A direction of exactly 0 makes ceil return 0, so the
            // clamp below forces the index into 1..4.
            float ceil = (float) Math.ceil(d / 90.0f);
            if (ceil < 1.0f) {
                ceil = 1.0f;
            } else if (ceil > 4.0f) {
                ceil = 4.0f;
            }
            // angle inside its quadrant
            float f = (float) (d - ((((int) ceil) - 1.0f) * 90.0f));
            float f2 = 0.0f - f;
            float f3 = 45.0f - f;
            float f4 = 90.0f - f;
            float min = Math.min(Math.min(Math.abs(f2), Math.abs(f3)), Math.abs(f4));
            // A minimum of exactly 0 means AB already lies on a 45-degree line, so null is
            // returned. A zero-length AB has direction 0 and also ends here.
            if (0.0f < min && 10.0f > min) {
                // Ties go to the first match, checked in the order 0, 45, 90. The signed offset
                // kept in f2 is the rotation to apply.
                if (Math.abs(f2) != min) {
                    if (Math.abs(f3) == min) {
                        f2 = f3;
                    } else {
                        if (Math.abs(f4) != min) {
                            return null;
                        }
                        f2 = f4;
                    }
                }
                PointF pointF3 = new PointF(pointF2.x - pointF.x, pointF2.y - pointF.y);
                PointF pointF4 = new PointF(pointF3.x, pointF3.y);
                float length = pointF4.length();
                // Normalising is skipped at zero length to avoid dividing by zero. Zero length
                // cannot reach this point anyway, because such an AB returned null above.
                if (length != 0.0f) {
                    pointF4.x = pointF3.x / length;
                    pointF4.y = pointF3.y / length;
                }
                float length2 = new PointF(pointF2.x - pointF.x, pointF2.y - pointF.y).length();
                double d2 = ((f2 * 3.141592653589793d) / 180.0f) * 1.0f;
                float cos = (float) Math.cos(d2);
                float sin = (float) Math.sin(d2);
                // This is the standard 2D rotation of the unit direction by f2 degrees, scaled
                // back to |AB| and moved to A. The result keeps B's distance from A.
                return new PointF((((cos * pointF4.x) - (sin * pointF4.y)) * length2) + pointF.x, (((pointF4.y * cos) + (pointF4.x * sin)) * length2) + pointF.y);
            }
            return null;
        }

        /**
         * Returns the point at distance |BC| from B, along the direction B to A rotated by f
         * degrees. Unlike snapAngle, any angle is accepted and there is no 10-degree window. If A
         * equals B, the direction stays zero and B itself is returned.
         */
        public static PointF rotatePoint(PointF pointF, PointF pointF2, PointF pointF3, float f) {
            Intrinsics.checkNotNull(pointF, "A");
            Intrinsics.checkNotNull(pointF2, "B");
            Intrinsics.checkNotNull(pointF3, "C");
            PointF pointF4 = new PointF(pointF.x - pointF2.x, pointF.y - pointF2.y);
            PointF pointF5 = new PointF(pointF4.x, pointF4.y);
            float length = pointF5.length();
            if (length != 0.0f) {
                pointF5.x = pointF4.x / length;
                pointF5.y = pointF4.y / length;
            }
            float length2 = new PointF(pointF3.x - pointF2.x, pointF3.y - pointF2.y).length();
            double d = (3.141592653589793d * f) / 180.0f;
            float cos = 1.0f * ((float) Math.cos(d));
            float sin = ((float) Math.sin(d)) * 1.0f;
            return new PointF((((cos * pointF5.x) - (sin * pointF5.y)) * length2) + pointF2.x, (((pointF5.y * cos) + (pointF5.x * sin)) * length2) + pointF2.y);
        }

        /**
         * Returns A, B and C, attaching snapped positions when the angle ABC is
         * less than 10 degrees away from a multiple of 45 degrees.
         */
        public static ArrayList<PointEdge> buildArc(PointF pointF, PointF pointF2, PointF pointF3) {
            Intrinsics.checkNotNull(pointF, "A");
            Intrinsics.checkNotNull(pointF2, "B");
            Intrinsics.checkNotNull(pointF3, "C");
            ArrayList<PointEdge> arrayList = new ArrayList<>();
            PointF pointF4 = new PointF(pointF.x - pointF2.x, pointF.y - pointF2.y);
            PointF pointF5 = new PointF(pointF3.x - pointF2.x, pointF3.y - pointF2.y);
            // The angle ABC is converted from radians to degrees. The quadrant and offset steps
            // below mirror snapAngle, but the snapped value is kept as an absolute angle.
            double d = 180.0f * (AngleUtil.angleBetween(pointF4, pointF5) / 3.141592653589793d);
            float ceil = (float) Math.ceil(d / 90.0f);
            if (ceil < 1.0f) {
                ceil = 1.0f;
            } else if (ceil > 4.0f) {
                ceil = 4.0f;
            }
            int i = (int) ceil;
            double d2 = d - ((i - 1.0f) * 90.0f);
            double d3 = 0.0f - d2;
            double d4 = 45.0f - d2;
            double d5 = 90.0f - d2;
            double min = Math.min(Math.min(Math.abs(d3), Math.abs(d4)), Math.abs(d5));
            Float valueOf;
            if (0.0d < min && 10.0f > min) {
                if (Math.abs(d3) == min) {
                    // Example: an angle of 52 degrees gives index 1 and offsets -52, -7 and 38.
                    // The target is therefore 0 * 90 + 45 = 45 degrees.
                    valueOf = Float.valueOf(((i - 1) * 90) + 0.0f);
                } else if (Math.abs(d4) == min) {
                    valueOf = Float.valueOf(((i - 1) * 90) + 45.0f);
                } else if (Math.abs(d5) == min) {
                    valueOf = Float.valueOf(((i - 1) * 90) + 90.0f);
                } else {
                    valueOf = null;
                }
            } else {
                valueOf = null;
            }
            if (valueOf != null) {
                // The angle is snappable, but A and B may still need to move. Snapping AB first
                // decides whether the corner B shifts as well.
                PointF snapAngle = snapAngle(pointF, pointF2);
                Pair<PointF, PointF> pair2;
                if (snapAngle != null) {
                    // intersection of the snapped line from A with the line BC
                    float f = snapAngle.y - pointF.y;
                    float f2 = snapAngle.x - pointF.x;
                    // These are the directions of the snapped line and of BC. The parametric form
                    // below solves A + t·(f2, f) against C + s·(f3, f4), with t = f5 / f6.
                    float f3 = pointF3.x - pointF2.x;
                    float f4 = pointF3.y - pointF2.y;
                    float f5 = ((pointF3.x - pointF.x) * f4) - ((pointF3.y - pointF.y) * f3);
                    float f6 = (f2 * f4) - (f * f3);
                    PointF pointF6 = new PointF(pointF.x + ((f2 * f5) / f6), pointF.y + ((f * f5) / f6));
                    // BC is re-anchored at the new corner, then snapped to a 45-degree direction.
                    // If that direction is already exact or too far off, the corner snap is
                    // dropped.
                    PointF snapAngle2 = snapAngle(pointF6, new PointF((pointF3.x - pointF2.x) + pointF6.x, (pointF3.y - pointF2.y) + pointF6.y));
                    if (snapAngle2 != null) {
                        pair2 = new Pair<>(pointF6, snapAngle2);
                    } else {
                        pair2 = null;
                    }
                } else {
                    pair2 = null;
                }
                // The result always holds three entries, in the order A, B, C. A never carries a
                // snapped position.
                if (pair2 != null) {
                    arrayList.add(new PointEdge(pointF, null));
                    // The true flag marks the positions produced by the intersection path. The
                    // false flag below marks positions produced by rotating C around B.
                    arrayList.add(new PointEdge(pointF2, new MarkedPoint(pair2.getFirst(), true)));
                    arrayList.add(new PointEdge(pointF3, new MarkedPoint(pair2.getSecond(), true)));
                } else if (snapAngle(pointF, pointF2) != null) {
                    PointF rotatePoint = rotatePoint(pointF, pointF2, pointF3, valueOf.floatValue());
                    arrayList.add(new PointEdge(pointF, null));
                    arrayList.add(new PointEdge(pointF2, null));
                    arrayList.add(new PointEdge(pointF3, new MarkedPoint(rotatePoint, false)));
                } else {
                    PointF rotatePoint2 = rotatePoint(pointF, pointF2, pointF3, valueOf.floatValue());
                    arrayList.add(new PointEdge(pointF, null));
                    arrayList.add(new PointEdge(pointF2, null));
                    arrayList.add(new PointEdge(pointF3, new MarkedPoint(rotatePoint2, false)));
                }
            } else {
                // This branch runs when the angle is on a multiple of 45 or more than 10 degrees
                // away from one. The three points are returned with no snapped positions.
                arrayList.add(new PointEdge(pointF, null));
                arrayList.add(new PointEdge(pointF2, null));
                arrayList.add(new PointEdge(pointF3, null));
            }
            return arrayList;
        }
    }
}
