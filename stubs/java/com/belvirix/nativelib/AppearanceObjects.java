/*
 * Collects path segments from the appearance stream into current as the PDFBox engine reports each
 * operator. A stroke or fill turns a non-empty path into an object carrying the graphics state's
 * colours, line width, cap and join; endPath and empty paths are dropped. Even-odd fill becomes
 * mode 1 and nonzero fill mode 2, the values of PDFium's alternate and winding fill modes.
 */
package com.belvirix.nativelib;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.graphics.state.PDGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;

/**
 * Stands in for native-lib's reading of an annotation's appearance into page objects (PDFium
 * FPDFAnnot_GetObjectCount/GetObject): the path objects drawn by the normal appearance stream, in
 * page space, with their colours, width and draw mode.
 */
final class AppearanceObjects extends PDFGraphicsStreamEngine {
    private final List<PageObject> objects = new ArrayList<>();
    private PageObject.Path current = new PageObject.Path();
    private Point2D last = new Point2D.Float();

    private AppearanceObjects(PDPage page) {
        super(page);
    }

    static List<PageObject> read(PDPage page, PDAppearanceStream appearance) {
        AppearanceObjects reader = new AppearanceObjects(page);
        if (appearance != null) {
            try {
                reader.processChildStream(appearance, page);
            } catch (IOException | RuntimeException e) {
                // Whatever was read before the failure is kept.
            }
        }
        return reader.objects;
    }

    private static int[] rgba(PDColor colour, double alpha) {
        int rgb;
        try {
            rgb = colour == null ? 0 : colour.toRGB();
        } catch (IOException | RuntimeException e) {
            rgb = 0;
        }
        return new int[] {(rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, (int) Math.round(alpha * 255)};
    }

    private void finish(boolean fill, boolean stroke, int windingRule) {
        if (!current.segments.isEmpty()) {
            PDGraphicsState state = getGraphicsState();
            current.strokeOn = stroke;
            current.fillMode = fill ? (windingRule == 0 ? 1 : 2) : 0;
            current.stroke = rgba(state.getStrokingColor(), state.getAlphaConstant());
            current.fill = rgba(state.getNonStrokingColor(), state.getNonStrokeAlphaConstant());
            current.strokeWidth = state.getLineWidth();
            current.lineCap = state.getLineCap();
            current.lineJoin = state.getLineJoin();
            objects.add(current);
        }
        current = new PageObject.Path();
    }

    @Override
    public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
        current.add(PageObject.Path.MOVETO, (float) p0.getX(), (float) p0.getY());
        current.add(PageObject.Path.LINETO, (float) p1.getX(), (float) p1.getY());
        current.add(PageObject.Path.LINETO, (float) p2.getX(), (float) p2.getY());
        current.add(PageObject.Path.LINETO, (float) p3.getX(), (float) p3.getY());
        current.close();
        last = p0;
    }

    @Override
    public void drawImage(PDImage pdImage) {
        // Images are not read back.
    }

    @Override
    public void clip(int windingRule) {
        // The clip path is not an object.
    }

    @Override
    public void moveTo(float x, float y) {
        current.add(PageObject.Path.MOVETO, x, y);
        last = new Point2D.Float(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        current.add(PageObject.Path.LINETO, x, y);
        last = new Point2D.Float(x, y);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        current.add(PageObject.Path.BEZIERTO, x1, y1);
        current.add(PageObject.Path.BEZIERTO, x2, y2);
        current.add(PageObject.Path.BEZIERTO, x3, y3);
        last = new Point2D.Float(x3, y3);
    }

    @Override
    public Point2D getCurrentPoint() {
        return last;
    }

    @Override
    public void closePath() {
        current.close();
    }

    @Override
    public void endPath() {
        current = new PageObject.Path();
    }

    @Override
    public void strokePath() {
        finish(false, true, 1);
    }

    @Override
    public void fillPath(int windingRule) {
        finish(true, false, windingRule);
    }

    @Override
    public void fillAndStrokePath(int windingRule) {
        finish(true, true, windingRule);
    }

    @Override
    public void shadingFill(COSName shadingName) {
        // Shadings are not read back.
    }
}
