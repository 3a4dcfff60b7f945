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

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that refreshes one page's thumbnail and markers, then clears that page's loading
 * key.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView$updateThumbnaliForPendingLoadObject$1", f = "AnnotationPDFView.kt", l = {}, m = "invokeSuspend")
public final class UpdateThumbnailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AnnotationPDFView annotationPDFView;
    public final int pageIndex;
    public final PageRenderer renderer;

    public UpdateThumbnailCoroutine(AnnotationPDFView annotationPDFView, int pageIndex, PageRenderer pageRenderer, Continuation<? super UpdateThumbnailCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.annotationPDFView = annotationPDFView;
        this.pageIndex = pageIndex;
        this.renderer = pageRenderer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each run gets a fresh instance holding the same view, page index and renderer.
        return (Continuation<Unit>) (Continuation) new UpdateThumbnailCoroutine(this.annotationPDFView, this.pageIndex, this.renderer, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        AnnotationPDFView annotationPDFView = this.annotationPDFView;
        int pageIndex = this.pageIndex;
        PageRenderer pageRenderer = this.renderer;
        Size pageSize = annotationPDFView.getPageSize(pageIndex);
        // The page size is copied into an Android SizeF, which updateThumbnail takes.
        SizeF sizeF = new SizeF(pageSize.getWidth(), pageSize.getHeight());
        Bitmap pageBitmap = annotationPDFView.getPageBitmap(pageIndex);
        pageRenderer.updateThumbnail(pageBitmap, sizeF);
        PdfDocumentModel pdfDocumentItem = annotationPDFView.getPdfDocumentItem();
        // With no document model, markers are updated with null note and page reference lists.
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
        // Removing the key lets this page be queued for loading again; the result of the removal
        // is returned as the coroutine result.
        return annotationPDFView.loadingKeys.remove(pageRenderer.pageKey);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts a new instance bound to the given scope and continuation and runs its body at
        // once.
        return ((UpdateThumbnailCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
