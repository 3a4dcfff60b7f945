/*
 * Places a pasted text box on a PDF page. It measures the text against the page's screen rect and
 * zoom, and sizes the box in page units with the height capped at 60% of the original page height.
 * It then centers the box on the paste point, clamps it and adds it to the page. When addToHistory
 * is true the box is added with a false final argument and then selected; otherwise it is added
 * with true and not selected.
 */
package app.pdfview.tasks;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SizeF;

import app.annotation.AnnotationEvent;
import app.constants.LayoutMetrics;
import app.pagemodel.TextBox;
import app.render.TextRenderer;

import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import kotlin.Pair;

public final class PdfPasteTextRunnable implements Runnable {
    /**
     * Its width is the unit that converts screen coordinates into page-relative ones.
     */
    public final RectF pageScreenRect;
    public final AnnotationPDFView pdfView;
    /**
     * Measured pixel sizes are divided by this to get box sizes.
     */
    public final float scale;
    public final SizeF pageOrgSize;
    public final PointF pastePoint;
    public final boolean addToHistory;
    public final int pageIndex;

    public PdfPasteTextRunnable(RectF pageScreenRect, AnnotationPDFView pdfView, float scale, SizeF pageOrgSize, PointF pastePoint, boolean addToHistory, int pageIndex) {
        this.pageScreenRect = pageScreenRect;
        this.pdfView = pdfView;
        this.scale = scale;
        this.pageOrgSize = pageOrgSize;
        this.pastePoint = pastePoint;
        this.addToHistory = addToHistory;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
        RectF screenRect = this.pageScreenRect;
        float width = screenRect.width();
        SizeF screenSize = new SizeF(this.pageScreenRect.width(), this.pageScreenRect.height());
        float zoom = this.pdfView.getZoom();
        Pair result = this.pdfView.measureTextView.measureTextInfo(screenSize, width, zoom);
        // A null result or a null text box means nothing is pasted.
        if(result != null) {
            TextBox textBox = (TextBox)result.getFirst();
            if(textBox != null) {
                // The inset is the factor times the page's screen width, truncated to an int, and
                // applies to the left and right only.
                int inset = (int)(LayoutMetrics.mSmoothingFactor * width);
                Rect rect = new Rect(inset, 0, inset, 0);
                Paint paint = TextRenderer.textPaint;
                float textScale = this.scale;
                SizeF measuredSize = TextRenderer.measureTextBox(textBox, textScale, rect);
                // The height cap uses the original page height, e.g. a measured 900 on a page 1000
                // high becomes 600.
                float height = Math.min(measuredSize.getHeight(), this.pageOrgSize.getHeight() * 0.6f);
                // Dividing by scale turns measured pixels into box units, e.g. with scale 2 a
                // 400×600 measurement gives 200×300.
                SizeF boxSize = new SizeF(measuredSize.getWidth() / textScale, height / textScale);
                textBox.getFrame().setSize(boxSize.getWidth(), boxSize.getHeight());
                float halfWidth = boxSize.getWidth() / 2.0f;
                float halfHeight = boxSize.getHeight() / 2.0f;
                // center the box on the paste point, in page-relative units
                float left = Math.max(0.0f, this.pastePoint.x / width - halfWidth);
                // Both coordinates are divided by width, and negative results floor at 0, so a
                // paste near the top-left corner starts at the edge.
                float top = Math.max(0.0f, this.pastePoint.y / width - halfHeight);
                textBox.getFrame().setPosition(left, top);
                // Clamping runs after the size and position are set, so it acts on the final
                // frame.
                textBox.getFrame().clampTo(this.pageScreenRect);
                boolean addToHistory = this.addToHistory;
                int index = this.pageIndex;
                if(addToHistory) {
                    this.pdfView.addTextAnnotation(index, textBox, null, false);
                    SizeF pageSize = this.pdfView.getPageSizeF(index);
                    this.pdfView.applySelection(new AnnotationEvent(this.pdfView.getCurDocumentKey(), index, pageSize.getWidth(), textBox), true, true, "pasteTextAnnotation");
                    return;
                }
                this.pdfView.addTextAnnotation(index, textBox, null, true);
            }
        }
    }
}
