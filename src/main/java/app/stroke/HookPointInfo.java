/*
 * Pairs a TimedPoint with a pen pressure as a value object, with field-based equality, hashing and
 * a readable string, as stored in StrokeHistory's list.
 */
package app.stroke;

import java.util.Objects;

import app.ink.TimedPoint;

public final class HookPointInfo {
    public final float pressure;
    public final TimedPoint timedPoint;

    public HookPointInfo(TimedPoint timedPoint, float pressure) {
        this.timedPoint = timedPoint;
        this.pressure = pressure;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HookPointInfo)) {
            return false;
        }
        HookPointInfo other = (HookPointInfo) obj;
        TimedPoint timedPoint = other.timedPoint;
        if (!Objects.equals(this.timedPoint, timedPoint)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode below.
        return Float.compare(this.pressure, other.pressure) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.pressure) + (this.timedPoint.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "HookPointInfo(timedPoint=" + this.timedPoint + ", pressure=" + this.pressure + ")";
    }
}
