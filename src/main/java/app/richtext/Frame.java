/*
 * Describes a mutable rectangle by an x and y origin, used as left and top, plus a width and
 * height. describe writes it as "{{x, y}, {width, height}}" text and FrameParser.parse reads that
 * form back, so the two must change together. translate, setPosition, setSize and clampTo change
 * the fields in place, while toRectF and the RectF constructor convert to and from Android's
 * edge-based form.
 */
package app.richtext;

import android.graphics.RectF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class Frame {
    @Expose
    @SerializedName("x")
    private float x;
    @Expose
    @SerializedName("y")
    private float y;
    @Expose
    @SerializedName("width")
    private float width;
    @Expose
    @SerializedName("height")
    private float height;

    public static final class FrameParser {
        /** Parses the "{{x, y}, {width, height}}" form written by {@link Frame#describe()}. */
        public static Frame parse(String text) {
            // Every brace is removed before the split on commas, so nesting is not checked:
            // "1,2,3,4" parses the same as "{{1, 2}, {3, 4}}". Any count other than four parts
            // gives null.
            List<String> parts = StringsKt.split(StringsKt.replace(StringsKt.replace(text, "{", "", false), "}", "", false), new String[]{","}, false, 0);
            if (parts.size() != 4) {
                return null;
            }
            // Parts are read in the order x, y, width, height. The first part that is not a float
            // gives null, and so does any exception, after its stack trace is printed.
            try {
                String xText = CollectionsKt.getOrNull(parts, 0);
                if (xText == null) {
                    return null;
                }
                Float x = StringsKt.toFloatOrNull(xText);
                if (x == null) {
                    return null;
                }
                String yText = CollectionsKt.getOrNull(parts, 1);
                if (yText == null) {
                    return null;
                }
                Float y = StringsKt.toFloatOrNull(yText);
                if (y == null) {
                    return null;
                }
                String widthText = CollectionsKt.getOrNull(parts, 2);
                if (widthText == null) {
                    return null;
                }
                Float width = StringsKt.toFloatOrNull(widthText);
                if (width == null) {
                    return null;
                }
                String heightText = CollectionsKt.getOrNull(parts, 3);
                if (heightText == null) {
                    return null;
                }
                Float height = StringsKt.toFloatOrNull(heightText);
                if (height == null) {
                    return null;
                }
                return new Frame(x.floatValue(), y.floatValue(), width.floatValue(), height.floatValue());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * All four fields start at 0, whereas Frame(Frame) given null falls back to a 768 by 1024
     * size.
     */
    public Frame() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.width = 0.0f;
        this.height = 0.0f;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final void translate(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Uses Locale.US, since a default locale with a decimal comma would add commas that keep
     * parse from reading the text back.
     */
    public final String describe() {
        // %f rounds each value to six decimals. For example, origin 1,2 and size 3 by 4 give
        // "{{1.000000, 2.000000}, {3.000000, 4.000000}}", so any finer precision is lost on a
        // round trip through parse.
        return String.format(Locale.US, "{{%f, %f}, {%f, %f}}", Arrays.copyOf(new Object[]{Float.valueOf(this.x), Float.valueOf(this.y), Float.valueOf(this.width), Float.valueOf(this.height)}, 4));
    }

    public final RectF toRectF() {
        float left = this.x;
        float top = this.y;
        return new RectF(left, top, this.width + left, this.height + top);
    }

    public Frame(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * A null source leaves x and y at 0 with a size of 768 by 1024; otherwise all four fields are
     * copied from the source.
     */
    public Frame(Frame frame) {
        this.width = 768.0f;
        this.height = 1024.0f;
        if (frame != null) {
            this.x = frame.x;
            this.y = frame.y;
            this.width = frame.width;
            this.height = frame.height;
        }
    }

    public Frame(RectF rectF) {
        this.width = 768.0f;
        this.height = 1024.0f;
        this.x = rectF.left;
        this.y = rectF.top;
        this.width = rectF.width();
        this.height = rectF.height();
    }

    /** Keeps the frame inside a unit-wide area whose height follows the given rectangle's aspect ratio. */
    public final void clampTo(RectF rectF) {
        // Only the origin moves; width and height stay as they are. The upper limits are 1 minus
        // width and the rectangle's height/width ratio minus height, and Math.max is applied last,
        // so a frame larger than the area is pinned at 0. Example: a 200 by 100 rectangle gives an
        // area 0.5 high; x 0.9 with width 0.3 becomes 0.7, and y -0.1 with height 0.2 becomes 0.
        float clampedX = Math.max(0.0f, Math.min(1.0f - this.width, this.x));
        float clampedY = Math.max(0.0f, Math.min((rectF.height() / rectF.width()) - this.height, this.y));
        this.x = clampedX;
        this.y = clampedY;
    }
}
