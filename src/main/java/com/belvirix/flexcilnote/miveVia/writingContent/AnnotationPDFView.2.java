package com.belvirix.flexcilnote.miveVia.writingContent;

import app.edit.AddObjectsAction;
import android.graphics.RectF;
import android.util.SizeF;
import app.constants.LayoutMetrics;
import app.pdf.PdfDocumentModel;
import app.render.tasks.AnnotationDrawingTaskHandler;
import app.render.tasks.AudioSyncDrawingTaskHandler;
import java.util.ArrayList;
import java.util.List;
import app.copyright.ItemKind;
import app.editor.text.AnnotationViewListener;
import pdfview.PdfView;
import app.drawing2.PenCallback;
import render.RenderKind;
import app.pdftext.AnnotationBase;
import app.pdftext.PdfElement;
import app.pdftext.PdfTextGroup;
import app.pdftext.PdfTextObject2;
import app.pagemodel.TextBox;
import app.pagemodel.TextFigure;
import util.ArrayUtils2;

public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {
    public AnnotationBase selectedItem;
    public AnnotationDrawingTaskHandler audioSyncRenderer;
    public AudioSyncDrawingTaskHandler audioSyncHandler;

    public final void addTextAnnotation(int i, TextBox textBox, List serializedPropertyIds, boolean z10) {
        // The page key lookup needs the cache. If there is no document or no key for page i,
        // nothing is added and nothing is refreshed.
        ensureDocumentCache(i);
        PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
        if (pdfDocumentItem != null) {
            String pageKey = pdfDocumentItem.getPageKey(i);
            if (pageKey != null) {
                executeAction(new AddObjectsAction(getCurDocumentKey(), pageKey, ArrayUtils2.asList(textBox), serializedPropertyIds));
                // z10 only controls the refresh. The add action has already run either way.
                if (z10) {
                    refreshPageAfterChange(i, RenderKind.TEXTBOX, true, false);
                }
            }
        }
    }

    public final void finishPendingAction() {
        PdfElement pdfElement = null;
        // Only a selection that is a PdfElement is finished. Any other selection, or none, is left
        // as is.
        AnnotationBase pendingAction = selectedItem;
        if (pendingAction instanceof PdfElement) {
            pdfElement = (PdfElement) pendingAction;
        }
        if (pdfElement == null) {
            return;
        }
        pdfElement.finish();
    }

    /**
     * Turns the selected text line, or each line of a selected group, into a ball-pen figure with
     * color i and a width derived from f. Returns without clearing anything when nothing is
     * selected.
     */
    public final void applyBallPenToSelection(float f, int i, int i2) {
        AnnotationBase pendingAction = selectedItem;
        if (pendingAction == null) {
            return;
        }
        PdfTextObject2 textLine = null;
        PdfTextGroup textGroup = null;
        if (pendingAction instanceof PdfTextObject2) {
            textLine = (PdfTextObject2) pendingAction;
        }
        if (textLine != null) {
            int i3 = textLine.pageIndex;
            SizeF pageSize = getPageSize(i3);
            ArrayList lineRects = textLine.getLineRects(pageSize);
            float f2 = LayoutMetrics.strokeWidthScale;
            RectF bound = textLine.computeBounds(false, pageSize, new SizeF(f2, f2));
            // pen width relative to page width, clamped to the allowed range
            float max = Math.max(LayoutMetrics.minScale / pageSize.getWidth(), Math.min(LayoutMetrics.cornerRadiusSmall / pageSize.getWidth(), f / 768.0f));
            addAnnotationInfo(i3, new TextFigure(ItemKind.annotationBallPen, i, max, textLine.getText(), lineRects, bound));
        } else {
            if (pendingAction instanceof PdfTextGroup) {
                textGroup = (PdfTextGroup) pendingAction;
            }
            if (textGroup != null) {
                // Each line takes its own page index and page size, so a group spanning pages adds
                // one figure to each line's page.
                for (PdfTextObject2 textLine2 : textGroup.lines) {
                    int i4 = textLine2.pageIndex;
                    SizeF pageSize2 = getPageSize(i4);
                    ArrayList lineRects2 = textLine2.getLineRects(pageSize2);
                    float f3 = LayoutMetrics.strokeWidthScale;
                    RectF bound2 = textLine2.computeBounds(false, pageSize2, new SizeF(f3, f3));
                    // Math.max is applied last, so the lower bound wins if minScale exceeds
                    // cornerRadiusSmall. For example f = 7.68 gives 7.68 / 768 = 0.01, which is
                    // then limited to the range from minScale / width to cornerRadiusSmall /
                    // width.
                    float max2 = Math.max(LayoutMetrics.minScale / pageSize2.getWidth(), Math.min(LayoutMetrics.cornerRadiusSmall / pageSize2.getWidth(), f / 768.0f));
                    addAnnotationInfo(i4, new TextFigure(ItemKind.annotationBallPen, i, max2, textLine2.getText(), lineRects2, bound2));
                }
            }
        }
        // Runs for any non-null selection, even one that is neither a single line nor a group, so
        // the selection is cleared whether or not any figure was added.
        updateSelection(null, true, true, "addHighlightInfoFromSelection");
        invalidate();
    }

}
