/*
 * Writes a free-text annotation onto a PDF page from a TextStyle, a frame in view coordinates and
 * the text. draw multiplies the style's font size by the page width and sets the color and a font,
 * which is loaded once per path into AnnotationFlattener.fontCache. It stores the frame divided by
 * that width as the BelvirixFrame string. It then converts a text rectangle, widened and shifted
 * by the font descent, into PDF space before closing the annotation.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.constants.FontConfigurer;
import app.constants.LayoutMetrics;
import app.richtext.Frame;
import app.richtext.TextStyle;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationSubTypes;
import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfFont;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfTextAlign;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;

public final class FreeTextAnnotationDrawer extends AnnotationDrawer {

    public TextStyle style;
    public Frame bounds;
    public String contents;

    @Override
    public final void draw(PdfPageInfo info, Rect rect) {
        Reference documentRef = this.documentRef;
        if (documentRef == null) {
            return;
        }
        Reference pageRef = this.pageRef;
        if (pageRef == null) {
            return;
        }
        // The page width from info serves as the scale for both font size and frame normalisation;
        // for example, width 600 and style size 0.02 give font size 12.
        float scale = info.getWidth();
        PdfPage page = (PdfPage) pageRef.get();
        if (page == null) {
            return;
        }
        // A missing reference, a collected page or a failed createAnnot leaves the page without an
        // annotation.
        PdfAnnotation annotation = page.createAnnot(PdfAnnotationSubTypes.FREETEXT);
        if (annotation == null) {
            return;
        }
        else {
            TextStyle currentStyle = this.style;
            if (currentStyle != null) {
                float fontSize = (float) (currentStyle.getFontSize() * scale);
                annotation.setTextAlignment(PdfTextAlign.LEFT);
                int _color = currentStyle.getColorValue();
                int r = Color.red(_color);
                int g = Color.green(_color);
                int b = Color.blue(_color);
                int a = Color.alpha(_color);
                annotation.setTextColor(new com.belvirix.androidpdfium.util.Color(r, g, b, a));
                String fontPath = FontConfigurer.fontPath;
                if (fontPath != null) {
                    // fontCache is shared static state keyed by font path, so a font is loaded
                    // from file once and reused by later draws with the same path. If the document
                    // has been collected, no font is set.
                    PdfFont pdffont = AnnotationFlattener.fontCache.containsKey(fontPath) ? (PdfFont) AnnotationFlattener.fontCache.get(fontPath) : null;
                    if (pdffont == null) {
                        PdfDocument doc = (PdfDocument) documentRef.get();
                        pdffont = doc != null ? doc.loadFontFromFile(fontPath) : null;
                        if (pdffont != null && !AnnotationFlattener.fontCache.containsKey(fontPath)) {
                            AnnotationFlattener.fontCache.put(fontPath, pdffont);
                        }
                    }

                    if (pdffont != null) {
                        annotation.setFont(pdffont);
                    }
                }
                annotation.setTextFontSize(fontSize);
            }

            // descent stays 0 without a style, so the text frame then differs from the bounds only
            // by the inset and the width factor.
            float descent = 0.0F;
            if (currentStyle != null) {
                float fontSize = (float) (currentStyle.getFontSize() * scale);
                Paint font = FontConfigurer.fontPaint;
                // FontConfigurer.fontPaint is shared, and its text size is overwritten here to
                // measure the descent at the scaled size.
                font.setTextSize(fontSize);
                Paint.FontMetrics fm = font.getFontMetrics();
                descent = fm.descent;
            }

            // The inset is truncated to whole units; for example, a smoothing factor of 0.01 at
            // width 600 gives 6.
            int insetX = (int) (LayoutMetrics.mSmoothingFactor * scale);
            // x moves right by the inset, y moves by the descent, the height grows by the same
            // descent, and the width grows by 15%. For example, bounds (100, 50, 200, 40) with
            // descent 3 and inset 6 give (106, 47, 230, 43).
            Frame textframe = new Frame(insetX + this.bounds.getX(), this.bounds.getY() - descent, this.bounds.getWidth() * 1.15f, this.bounds.getHeight() + descent);
            RectF frame = this.bounds.toRectF();
            // A zero width falls back to 1 so the division cannot be by zero; with width 600, a
            // bounds left of 100 becomes about 0.1667.
            float pdfScale = scale != 0.0F ? scale : 1.0F;
            frame = new RectF(frame.left / pdfScale, frame.top / pdfScale, frame.right / pdfScale, frame.bottom / pdfScale);
            Frame frameMetadata = new Frame(frame);
            String contentFrame = frameMetadata.describe();
            if (contentFrame.length() > 0) {
                annotation.setStringValue("BelvirixFrame", contentFrame);
            }

            float left = textframe.getX();
            float top = textframe.getY();
            float right = textframe.getX() + textframe.getWidth();
            float bottom = textframe.getHeight() + textframe.getY();
            Rect pdfRect = new Rect(left, top, right, bottom);
            // convertViewRectToPDFRect may return null, in which case setRect is skipped.
            pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(pdfRect, info, rect);
            if (pdfRect != null) {
                annotation.setRect(pdfRect);
            }

            annotation.setLineWidth(0.0F);
            annotation.setContents(this.contents);
            // Each draw call creates its own annotation with createAnnot, so calling draw twice
            // adds two annotations.
            annotation.close();
        }
    }
}
