/*
 * A coroutine body that refreshes one page renderer after a pending page load. It first passes the
 * page bitmap and page size to the renderer's thumbnail update. It then hands over copies of the
 * document's note and page reference lists for the renderer's markers. Finally it removes the
 * renderer's page key from the view's loadingKeys. create builds a fresh instance per run, and
 * invoke runs it.
 */
package com.belvirix.flexcilnote.miveVia.writingContent;

import android.graphics.Bitmap;
import android.util.SizeF;

import app.cache.page.PageRenderer;
import app.pdf.PdfDocumentModel;

import com.belvirix.androidpdfium.util.Size;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView$updateThumbnaliForPendingLoadObject$1", f = "AnnotationPDFView.kt", l = {}, m = "invokeSuspend")
public final class UpdateThumbnailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AnnotationPDFView annotationPDFView;
    public final int pageIndex;
    public final PageRenderer renderer;

    public UpdateThumbnailCoroutine(AnnotationPDFView annotationPDFView, int pageIndex, PageRenderer renderer, Continuation<? super UpdateThumbnailCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.annotationPDFView = annotationPDFView;
        this.pageIndex = pageIndex;
        this.renderer = renderer;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpdateThumbnailCoroutine(this.annotationPDFView, this.pageIndex, this.renderer, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failure; the rest runs in one pass.
        ResultKt.throwOnFailure(result);
        AnnotationPDFView annotationPDFView = this.annotationPDFView;
        int pageIndex = this.pageIndex;
        PageRenderer pageRenderer = this.renderer;
        Size pageSize = annotationPDFView.getPageSize(pageIndex);
        // The pdfium Size becomes an Android SizeF with the same width and height.
        SizeF thumbnailSize = new SizeF(pageSize.getWidth(), pageSize.getHeight());
        Bitmap pageBitmap = annotationPDFView.getPageBitmap(pageIndex);
        pageRenderer.updateThumbnail(pageBitmap, thumbnailSize);
        PdfDocumentModel pdfDocumentItem = annotationPDFView.getPdfDocumentItem();
        // Each list is copied, so the renderer gets its own list; a missing document item or list
        // is passed on as null.
        ArrayList noteReferences = null;
        ArrayList pageReferences = null;
        if (pdfDocumentItem != null) {
            if (pdfDocumentItem.noteReferences != null) {
                noteReferences = new ArrayList(pdfDocumentItem.noteReferences);
            }
            if (pdfDocumentItem.pageReferences != null) {
                pageReferences = new ArrayList(pdfDocumentItem.pageReferences);
            }
        }
        pageRenderer.updateMarkers(noteReferences, pageReferences);
        // The key is removed only after both updates, so it stays in loadingKeys while the
        // renderer is being updated; the result of remove is returned.
        return annotationPDFView.loadingKeys.remove(pageRenderer.pageKey);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is cast to CoroutineScope and passed to create, which does not keep it.
        return ((UpdateThumbnailCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
