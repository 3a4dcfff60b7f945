/*
 * Carries line annotation data for Gson only: a pen mode, a double line width, an int stroke
 * color, and start and end kept as strings. There are no accessors, so only reflection reaches
 * these fields.
 */
package app.richtext;

import app.annotation.AnnotationRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.copyright.PenType;

public final class LineShape extends AnnotationRecord {
    @Expose
    @SerializedName("mode")
    private PenType mode;

    @Expose
    @SerializedName("lineWidth")
    private double lineWidth;

    @Expose
    @SerializedName("strokeColor")
    private int strokeColor;

    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @SerializedName("end")
    private String end;
}
