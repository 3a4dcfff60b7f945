/*
 * Holds what the natives set on a path, text or image object: its colours, stroke width, blend
 * mode and a 2x3 matrix. It also writes the object as PDF content. write wraps each object in one
 * save/restore pair, sets alpha and blend mode through an extended graphics state, then sets
 * colours and width, and finally calls writeBody for the shape. ShadowPdfLibrary builds these
 * objects and calls write when a page's content is generated or an annotation's appearance is
 * rebuilt.
 */
package com.belvirix.nativelib;

import android.graphics.Bitmap;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.util.Matrix;

/**
 * Stands in for native-lib's page objects (PDFium FPDF_PAGEOBJECT): paths, text and images with
 * the colours, width, draw mode and transform the natives set. They are written out as PDF
 * content when inserted into a page (nativeGenerateContent) or appended to an annotation's
 * appearance.
 */
abstract class PageObject {
    int[] fill;
    int[] stroke;
    float strokeWidth = 1f;
    int blendMode;
    double[] matrix = {1, 0, 0, 1, 0, 0};

    /** PdfPageObjectTypes number. */
    abstract int type();

    /** Bounds in page space before the transform is applied to them: left, bottom, right, top; null when empty. */
    abstract Rectangle2D ownBounds();

    abstract void writeBody(PDPageContentStream cs, PDDocument doc) throws IOException;

    void transform(double a, double b, double c, double d, double e, double f) {
        double[] m = matrix;
        // The new transform applies after the current one.
        matrix = new double[] {
            m[0] * a + m[1] * c, m[0] * b + m[1] * d,
            m[2] * a + m[3] * c, m[2] * b + m[3] * d,
            m[4] * a + m[5] * c + e, m[4] * b + m[5] * d + f};
    }

    AffineTransform affine() {
        return new AffineTransform(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
    }

    /** Bounds in page space: left, bottom, right, top; null for an empty object. */
    float[] bounds() {
        Rectangle2D own = ownBounds();
        if (own == null) {
            return null;
        }
        Rectangle2D box = affine().createTransformedShape(own).getBounds2D();
        return new float[] {(float) box.getMinX(), (float) box.getMinY(), (float) box.getMaxX(), (float) box.getMaxY()};
    }

    Matrix pdfMatrix() {
        return new Matrix((float) matrix[0], (float) matrix[1], (float) matrix[2], (float) matrix[3],
                (float) matrix[4], (float) matrix[5]);
    }

    final void write(PDPageContentStream cs, PDDocument doc) throws IOException {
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
        if (fill != null) {
            cs.setNonStrokingColor(fill[0] / 255f, fill[1] / 255f, fill[2] / 255f);
        }
        if (stroke != null) {
            cs.setStrokingColor(stroke[0] / 255f, stroke[1] / 255f, stroke[2] / 255f);
        }
        cs.setLineWidth(strokeWidth);
        writeBody(cs, doc);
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

    /** A path: segments (PdfSegmentTypes), each possibly closing its subpath, and a draw mode. */
    static final class Path extends PageObject {
        static final int LINETO = 0;
        static final int BEZIERTO = 1;
        static final int MOVETO = 2;

        /** Each entry: segment type, x, y. */
        final List<float[]> segments = new ArrayList<>();
        final List<Boolean> closes = new ArrayList<>();
        /** 0 none, 1 alternate (even-odd), 2 winding. */
        int fillMode;
        boolean strokeOn;
        int lineCap = -1;
        int lineJoin = -1;

        @Override
        int type() {
            return 2;
        }

        void add(int type, float x, float y) {
            segments.add(new float[] {type, x, y});
            closes.add(false);
        }

        void close() {
            if (!closes.isEmpty()) {
                closes.set(closes.size() - 1, true);
            }
        }

        @Override
        Rectangle2D ownBounds() {
            if (segments.isEmpty()) {
                return null;
            }
            Rectangle2D.Float box = new Rectangle2D.Float(segments.get(0)[1], segments.get(0)[2], 0, 0);
            for (float[] s : segments) {
                box.add(s[1], s[2]);
            }
            float half = strokeOn ? strokeWidth / 2 : 0;
            box.setRect(box.getX() - half, box.getY() - half, box.getWidth() + 2 * half, box.getHeight() + 2 * half);
            return box;
        }

        @Override
        void writeBody(PDPageContentStream cs, PDDocument doc) throws IOException {
            cs.transform(pdfMatrix());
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
            // An object whose fill colour was never set paints no fill here, even with a fill mode
            // on. A PDFium path object starts with default states whose fill and stroke are black,
            // so it would be filled in black.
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
        }
    }

    /**
     * A line of text in one of the standard 14 fonts (by name, Helvetica when unknown), placed by
     * the matrix with its baseline origin at 0, 0. Characters the font cannot show are left out.
     */
    static final class Text extends PageObject {
        final PDFont font;
        final float size;
        String text = "";

        Text(String fontName, float size) {
            Standard14Fonts.FontName name = fontName == null ? null : Standard14Fonts.getMappedFontName(fontName);
            this.font = new PDType1Font(name != null ? name : Standard14Fonts.FontName.HELVETICA);
            this.size = size;
            fill = new int[] {0, 0, 0, 255};
        }

        @Override
        int type() {
            return 1;
        }

        void setText(String value) {
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                String c = value.substring(i, i + 1);
                try {
                    font.encode(c);
                    shown.append(c);
                } catch (IOException | IllegalArgumentException e) {
                    // Not in the font's encoding.
                }
            }
            text = shown.toString();
        }

        @Override
        Rectangle2D ownBounds() {
            float width;
            try {
                width = font.getStringWidth(text) / 1000f * size;
            } catch (IOException | IllegalArgumentException e) {
                width = 0;
            }
            PDFontDescriptor descriptor = font.getFontDescriptor();
            float ascent = descriptor != null && descriptor.getAscent() > 0 ? descriptor.getAscent() / 1000f : 0.8f;
            float descent = descriptor != null ? Math.min(0, descriptor.getDescent() / 1000f) : -0.2f;
            return new Rectangle2D.Float(0, descent * size, width, (ascent - descent) * size);
        }

        @Override
        void writeBody(PDPageContentStream cs, PDDocument doc) throws IOException {
            cs.beginText();
            cs.setFont(font, size);
            cs.setTextMatrix(pdfMatrix());
            cs.showText(text);
            cs.endText();
        }
    }

    /** An image drawn into the unit square, which the matrix places on the page. */
    static final class Image extends PageObject {
        BufferedImage image;

        @Override
        int type() {
            return 3;
        }

        void setBitmap(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
        }

        @Override
        Rectangle2D ownBounds() {
            return image == null ? null : new Rectangle2D.Float(0, 0, 1, 1);
        }

        @Override
        void writeBody(PDPageContentStream cs, PDDocument doc) throws IOException {
            if (image != null) {
                cs.drawImage(LosslessFactory.createFromImage(doc, image), pdfMatrix());
            }
        }
    }
}
