/*
 * Holds a span's font settings and color, with the color kept as a "#RRGGBB" string. DEFAULT is a
 * single shared instance, and since setFontSize and setColorValue change a style in place,
 * Companion.defaultTextStyle hands out a fresh copy instead. writeJson uses hyphenated keys rather
 * than the Gson field names, and copy and the copy constructor produce equal deep copies.
 */
package app.richtext;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Arrays;

public final class TextStyle {
    /**
     * All callers share this one instance, so take a copy through defaultTextStyle or the copy
     * constructor before changing anything; otherwise the change reaches every later user.
     */
    public static final TextStyle DEFAULT = new TextStyle(0.02994791604578495, "Arial, Arial", null, null, "#000000");
    @Expose
    @SerializedName("fontSize")
    private double fontSize;
    @Expose
    @SerializedName("fontFamily")
    private String fontFamily;
    @Expose
    @SerializedName("fontWeight")
    private String fontWeight;
    @Expose
    @SerializedName("fontStyle")
    private String fontStyle;
    @Expose
    @SerializedName("color")
    private String color;

    public static final class Companion {
        public static TextStyle defaultTextStyle() {
            return new TextStyle(TextStyle.DEFAULT);
        }
    }

    public TextStyle(double fontSize, String fontFamily, String fontWeight, String fontStyle, String color) {
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.color = color;
    }

    public final double getFontSize() {
        return this.fontSize;
    }

    /**
     * The float is widened to double, so 0.1f is stored as 0.10000000149011612 rather than exactly
     * 0.1.
     */
    public final void setFontSize(float size) {
        this.fontSize = size;
    }

    public final String getFontFamily() {
        return this.fontFamily;
    }

    public final String getColor() {
        return this.color;
    }

    public final void setColorValue(int i) {
        // Keeps only red, green and blue as two uppercase hex digits each and drops alpha. For
        // example, 0x80336699 becomes "#336699", so a later getColorValue returns the fully opaque
        // 0xFF336699.
        this.color = String.format("#%02X%02X%02X", Arrays.copyOf(new Object[]{Integer.valueOf(Color.red(i)), Integer.valueOf(Color.green(i)), Integer.valueOf(Color.blue(i))}, 3));
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot read; a null color falls
     * back to opaque black.
     */
    public final int getColorValue() {
        String str = this.color;
        if (str != null) {
            return Color.parseColor(str);
        }
        return Color.BLACK;
    }

    /**
     * font-size and font-family are always written, while font-weight, font-style and color are
     * left out when null, so a reader should treat a missing key as null. A null writer writes
     * nothing.
     */
    public final void writeJson(JsonWriter jsonWriter) throws IOException {
        if (jsonWriter == null) {
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("font-size");
        jsonWriter.value(this.fontSize);
        jsonWriter.name("font-family");
        jsonWriter.value(this.fontFamily);
        if (this.fontWeight != null) {
            jsonWriter.name("font-weight");
            jsonWriter.value(this.fontWeight);
        }
        if (this.fontStyle != null) {
            jsonWriter.name("font-style");
            jsonWriter.value(this.fontStyle);
        }
        if (this.color != null) {
            jsonWriter.name("color");
            jsonWriter.value(this.color);
        }
        jsonWriter.endObject();
    }

    /**
     * fontFamily must be non-null; weight, style and color may each be null and stay null in the
     * copy.
     */
    public final TextStyle copy() {
        String weightCopy;
        String styleCopy;
        String colorCopy = null;
        String weight = this.fontWeight;
        if (weight == null) {
            weightCopy = null;
        } else {
            weightCopy = new String(weight.toCharArray());
        }
        String style = this.fontStyle;
        if (style == null) {
            styleCopy = null;
        } else {
            styleCopy = new String(style.toCharArray());
        }
        String colorValue = this.color;
        if (colorValue != null) {
            colorCopy = new String(colorValue.toCharArray());
        }
        double size = this.fontSize;
        String familyCopy = new String(this.fontFamily.toCharArray());
        return new TextStyle(size, familyCopy, weightCopy, styleCopy, colorCopy);
    }

    /**
     * Gives the same result as copy(), built in place; a null source or a null fontFamily throws
     * NullPointerException.
     */
    public TextStyle(TextStyle textStyle) {
        this.fontSize = textStyle.fontSize;
        this.fontFamily = new String(textStyle.fontFamily.toCharArray());
        String weight = textStyle.fontWeight;
        String weightCopy;
        if (weight == null) {
            weightCopy = null;
        } else {
            weightCopy = new String(weight.toCharArray());
        }
        this.fontWeight = weightCopy;
        String style = textStyle.fontStyle;
        String styleCopy;
        if (style == null) {
            styleCopy = null;
        } else {
            styleCopy = new String(style.toCharArray());
        }
        this.fontStyle = styleCopy;
        String colorValue = textStyle.color;
        String colorCopy = null;
        if (colorValue != null) {
            colorCopy = new String(colorValue.toCharArray());
        }
        this.color = colorCopy;
    }
}
