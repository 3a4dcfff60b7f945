/*
 * Collects HookPointInfo samples for a stroke and runs two checks on them. averageHookPoint
 * reduces a list to one averaged sample, and hasSignificantMotion tells whether the samples moved
 * far or long enough from the first one.
 */
package app.stroke;

import app.ink.TimedPoint;

import java.util.ArrayList;

import app.constants.LayoutMetrics;

import kotlin.collections.CollectionsKt;

public final class StrokeHistory {

    public final ArrayList<HookPointInfo> hookPoints = new ArrayList<>();

    public boolean isActive;

    /**
     * Averages every entry except the last, so it needs at least two entries and otherwise returns
     * null. The pressure is the mean of the average and the maximum, and the timestamp comes from
     * the first entry. For example, pressures 0.2, 0.4 and 0.9 sample only 0.2 and 0.4, giving
     * (0.3 + 0.4) / 2 = 0.35.
     */
    public static HookPointInfo averageHookPoint(ArrayList hookPoints) {
        int samplingCount = Math.max(0, hookPoints.size() - 1);
        if (samplingCount <= 0) {
            return null;
        }

        HookPointInfo start = (HookPointInfo) CollectionsKt.firstOrNull(hookPoints);
        if (start == null) {
            return null;
        }

        float sumX = 0f;
        float sumY = 0f;
        float sumPressure = 0f;
        float minPressure = 1f;
        float maxPressure = 0f;

        for (int i = 0; i < samplingCount; i++) {
            HookPointInfo hp = (HookPointInfo) CollectionsKt.getOrNull(hookPoints, i);
            if (hp != null) {
                TimedPoint tp = hp.timedPoint;
                sumX += tp.posX;
                sumY += tp.posY;
                float p = hp.pressure;
                sumPressure += p;
                if (minPressure > p) {
                    minPressure = p;
                }
                if (maxPressure < p) {
                    maxPressure = p;
                }
            }
        }

        float count = samplingCount;
        TimedPoint avgPoint = new TimedPoint(sumX / count, sumY / count);
        avgPoint.timeMillis = start.timedPoint.timeMillis;

        return new HookPointInfo(avgPoint, ((sumPressure / count) + maxPressure) / 2f);
    }

    /**
     * Returns true as soon as any sample is more than 64 ms after the first or farther from it
     * than 0.6 * cOneMilli. An empty list gives false.
     */
    public final boolean hasSignificantMotion() {
        ArrayList<HookPointInfo> arrayList = this.hookPoints;
        HookPointInfo start = (HookPointInfo) CollectionsKt.firstOrNull(arrayList);
        TimedPoint startPt = null;
        if (start != null) {
            startPt = start.timedPoint;
        }
        if (startPt == null) {
            return false;
        }

        for (HookPointInfo hp : arrayList) {
            TimedPoint tp = hp.timedPoint;
            if (tp.timeMillis - startPt.timeMillis > 64) {
                return true;
            }
            if (tp.distanceTo(startPt) > LayoutMetrics.cOneMilli * 0.6f) {
                return true;
            }
        }
        return false;
    }

}
