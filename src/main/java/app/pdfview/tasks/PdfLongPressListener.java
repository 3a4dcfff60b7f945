/*
 * Receives the result of a bitmap render used to add an image on a PDF view at a touch point. On
 * success it centers the bitmap on the last touch point, scales the rect to page-width units,
 * clamps it to the page, saves it to the pending page and selects it. A null bitmap resets the
 * selection instead. The start of a render resets the selection when a LongPressEvent is selected.
 */
package app.pdfview.tasks;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import app.pdftext.AnnotationBase;
import app.annotation.AnnotationEvent;
import app.annotation.LongPressEvent;
import app.pdf.render.BitmapRenderCallback;

import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

public final class PdfLongPressListener implements BitmapRenderCallback {
    public final AnnotationPDFView pdfView;

    public PdfLongPressListener(AnnotationPDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public final void onBitmapRendered(Bitmap bitmap) {
        AnnotationPDFView view = this.pdfView;
        // A null bitmap leaves nothing to place, so the selection is reset and the method returns
        // early.
        if(bitmap == null) {
            view.resetSelectionState("onLongPressedPointAddImage", true);
            return;
        }
        RectF pageRect = view.getPageRect(view.pendingPageIndex);
        SizeF imageSize = view.getImageFitSize(view.pendingPageIndex, bitmap);
        float width = imageSize.getWidth();
        // Half extents center the rect on the touch point, e.g. a 200×100 fit at (300, 400) spans
        // 200..400 across and 350..450 down.
        float divisor = 2;
        float halfWidth = width / divisor;
        float halfHeight = imageSize.getHeight() / divisor;
        PointF touchPoint = view.lastTouchPoint;
        float x = touchPoint.x;
        float y = touchPoint.y;
        RectF imageRect = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        // Both axes are divided by the page width, so the aspect ratio holds, e.g. on a 1000-wide
        // page left 200 becomes 0.2 and top 350 becomes 0.35.
        float pageWidth = pageRect.width();
        // A zero-width page would divide by zero; using 1 keeps the rect in its unscaled units.
        if(pageWidth == 0.0f) {
            pageWidth = 1.0f;
        }
        // normalize the image rect to page-width units
        RectF relativeRect = new RectF(imageRect.left / pageWidth, imageRect.top / pageWidth, imageRect.right / pageWidth, imageRect.bottom / pageWidth);
        ImagePage imagePage = new ImagePage(relativeRect, null);
        imagePage.getFrame().clampTo(pageRect);
        imagePage.bitmap = bitmap;
        view.savePageInfo(view.pendingPageIndex, imagePage, null, false);
        float pageSizeWidth = view.getPageSize(view.pendingPageIndex).getWidth();
        String documentKey = view.getCurDocumentKey();
        int index = view.pendingPageIndex;
        view.applySelection(new AnnotationEvent(documentKey, index, pageSizeWidth, imagePage), true, true, "onLongPressedPointAddImage");
    }

    @Override
    public final void onRenderStarted() {
        AnnotationPDFView view = this.pdfView;
        AnnotationBase selectedItem = view.selectedItem;
        // Only a LongPressEvent selection is reset when a render starts; other selections stay.
        if((selectedItem instanceof LongPressEvent ? ((LongPressEvent)selectedItem) : null) != null) {
            view.resetSelectionState("onLongPressedPointAddImage", true);
        }
    }
}
