/*
 * A coroutine body that writes the bitmap cached under an image page's key into the current
 * document's image attachment folder. The folder path comes from the annotation view's PDF
 * document item. Nothing is written when that item or its document is missing, or when the cache
 * holds no bitmap for the key. create builds a fresh copy bound to a new continuation, and invoke
 * runs create and then invokeSuspend in one step.
 */
package com.belvirix.flexcilnote.miveVia.writingContent;

import android.graphics.Bitmap;
import android.util.ArrayMap;

import crop.cache.BitmapCache;
import app.pdf.PdfDocumentModel;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;


import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView$addImageInformation$1", f = "AnnotationPDFView.kt", l = {}, m = "invokeSuspend")
public final class AddImageInformationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImagePage imagePage;
    public final AnnotationPDFView annotationPDFView;

    public AddImageInformationCoroutine(ImagePage imagePage, AnnotationPDFView annotationPDFView, Continuation<? super AddImageInformationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.imagePage = imagePage;
        this.annotationPDFView = annotationPDFView;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AddImageInformationCoroutine(this.imagePage, this.annotationPDFView, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; otherwise the body runs straight
        // through.
        ResultKt.throwOnFailure(result);
        String key = this.imagePage.getKey();
        PdfDocumentModel pdfDocumentItem = this.annotationPDFView.getPdfDocumentItem();
        String imageDirPath = null;
        if (pdfDocumentItem != null) {
            DocumentModel document = pdfDocumentItem.document;
            if (document != null) {
                // The folder is the document folder joined with attachment/image, so a folder f
                // gives f/attachment/image.
                imageDirPath = String.format("%s/%s", document.getDocumentFolder(), "attachment/image");
            }
        }
        // store the cached bitmap under the document's image attachment folder
        if (imageDirPath != null) {
            Bitmap bitmap = BitmapCache.getBitmap(key);
            if (bitmap != null) {
                // The same key used for the cache lookup is passed along with the bitmap and the
                // folder.
                BitmapCache.saveBitmapToDir(bitmap, key, imageDirPath);
            }
        }
        // Returns Unit in every case, so the caller cannot tell whether anything was saved.
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is passed to create, which does not keep it.
        return ((AddImageInformationCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
