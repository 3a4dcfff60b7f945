package com.belvirix.flexcilnote.miveVia.writingContent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import app.annotation.AnnotatedObjectGroup;
import app.annotation.AnnotationEvent;
import app.annotation.LongPressEvent;
import app.annotation.MultipleObjectSelectionInfo;

import collections.CollectionUtils;

import com.belvirix.flexcilnote.miveVia.ScaleLockLayout;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import app.constants.AppResources;
import app.constants.LayoutMetrics;

import app.copyright.CopyrightRegistry;
import app.copyright.PageFlags;

import app.drawing.PointPath;

import app.editor.text.AnnotationTextBox;
import app.editor.text.AnnotationViewListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import layout.PdfLayoutInfo;

import app.cache.page.PageRenderer;

import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;

import app.pagetree.ImageNode;
import app.pagetree.TextPosition;

import app.pdf.PdfDocumentModel;

import app.pdftext.AnnotationBase;
import app.pdftext.PdfImageElement;
import app.pdftext.PdfTextGroup;
import app.pdftext.PdfTextObject2;

import pdfview.PdfView;

import app.drawing2.PenCallback;

import records.AnnotationRecord;

import app.settings.AppSettings;

import app.analytics.CacheUtils;

import thumbnail.ThumbnailUpdater;

import tuples.Pair;

public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {

    public AnnotationBase selectedItem;
    public PointPath annotationHelper;
    public boolean audioSyncVisible;
    public final AnnotationTextBox measureTextView;
    public final AnnotationTextBox annotationEditorView;
    public ScaleLockLayout scaleLockLayout;
    public final ArrayList<ThumbnailUpdater> thumbnailUpdaterList;

    public final boolean isPdfViewListenerEnabled() {
        PdfView.PdfViewListener pdfViewListener = getPdfViewListener();
        return pdfViewListener != null && pdfViewListener.isEnabled();
    }

    public final RectF getAnnotationEditorRect() {
        float fX = this.annotationEditorView.getX();
        float fY = this.annotationEditorView.getY();
        return new RectF(fX, fY, this.annotationEditorView.getWidth() + fX, this.annotationEditorView.getHeight() + fY);
    }

    public final Bitmap getCaptureBitmap() {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view yields null
        // instead of a bitmap.
        if (getWidth() != 0 && getHeight() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // Renders the whole view, annotations included, at view size in ARGB_8888 (4 bytes per
            // pixel).
            draw(new Canvas(bitmap));
            return bitmap;
        }
        return null;
    }

    public final PageFlags getCopyrightContentPolicy() {
        DocumentModel document;
        PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
        if (pdfDocumentItem == null || (document = pdfDocumentItem.document) == null) {
            document = null;
        }
        ArrayList arrayList = new ArrayList<>();
        if (document != null) {
            arrayList.add(new Pair(Integer.valueOf(document.getType()), document.getCopyright()));
        }
        return CopyrightRegistry.mergeSettings(CollectionUtils.unmodifiableList(arrayList));
    }

    public Rect getEditContainerGlobalVisibleRect() {
        Rect rectInContentLayout = LayoutMetrics.getRectInContentLayout(this);
        int pageIndex = this.annotationEditorView.getPageIndex();
        // A negative page index means the editor is on no page, so the whole view rect in
        // content-layout space is returned.
        if (pageIndex < 0) {
            return rectInContentLayout;
        }
        RectF rectF = getPageRect(this.annotationEditorView.getPageIndex());
        rectF.offset(rectInContentLayout.left, rectInContentLayout.top);
        // Coordinates are truncated toward zero, so fractional edges can shrink the rect by under
        // a pixel.
        return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }

    @Override
    public float getHorzEndBoundingSize() {
        // The vertical-scroll case and documents of up to two pages get only the fixed bound
        // width.
        if (getLayoutOptions().isHorizontalScroll()) {
            float width = AppResources.addNewPageBoundSize.getWidth();
            if (getPageCounts() > 2) {
                float firstPageWidth = getScaledPageWidth(0, getZoom());
                // Free width beside the page at the current zoom, floored at 0 when the page is
                // wider than the view.
                float firstGap = Math.max(0.0f, getWidth() - firstPageWidth);
                PdfLayoutInfo pdfLayoutInfo = getPdfLayoutInfo();
                Integer lastPageIndex;
                if (pdfLayoutInfo != null) {
                    lastPageIndex = pdfLayoutInfo.getLastPageIndex();
                } else {
                    lastPageIndex = null;
                }
                float lastGap;
                if (lastPageIndex != null) {
                    float lastPageWidth = getScaledPageWidth(lastPageIndex, getZoom());
                    lastGap = Math.max(0.0f, getWidth() - lastPageWidth);
                } else {
                    // With no layout info the last page is assumed to leave the same gap as the
                    // first.
                    lastGap = firstGap;
                }
                // Half of the mean free space beside the first and the last page
                width += (firstGap + lastGap) / 2.0f / 2.0f;
            }
            return width;
        }
        return AppResources.addNewPageBoundSize.getWidth();
    }

    public final String getImageInSelection() {
        AnnotationEvent annotationEvent = this.selectedItem instanceof AnnotationEvent ? (AnnotationEvent) this.selectedItem : null;
        if (annotationEvent == null) {
            return null;
        }
        PageObject pageObject = annotationEvent.pageObject;
        // Only image pages carry an image key; any other page object gives null.
        AnnotationRecord annotationRecord = pageObject instanceof ImagePage ? (ImagePage) pageObject : null;
        if (annotationRecord == null) {
            return null;
        }
        return annotationRecord.getImageKey();
    }

    public final boolean getLongPressTextSelection() {
        // True exactly while a long-press text helper path is held.
        return this.annotationHelper != null;
    }

    public final Integer getLongPressedSelectionPageIndex() {
        LongPressEvent longPressEvent = this.selectedItem instanceof LongPressEvent ? (LongPressEvent) this.selectedItem : null;
        if (longPressEvent == null) {
            return null;
        }
        return Integer.valueOf(longPressEvent.pageIndex);
    }

    /**
     * Clamps to the valid page range; with zero pages min gives -1 and max lifts it to 0, so the
     * result is never negative. Horizontal scroll takes the page under the scroll offset instead
     * of the current page.
     */
    public final int getMoveNextPageIndex() {
        return Math.max(0, Math.min(getPageCounts() - 1, (getLayoutOptions().isHorizontalScroll() ? findPageIndexAt(scrollOffsetX, scrollOffsetY) : getCurrentPage()) + getPageMoveUnit()));
    }

    /**
     * Same clamping as the next-page index, stepping back by the move unit.
     */
    public final int getMovePrevPageIndex() {
        return Math.max(0, Math.min(getPageCounts() - 1, (getLayoutOptions().isHorizontalScroll() ? findPageIndexAt(scrollOffsetX, scrollOffsetY) : getCurrentPage()) - getPageMoveUnit()));
    }

    public final MultipleObjectSelectionInfo getMultiSelectionObjectTypeInfo() {
        AnnotatedObjectGroup annotatedObjectGroup = this.selectedItem instanceof AnnotatedObjectGroup ? (AnnotatedObjectGroup) this.selectedItem : null;
        if (annotatedObjectGroup == null) {
            return null;
        }
        // The size counts every filtered annotation, but the colour comes only from the first one,
        // and only if it is a shape.
        int size = annotatedObjectGroup.getFilteredAnnotations().size();
        Object first = CollectionUtils.getFirst(annotatedObjectGroup.getFilteredAnnotations());
        ShapeFigure shapeFigure = first instanceof ShapeFigure ? (ShapeFigure) first : null;
        return new MultipleObjectSelectionInfo(annotatedObjectGroup.hasChanges, annotatedObjectGroup.objectTypes, annotatedObjectGroup.allowedTypes, size, shapeFigure != null ? Integer.valueOf(shapeFigure.getStrokeColor()) : null);
    }

    @Override
    public int getPDFColorFilterMode() {
        return AppSettings.viewSettings.getPdfColorFilterMode();
    }

    public final ScaleLockLayout getScaleLockLayout() {
        return this.scaleLockLayout;
    }

    public final Float getSelectedPenStrokeWidth() {
        AnnotatedObjectGroup annotatedObjectGroup = this.selectedItem instanceof AnnotatedObjectGroup ? (AnnotatedObjectGroup) this.selectedItem : null;
        if (annotatedObjectGroup == null) {
            return null;
        }
        int count = 0;
        float totalWidth = 0.0f;
        // Averages over the first shapes of the selection only
        for (PageObject pageObject : (ArrayList<PageObject>) annotatedObjectGroup.getFilteredAnnotations()) {
            ShapeFigure shapeFigure = pageObject instanceof ShapeFigure ? (ShapeFigure) pageObject : null;
            if (shapeFigure == null) {
                continue;
            }
            count++;
            totalWidth += shapeFigure.getStrokeWidth();
            // The check runs after adding, so up to 21 shapes are summed.
            if (count > 20) {
                break;
            }
        }
        // Example: two shapes of width 2 and density 2 give 4 * 768 / 2 / 2 = 768.
        return totalWidth * 768.0f / LayoutMetrics.density / count;
    }

    public final Bitmap getSelectionDragImage() {
        AnnotationBase annotationBase = this.selectedItem;
        Bitmap curImage = null;
        if (annotationBase == null) {
            return null;
        }
        PdfTextObject2 pdfTextObject2 = annotationBase instanceof PdfTextObject2 ? (PdfTextObject2) annotationBase : null;
        AnnotationTextBox annotationTextBox = this.measureTextView;
        if (pdfTextObject2 != null) {
            // The prepared text image from the measure view wins when it has a non-zero size;
            // otherwise a plain-text image is drawn here.
            Bitmap bitmapRenderTextImage = annotationTextBox.renderTextImage();
            if (bitmapRenderTextImage != null && bitmapRenderTextImage.getWidth() > 0 && bitmapRenderTextImage.getHeight() > 0) {
                return bitmapRenderTextImage;
            }
            Log.w("warning", "DragImage prepare not complete, do use temp image");
            // Fallback: draw the selected lines as plain text
            com.belvirix.androidpdfium.util.Size sizeX = getScaledPageSize(pdfTextObject2.pageIndex);
            int width = (int) (sizeX.getWidth() * LayoutMetrics.smoothingFactor);
            float pageWidth = sizeX.getWidth();
            // The text size is taken from the thumbnail max width, and the horizontal padding on
            // each side is the smoothed page width.
            float textSize = CacheUtils.thumbMaxWidth * 1.0f;
            float f = width * 1.0f;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            int iMeasureMaxWidth = pdfTextObject2.measureMaxWidth(pageWidth);
            int iMax = 0;
            // The line height is the tallest glyph bounds over all lines. It is scaled by 1.25
            // below as line spacing.
            for (String str : (ArrayList<String>) pdfTextObject2.getLineTexts()) {
                Rect rect = new Rect();
                paint.getTextBounds(str, 0, str.length(), rect);
                iMax = Math.max(iMax, rect.height());
            }
            float f10 = iMax * 1.25f;
            float padding = 2 * f;
            int i10 = (int) (iMeasureMaxWidth + padding);
            int size = (int) (pdfTextObject2.getLineTexts().size() * f10 + padding);
            // Padding alone is non-zero whenever the page width is, so these checks mainly guard a
            // zero-size page. Oversize only logs and still allocates.
            if (i10 != 0 && size != 0) {
                if (i10 >= 5000 || size >= 5000) {
                    Log.w("textSelectionImage", "Too Big Bitmap - Check");
                }
                PointF pointF = new PointF(pdfTextObject2.textBounds.left, pdfTextObject2.textBounds.top);
                float f11 = -f;
                pointF.offset(f11, f11);
                CacheUtils range = pdfTextObject2.range;
                TextPosition fallbackState = range.getFallbackState();
                ImageNode imageNode = fallbackState != null ? fallbackState.node : null;
                TextPosition defaultState = range.getDefaultState();
                ImageNode imageNode2 = defaultState != null ? defaultState.node : null;
                // The image is built only when both range states resolve to a node; otherwise null
                // is returned.
                if (imageNode != null && imageNode2 != null) {
                    curImage = Bitmap.createBitmap(i10, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(curImage);
                    // -1 is 0xFFFFFFFF, an opaque white background.
                    canvas.drawColor(-1);
                    float fF = 0.0f;
                    for (String str2 : (ArrayList<String>) pdfTextObject2.getLineTexts()) {
                        // The baseline advances before drawing, so the first line sits one line
                        // height down, not at y = 0.
                        fF += f10;
                        canvas.drawText(str2, 0, str2.length(), f, fF, paint);
                    }
                }
            }
            return curImage;
        }
        PdfTextGroup pdfTextGroup = annotationBase instanceof PdfTextGroup ? (PdfTextGroup) annotationBase : null;
        if (pdfTextGroup != null) {
            Bitmap bitmapRenderTextImage2 = annotationTextBox.renderTextImage();
            if (bitmapRenderTextImage2 != null && bitmapRenderTextImage2.getWidth() > 0 && bitmapRenderTextImage2.getHeight() > 0) {
                return bitmapRenderTextImage2;
            }
            return null;
        }
        PdfImageElement pdfImageElement = annotationBase instanceof PdfImageElement ? (PdfImageElement) annotationBase : null;
        if (pdfImageElement != null) {
            // Bounds are in page units; multiplying by the page scale converts them to view
            // pixels.
            float fC = getPageScale(pdfImageElement.pageIndex);
            PointF pointFT = getPageOffset(pdfImageElement.pageIndex, getZoom());
            RectF rectF = pdfImageElement.getBounds();
            float f12 = rectF.left * fC;
            float f13 = rectF.top * fC;
            RectF rectF2 = new RectF(f12, f13, (rectF.width() * fC) + f12, (rectF.height() * fC) + f13);
            Bitmap imageBitmap = Bitmap.createBitmap((int) rectF2.width(), (int) rectF2.height(), Bitmap.Config.ARGB_8888);
            if (imageBitmap != null) {
                Canvas canvas2 = new Canvas(imageBitmap);
                // Shifts the canvas so the element's scaled top-left, after page offset and
                // scroll, lands at the bitmap origin. Only that area is captured.
                canvas2.translate(((-rectF2.left) - pointFT.x) - getCurrentXOffset(), ((-rectF2.top) - pointFT.y) - getCurrentYOffset());
                // The capture mode must be set before draw and reset to NONE after, or later
                // normal draws would keep rendering in capture mode.
                setCurCaptureMode(AppSettings.viewSettings.isCaptureWithAnnotation() ? PdfView.CaptureMode.WITH_ANNOTATION : PdfView.CaptureMode.PDF_ONLY);
                draw(canvas2);
                setCurCaptureMode(PdfView.CaptureMode.NONE);
                // The element keeps the captured bitmap as well as returning it.
                pdfImageElement.bitmap = imageBitmap;
            }
            return imageBitmap;
        }
        return null;
    }

    public final RectF getSelectionGlobalRectForPopupMenu() {
        AnnotationBase annotationBase = this.selectedItem;
        if (annotationBase == null) {
            return null;
        }
        PdfTextObject2 pdfTextObject2 = annotationBase instanceof PdfTextObject2 ? (PdfTextObject2) annotationBase : null;
        if (pdfTextObject2 == null) {
            PdfTextGroup pdfTextGroup = annotationBase instanceof PdfTextGroup ? (PdfTextGroup) annotationBase : null;
            if (pdfTextGroup != null) {
                // For a text group, the popup anchors to the group's first line.
                pdfTextObject2 = (PdfTextObject2) CollectionUtils.findFirst(pdfTextGroup.lines);
            }
        }
        if (pdfTextObject2 != null) {
            RectF rectF = getPageGlobalRect(pdfTextObject2.pageIndex);
            com.belvirix.androidpdfium.util.Size size = getOriginalPageSize(pdfTextObject2.pageIndex);
            // Scaled-to-original width ratio; a zero original width falls back to 1 to avoid
            // division by zero.
            float width2 = getScaledPageSize(pdfTextObject2.pageIndex).getWidth() / (size.getWidth() == 0.0f ? 1.0f : size.getWidth());
            RectF rectF2 = new RectF(pdfTextObject2.getBounds());
            float f = rectF2.left * width2;
            float f10 = rectF2.top * width2;
            RectF rectF3 = new RectF(f, f10, (rectF2.width() * width2) + f, (rectF2.height() * width2) + f10);
            rectF3.offset(rectF.left, rectF.top);
            return rectF3;
        }
        AnnotationEvent annotationEvent = this.selectedItem instanceof AnnotationEvent ? (AnnotationEvent) this.selectedItem : null;
        if (annotationEvent != null) {
            RectF rectF4 = getPageGlobalRect(annotationEvent.pageIndex);
            float fC2 = getPageScale(annotationEvent.pageIndex);
            RectF handleRect;
            if (annotationEvent.hasRightHandle()) {
                float f11 = LayoutMetrics.density;
                // The rotate-handle margin is in screen pixels: base margin plus 3dp plus twice a
                // 21dp size truncated to int.
                float rotateHandleRightMargin = AppResources.rotateHandleRightMargin + (f11 * 3.0f) + (((int) (f11 * 21.0f)) * 2);
                if (fC2 != 0.0f) {
                    // Dividing by the page scale moves the margin into page units, to match
                    // getHandleRect. A zero scale leaves it in pixels.
                    rotateHandleRightMargin /= fC2;
                }
                handleRect = annotationEvent.getHandleRect(Float.valueOf(rotateHandleRightMargin));
                // The margin is taken back off the right edge so the menu anchor excludes the
                // rotate handle.
                handleRect.right -= rotateHandleRightMargin;
            } else {
                handleRect = annotationEvent.getHandleRect(null);
            }
            RectF rectF5 = new RectF(handleRect);
            float f12 = rectF5.left * fC2;
            float f13 = rectF5.top * fC2;
            RectF rectF6 = new RectF(f12, f13, (rectF5.width() * fC2) + f12, (rectF5.height() * fC2) + f13);
            rectF6.offset(rectF4.left, rectF4.top);
            return rectF6;
        }
        LongPressEvent longPressEvent = this.selectedItem instanceof LongPressEvent ? (LongPressEvent) this.selectedItem : null;
        if (longPressEvent != null) {
            RectF rectF7 = getPageGlobalRect(longPressEvent.pageIndex);
            PointF pointFCopyPoint = longPressEvent.copyPoint();
            float f14 = rectF7.left + pointFCopyPoint.x;
            float f15 = rectF7.top + pointFCopyPoint.y;
            // A long press anchors to a zero-size rect at the pressed point, in global
            // coordinates.
            return new RectF(f14, f15, f14, f15);
        }
        AnnotatedObjectGroup annotatedObjectGroup = this.selectedItem instanceof AnnotatedObjectGroup ? (AnnotatedObjectGroup) this.selectedItem : null;
        if (annotatedObjectGroup == null) {
            return null;
        }
        RectF rectF8 = getPageGlobalRect(annotatedObjectGroup.pageIndex);
        float fC3 = getPageScale(annotatedObjectGroup.pageIndex);
        // The group scales its own bounds; only the page's global offset is added here.
        RectF rectF9 = new RectF(annotatedObjectGroup.getScaledBounds(fC3));
        rectF9.offset(rectF8.left, rectF8.top);
        return rectF9;
    }

    public final AnnotationBase.ContentType getSelectionType() {
        AnnotationBase annotationBase = this.selectedItem;
        // A missing selection reports NONE instead of null.
        return annotationBase == null ? AnnotationBase.ContentType.NONE : annotationBase.getType();
    }

    public final boolean getShowAudioSyncDrawing() {
        // Both the global setting and this view's flag must be on.
        return AppSettings.globalConfig.isAudioSyncEnabled() && this.audioSyncVisible;
    }

    public final String getTextInSelection() {
        AnnotationBase annotationBase = this.selectedItem;
        PdfTextObject2 pdfTextObject2 = annotationBase instanceof PdfTextObject2 ? (PdfTextObject2) annotationBase : null;
        if (pdfTextObject2 == null) {
            PdfTextGroup pdfTextGroup2 = annotationBase instanceof PdfTextGroup ? (PdfTextGroup) annotationBase : null;
            if (pdfTextGroup2 != null) {
                // A group gives only its first line's text, not all lines.
                pdfTextObject2 = (PdfTextObject2) CollectionUtils.getFirst(pdfTextGroup2.lines);
            }
        }
        if (pdfTextObject2 != null) {
            return pdfTextObject2.getText();
        }
        AnnotationEvent annotationEvent = this.selectedItem instanceof AnnotationEvent ? (AnnotationEvent) this.selectedItem : null;
        if (annotationEvent == null) {
            return null;
        }
        PageObject pageObject = annotationEvent.pageObject;
        TextBox textBox = pageObject instanceof TextBox ? (TextBox) pageObject : null;
        if (textBox == null) {
            return null;
        }
        return textBox.getText();
    }

    public final List<ThumbnailUpdater> getThumbnailUpdaterList() {
        return this.thumbnailUpdaterList;
    }

    @Override
    public float getVertEndBoundingSize() {
        return AppResources.addNewPageBoundSize.getHeight();
    }

    public final WeakReference<PdfDocumentModel> getWeakedRefDocumentItem() {
        // Null when no document is loaded. The reference does not keep the document alive.
        if (getPdfDocumentItem() != null) {
            PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
            return new WeakReference<>(pdfDocumentItem);
        }
        return null;
    }

    @Override
    public final void resetAnnotationsAt(float dx, float dy) {
        // Covers every page at the point, since several pages can overlap one position.
        for (int i10 : getPageIndicesAt(dx, dy)) {
            PageRenderer pageRenderer = getPageRenderer(i10);
            // Only renderers flagged for update are touched. Each applies its pending data before
            // the page's annotations are reloaded on top of it.
            if (pageRenderer != null && pageRenderer.needsUpdate) {
                pageRenderer.update(pageRenderer.pendingData);
                loadPageAnnotations(i10);
            }
        }
    }

    public final boolean hasSelection() {
        return this.selectedItem != null;
    }
}
