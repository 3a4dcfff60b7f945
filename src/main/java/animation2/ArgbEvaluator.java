/*
 * Interpolates between two ARGB colors packed in Integers for use as an animator's TypeEvaluator,
 * with one shared instance. Red, green and blue are each raised to the power 2.2 before being
 * passed to the helper and raised to 1/2.2 afterwards. Alpha skips that conversion.
 */
package animation2;

import android.animation.TypeEvaluator;

public final class ArgbEvaluator implements TypeEvaluator {

    /**
     * Shared instance; evaluate keeps no fields between calls, so one object can serve every
     * animator.
     */
    public static final ArgbEvaluator instance = new ArgbEvaluator();

    // Blends the color channels in linear space (gamma 2.2) and converts back.
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer colors: anything else fails this cast with
        // ClassCastException, and a null fails when unboxed on the next lines.
        Integer startInteger = (Integer) startValue;
        Integer endInteger = (Integer) endValue;
        int start = startInteger;
        // Alpha is only scaled to 0..1 and never gamma-adjusted, unlike the color channels below.
        float startA = (start >> 24 & 0xff) / 255.0F;
        int end = endInteger;
        // Each channel is masked to 0..255, scaled to 0..1 and raised to 2.2; for example 255
        // gives 1.0 and 0 stays 0, so the endpoints survive the round trip exactly.
        float startR = (float) Math.pow((start >> 16 & 0xff) / 255.0F, 2.2);
        float startG = (float) Math.pow((start >> 8 & 0xff) / 255.0F, 2.2);
        float startB = (float) Math.pow((start & 0xff) / 255.0F, 2.2);
        float endR = (float) Math.pow((end >> 16 & 0xff) / 255.0F, 2.2);
        float endG = (float) Math.pow((end >> 8 & 0xff) / 255.0F, 2.2);
        float endB = (float) Math.pow((end & 0xff) / 255.0F, 2.2);
        // Each channel goes to the helper with the end value first and the start value second and
        // fourth, the same order InterpolationUtils.lerp uses.
        float a = androidx.activity.h_2.f((end >> 24 & 0xff) / 255.0F, startA, fraction, startA);
        float r = androidx.activity.h_2.f(endR, startR, fraction, startR);
        float g = androidx.activity.h_2.f(endG, startG, fraction, startG);
        float b = androidx.activity.h_2.f(endB, startB, fraction, startB);
        // 0.4545... is 1/2.2, which undoes the earlier exponent before scaling back to 0..255.
        float outR = (float) Math.pow(r, 0.45454545454545453) * 255.0F;
        float outG = (float) Math.pow(g, 0.45454545454545453) * 255.0F;
        float outB = (float) Math.pow(b, 0.45454545454545453) * 255.0F;
        // Each channel is rounded separately and shifted into its byte: alpha 24, red 16, green 8,
        // blue 0.
        int alphaBits = Math.round(a * 255.0F) << 24;
        int argb = Math.round(outR) << 16 | alphaBits | Math.round(outG) << 8;
        return Math.round(outB) | argb;
    }
}
