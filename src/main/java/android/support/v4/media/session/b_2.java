package android.support.v4.media.session;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small helpers the app's code shares: string building, hash folding, file checks, inflating,
 * canvases and animator steps.
 */
public final class b_2 {
    /** Sets the text view to fmt formatted with the first count args. */
    public static void C(Object[] args, int count, String fmt, String expression, TextView textView) {
        String text = String.format(fmt, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(text, expression);
        textView.setText(text);
    }

    /** Logs fmt formatted with the first count args under tag. */
    public static void D(Object[] args, int count, String fmt, String expression, String tag) {
        String text = String.format(fmt, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(text, expression);
        Log.d(tag, text);
    }

    public static boolean E(String path) {
        return new File(path).exists();
    }

    /** One step of a 31-fold hash: (hash of value + hash) * multiplier. */
    public static int i(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    public static int l(String value, int hash, int multiplier) {
        return (value.hashCode() + hash) * multiplier;
    }

    public static Canvas m(Bitmap bitmap, String expression, Bitmap target) {
        Intrinsics.checkNotNullExpressionValue(bitmap, expression);
        return new Canvas(target);
    }

    public static View n(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /** The fade animators' shared last step: an accelerating interpolator. */
    public static ViewPropertyAnimator o(ViewPropertyAnimator animator) {
        return animator.setInterpolator(new AccelerateInterpolator());
    }

    public static String p(String prefix, Object value) {
        return prefix + value;
    }

    public static String t(Object first, Object second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    public static String u(Object first, Object second, Object third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    public static String w(StringBuilder sb, Object value, String tail) {
        return sb.append(value).append(tail).toString();
    }
}
