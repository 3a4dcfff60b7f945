/*
 * Models a text annotation as a set of polylines built from text-line rectangles, plus the matched
 * text, a stroke colour, a mode and a marker rectangle, all serialised with Gson. frame always
 * holds the union of the line rectangles, or an empty Frame when there are none. The SizeF
 * constructor scales a figure's paths and marker by the page width. copy rebuilds a figure by
 * feeding the path bounds back through the main constructor.
 */
package app.pagemodel;

import android.graphics.RectF;
import android.util.SizeF;

import app.copyright.ItemKind;

import app.annotation.AnnotationRecord;

import app.richtext.Coordinate;
import app.richtext.Frame;
import app.richtext.Polyline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.files2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TextFigure extends PageObject {
    @Expose
    @SerializedName("dashtype")
    private int dashType;
    @Expose
    @SerializedName("frame")
    private Frame frame;
    @Expose
    @SerializedName("mode")
    private int mode;
    @Expose
    @SerializedName("strokeColor")
    private int strokeColor;
    @Expose
    @SerializedName("paths")
    private List<Polyline> paths;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("markerFrame")
    private Frame markerFrame;

    /**
     * rects are the per-line rectangles. AppUtils.buildLines turns them into the polylines, with
     * markerWidth as the line width and a flag that is true for type 10. Mode starts at 1 for type
     * 10 and 2 otherwise.
     */
    public TextFigure(ItemKind itemKind, int strokeColor, float markerWidth, String text, ArrayList rects, RectF markerRect) {
        super(itemKind);
        this.mode = 1;
        this.dashType = 0;
        this.markerFrame = new Frame();
        this.frame = new Frame();
        this.paths = new ArrayList<>();
        this.text = "";
        int type = getType();
        this.mode = type == 10 ? 1 : 2;
        this.dashType = 0;
        this.strokeColor = strokeColor;
        this.text = text;
        this.paths = AppUtils.buildLines(markerWidth, rects, getType() == 10);
        Iterator iterator = rects.iterator();
        RectF union = null;
        while (iterator.hasNext()) {
            RectF rect = (RectF) iterator.next();
            // Grows one rect to cover every line. For example, (0,0,10,5) and (5,4,20,12) give
            // (0,0,20,12). A list with no rects leaves union null.
            if (union == null) {
                union = new RectF(rect);
            } else {
                union.union(rect);
            }
        }
        if (union != null) {
            this.frame = new Frame(union);
        } else {
            this.frame = new Frame();
        }
        this.markerFrame = new Frame(markerRect);
    }

    /**
     * Multiplies every polyline point, every line width and the marker rect by the page width
     * only, including y values and heights. The frame is then recomputed from the scaled paths'
     * bounds, and dashType is set to 0 rather than copied.
     */
    public TextFigure(TextFigure scale, SizeF scalePoint) {
        super(ItemKind.Companion.fromValue(scale.getType()));
        this.mode = 1;
        this.dashType = 0;
        this.markerFrame = new Frame();
        this.frame = new Frame();
        this.paths = new ArrayList<>();
        this.text = "";

        this.mode = scale.mode;
        this.dashType = 0;
        this.strokeColor = scale.strokeColor;
        // The text is rebuilt from its characters into a new String instance.
        char[] charArray = scale.text.toCharArray();
        this.text = new String(charArray);
        for (Polyline polyline : scale.paths) {
            double width = polyline.getWidth() * scalePoint.getWidth();
            List<Coordinate> points = polyline.getPoints();
            ArrayList scaledPoints = new ArrayList<>();
            for (Coordinate coordinate : points) {
                float x = coordinate.getX() * scalePoint.getWidth();
                float y = coordinate.getY() * scalePoint.getWidth();
                scaledPoints.add(new Coordinate(x, y));
            }
            this.paths.add(new Polyline(scaledPoints, width));
        }
        Frame rc = scale.markerFrame;
        float pageWidth = scalePoint.getWidth();
        float markerX = rc.getX() * pageWidth;
        float markerY = rc.getY() * pageWidth;
        float w = rc.getWidth() * pageWidth;
        float h = rc.getHeight() * pageWidth;
        this.markerFrame = new Frame(markerX, markerY, w, h);
        Iterator iterator = getPathBounds().iterator();
        RectF union = null;
        while (iterator.hasNext()) {
            RectF rect = (RectF) iterator.next();
            if (union == null) {
                union = new RectF(rect);
            } else {
                union.union(rect);
            }
        }
        if (union != null) {
            this.frame = new Frame(union);
        } else {
            this.frame = new Frame();
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final AnnotationRecord copy() {
        ArrayList rects = new ArrayList();
        for (RectF rect : (ArrayList<RectF>) getPathBounds()) {
            rects.add(new RectF(rect));
        }
        int type = getType();
        ItemKind fromType = ItemKind.Companion.fromValue(type);
        int color = this.strokeColor;
        float firstPathScale = getFirstPathScale();
        char[] charArray = this.text.toCharArray();
        String str = new String(charArray);
        // Goes through the main constructor, so the copy's paths are rebuilt from the path bounds,
        // and the first path's width is used as the marker width for every line.
        TextFigure figure = new TextFigure(fromType, color, firstPathScale, str, rects, this.markerFrame.toRectF());
        // The constructor sets mode from the type, so the original mode is put back here.
        figure.setMode(this.mode);
        return figure;
    }

    /**
     * Scales the frame from the origin, position and size alike. For example, left 10, top 20,
     * 30×40 at factor 2 gives (20, 40, 80, 120).
     */
    @Override
    public final RectF getBounds(float scalePointdouble) {
        RectF rectF = this.frame.toRectF();
        float left = rectF.left * scalePointdouble;
        float top = rectF.top * scalePointdouble;
        float right = (rectF.width() * scalePointdouble) + left;
        return new RectF(left, top, right, (rectF.height() * scalePointdouble) + top);
    }

    public final int getDashType() {
        return this.dashType;
    }

    public final Frame getFrame() {
        return this.frame;
    }

    public final ArrayList getPathBounds() {
        ArrayList bounds = new ArrayList();
        for (Polyline polyline : this.paths) {
            bounds.add(polyline.getBounds());
        }
        return bounds;
    }

    public final RectF getMarkerRect() {
        return this.markerFrame.toRectF();
    }

    public final Frame getMarkerFrame() {
        return this.markerFrame;
    }

    public final int getMode() {
        return this.mode;
    }

    public final List<Polyline> getPaths() {
        return this.paths;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isVertical() {
        int type = getType();
        return type == 11;
    }

    public final float getFirstPathScale() {
        // Returns 0 when there are no paths, otherwise the first polyline's width narrowed to
        // float.
        if (this.paths.isEmpty()) {
            return 0.0f;
        }
        return (float) this.paths.get(0).getWidth();
    }
}
