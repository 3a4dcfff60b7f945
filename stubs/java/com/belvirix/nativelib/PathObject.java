package com.belvirix.nativelib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.util.Matrix;

/**
 * Stands in for native-lib's path page objects (PDFium FPDF_PAGEOBJECT of type path): the
 * segments, colours, width, draw mode and transform the natives set, written out as PDF path
 * operators when the object is inserted into a page (nativeGenerateContent) or appended to an
 * annotation's appearance.
 */
final class PathObject {
    static final int LINETO = 0;
    static final int BEZIERTO = 1;
    static final int MOVETO = 2;

    /** Each entry: segment type, x, y; closes marks the segments that close their subpath. */
    final List<float[]> segments = new ArrayList<>();
    final List<Boolean> closes = new ArrayList<>();
    int[] fill;
    int[] stroke;
    float strokeWidth = 1f;
    /** 0 none, 1 alternate (even-odd), 2 winding. */
    int fillMode;
    boolean strokeOn;
    int lineCap = -1;
    int lineJoin = -1;
    int blendMode;
    double[] matrix = {1, 0, 0, 1, 0, 0};

    void add(int type, float x, float y) {
        segments.add(new float[] {type, x, y});
        closes.add(false);
    }

    void close() {
        if (!closes.isEmpty()) {
            closes.set(closes.size() - 1, true);
        }
    }

    void transform(double a, double b, double c, double d, double e, double f) {
        double[] m = matrix;
        // The new transform applies after the current one.
        matrix = new double[] {
            m[0] * a + m[1] * c, m[0] * b + m[1] * d,
            m[2] * a + m[3] * c, m[2] * b + m[3] * d,
            m[4] * a + m[5] * c + e, m[4] * b + m[5] * d + f};
    }

    /** Bounds in page space: left, bottom, right, top; null for an empty path. */
    float[] bounds() {
        if (segments.isEmpty()) {
            return null;
        }
        float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
        for (float[] s : segments) {
            float x = (float) (matrix[0] * s[1] + matrix[2] * s[2] + matrix[4]);
            float y = (float) (matrix[1] * s[1] + matrix[3] * s[2] + matrix[5]);
            l = Math.min(l, x);
            r = Math.max(r, x);
            b = Math.min(b, y);
            t = Math.max(t, y);
        }
        float half = strokeOn ? strokeWidth / 2 : 0;
        return new float[] {l - half, b - half, r + half, t + half};
    }

    void write(PDPageContentStream cs) throws IOException {
        cs.saveGraphicsState();
        if (blendMode != 0 || (fill != null && fill[3] < 255) || (stroke != null && stroke[3] < 255)) {
            PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
            if (fill != null) {
                gs.setNonStrokingAlphaConstant(fill[3] / 255f);
            }
            if (stroke != null) {
                gs.setStrokingAlphaConstant(stroke[3] / 255f);
            }
            if (blendMode != 0) {
                gs.getCOSObject().setItem(COSName.BM, COSName.getPDFName(BLEND_NAMES[blendMode]));
            }
            cs.setGraphicsStateParameters(gs);
        }
        cs.transform(new Matrix((float) matrix[0], (float) matrix[1], (float) matrix[2], (float) matrix[3],
                (float) matrix[4], (float) matrix[5]));
        if (fill != null) {
            cs.setNonStrokingColor(fill[0] / 255f, fill[1] / 255f, fill[2] / 255f);
        }
        if (stroke != null) {
            cs.setStrokingColor(stroke[0] / 255f, stroke[1] / 255f, stroke[2] / 255f);
        }
        cs.setLineWidth(strokeWidth);
        if (lineCap >= 0) {
            cs.setLineCapStyle(lineCap);
        }
        if (lineJoin >= 0) {
            cs.setLineJoinStyle(lineJoin);
        }
        for (int i = 0; i < segments.size(); i++) {
            float[] s = segments.get(i);
            if (s[0] == MOVETO) {
                cs.moveTo(s[1], s[2]);
            } else if (s[0] == LINETO) {
                cs.lineTo(s[1], s[2]);
            } else if (s[0] == BEZIERTO && i + 2 < segments.size()) {
                // A cubic curve is three BEZIERTO segments: two control points and the end point.
                float[] s2 = segments.get(i + 1);
                float[] s3 = segments.get(i + 2);
                cs.curveTo(s[1], s[2], s2[1], s2[2], s3[1], s3[2]);
                i += 2;
            }
            if (closes.get(i)) {
                cs.closePath();
            }
        }
        boolean doFill = fillMode != 0 && fill != null;
        if (doFill && strokeOn) {
            if (fillMode == 1) {
                cs.fillAndStrokeEvenOdd();
            } else {
                cs.fillAndStroke();
            }
        } else if (doFill) {
            if (fillMode == 1) {
                cs.fillEvenOdd();
            } else {
                cs.fill();
            }
        } else if (strokeOn) {
            cs.stroke();
        } else {
            // Neither fill nor stroke: the path paints nothing.
            cs.appendRawCommands("n\n");
        }
        cs.restoreGraphicsState();
    }

    /** PDF blend mode names in the order of com.belvirix.androidpdfium.PdfBlendMode. */
    static final String[] BLEND_NAMES = {"Normal", "Multiply", "Screen", "Overlay", "Darken", "Lighten",
        "ColorDodge", "ColorBurn", "HardLight", "SoftLight", "Difference", "Exclusion", "Hue", "Saturation",
        "Color", "Luminosity"};

    static int blendIndex(String name) {
        for (int i = 0; i < BLEND_NAMES.length; i++) {
            if (BLEND_NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
