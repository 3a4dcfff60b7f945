/*
 * Stateless static helpers; each returns a new value, and only l changes its argument by appending
 * to the caller's builder.
 */
package androidx.activity;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small helpers the app's code shares: String.format over part of an argument array, linear
 * interpolation and finishing a StringBuilder.
 */
public final class h_2 {
    /** fmt formatted with the first count args. */
    public static String m(Object[] args, int count, String fmt, String expression) {
        // Arrays.copyOf pads with nulls when count exceeds args.length, so extra format slots
        // print "null"; a negative count throws.
        String text = String.format(fmt, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(text, expression);
        return text;
    }

    /** (end - start) * fraction + base: with base = start, the value at fraction between them. */
    public static float f(float end, float start, float fraction, float base) {
        // Example: f(10, 2, 0.5, 2) = (10 - 2) * 0.5 + 2 = 6, halfway from 2 to 10.
        return (end - start) * fraction + base;
    }

    public static String l(StringBuilder sb, Object value, String tail) {
        return sb.append(value).append(tail).toString();
    }
}
