package com.belvirix.nativelib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the device's PDF renderer behind android.graphics.pdf.PdfRenderer (the platform's
 * PDFium service), which Robolectric does not implement (its constructor fails in
 * ParcelFileDescriptor.detachFd). Under Robolectric this shadow (named in
 * src/test/resources/robolectric.properties) hands the members the app calls
 * (AppResources.renderPdfThumbnail) to Apache PDFBox: the document is read from the descriptor,
 * pages are opened, measured in points and rendered into the Bitmap; close releases the document
 * and closes the descriptor, as the platform's renderer does.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /** The open document of each renderer, for its pages. */
    private static final Map<PdfRenderer, PDDocument> DOCUMENTS = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private PdfRenderer realRenderer;

    private ParcelFileDescriptor input;
    private PDDocument document;

    /** Reads the whole document from the descriptor; a file that is not a PDF fails with IOException. */
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        if (input == null) {
            throw new NullPointerException("input cannot be null");
        }
        this.input = input;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        try {
            document = Loader.loadPDF(bytes.toByteArray());
        } catch (IOException e) {
            input.close();
            throw e;
        }
    }

    /**
     * Unlike the platform's openPage, which throws IllegalStateException while another page of the
     * renderer is still open, this one opens a page regardless.
     */
    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        DOCUMENTS.put(realRenderer, document);
        try {
            java.lang.reflect.Constructor<PdfRenderer.Page> constructor =
                    PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
            constructor.setAccessible(true);
            return constructor.newInstance(realRenderer, index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The platform's close also throws IllegalStateException while a page is still open; this one
     * closes regardless.
     */
    @Implementation
    protected void close() throws IOException {
        throwIfClosed();
        DOCUMENTS.remove(realRenderer);
        document.close();
        document = null;
        input.close();
    }

    private void throwIfClosed() {
        if (document == null) {
            throw new IllegalStateException("Already closed");
        }
    }

    /** A page of the document: its displayed size in points (crop box, turned by the page's rotation). */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PDDocument document;
        private int index;
        private int width;
        private int height;
        private boolean closed;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = DOCUMENTS.get(renderer);
            this.index = index;
            PDPage page = document.getPage(index);
            PDRectangle crop = page.getCropBox();
            boolean sideways = ((page.getRotation() / 90) % 2 + 2) % 2 == 1;
            width = (int) (sideways ? crop.getHeight() : crop.getWidth());
            height = (int) (sideways ? crop.getWidth() : crop.getHeight());
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        /**
         * Draws the page over the bitmap's pixels inside destClip (null: the whole bitmap). With no
         * transform the page is scaled to fill the bitmap; a transform maps page points to pixels.
         * Annotations are not drawn, as the platform renders without them.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // The platform's render also rejects a bitmap that is not ARGB_8888, a clip outside
            // the bitmap, a matrix that is not affine and an unknown render mode; this one checks
            // none of these, and any mode other than print renders for viewing.
            if (closed) {
                throw new IllegalStateException("Already closed");
            }
            int w = destination.getWidth();
            int h = destination.getHeight();
            AffineTransform device;
            if (transform == null) {
                device = AffineTransform.getScaleInstance((double) w / width, (double) h / height);
            } else {
                float[] v = new float[9];
                transform.getValues(v);
                device = new AffineTransform(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X],
                        v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
            }
            int[] pixels = new int[w * h];
            destination.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            Graphics2D g = image.createGraphics();
            try {
                g.setComposite(AlphaComposite.SrcOver);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.clip(destClip == null ? new java.awt.Rectangle(0, 0, w, h)
                        : new java.awt.Rectangle(destClip.left, destClip.top, destClip.width(), destClip.height()));
                g.transform(device);
                PDFRenderer renderer = new PDFRenderer(document);
                renderer.setAnnotationsFilter(annotation -> false);
                renderer.renderPageToGraphics(index, g, 1f, 1f,
                        renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT ? RenderDestination.PRINT : RenderDestination.VIEW);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot render page " + index, e);
            } finally {
                g.dispose();
            }
            image.getRGB(0, 0, w, h, pixels, 0, w);
            destination.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        /**
         * The platform's Page.close throws IllegalStateException on a page that is already closed;
         * this one may be called again without error.
         */
        @Implementation
        protected void close() {
            closed = true;
        }
    }
}
