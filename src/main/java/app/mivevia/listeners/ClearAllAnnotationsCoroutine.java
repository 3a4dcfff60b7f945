/*
 * Clears every page's annotations for one document inside a coroutine, then removes the document's
 * files. For each page context, it increments a shared counter and queues a main-thread progress
 * update. It then empties the page's in-memory objects and undo/redo history and saves the page
 * with no objects. Next it deletes the document's attachment/image folder and its per-document
 * cache folder, if they exist. After the loop it queues one main-thread finish step that refreshes
 * the pages and hides the progress UI.
 */
package app.mivevia.listeners;

import app.analytics.CacheUtils;
import app.annotation.AnnotationRecord;
import app.audio.model.AnnotationContext;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.edit.HistoryStacks;
import app.pdf.PdfDocumentModel;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.io.FilesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.EmptySet;

/**
 * Captures the page list, shared counter, document key, PDF model, activity and page total. create
 * passes these same objects to a new instance, so every run works on the one list and the one
 * counter.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.activities.MiveViaActivity$onSideAnnoClearAllAnnotations$1$onCompleted$1$1", f = "MiveViaActivity.kt", l = {}, m = "invokeSuspend")
public final class ClearAllAnnotationsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<AnnotationContext> $annotations;
    public final Ref.IntRef $counter;
    public final String $documentKey;
    public final MiveViaActivity $it;
    public final PdfDocumentModel $pdfDocument;
    public final int $total;

    public ClearAllAnnotationsCoroutine(List<AnnotationContext> list, Ref.IntRef intRef, String str, PdfDocumentModel pdfDocumentModel, MiveViaActivity miveViaActivity, int i, Continuation<? super ClearAllAnnotationsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$annotations = list;
        this.$counter = intRef;
        this.$documentKey = str;
        this.$pdfDocument = pdfDocumentModel;
        this.$it = miveViaActivity;
        this.$total = i;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearAllAnnotationsCoroutine(this.$annotations, this.$counter, this.$documentKey, this.$pdfDocument, this.$it, this.$total, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Builds a fresh instance for the given continuation and runs its body at once, with Unit
        // as the resumed value.
        return ((ClearAllAnnotationsCoroutine) (Object) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        File file;
        // Rethrows if the coroutine was resumed with a failure, before any page is touched.
        ResultKt.throwOnFailure(result);
        // With an empty list the loop is skipped, so nothing is cleared or deleted, but the finish
        // step below still runs.
        Iterator<AnnotationContext> iterator = this.$annotations.iterator();
        while (iterator.hasNext()) {
            AnnotationContext next = iterator.next();
            int i = this.$counter.element;
            // The counter is incremented before the progress update is launched, so the first page
            // reports 1; with 5 pages the counter ends at 5.
            this.$counter.element = i + 1;
            CoroutineDispatcher ioDispatcher = Dispatchers.getDefault();
            // The progress step reads the counter when the main thread runs it, not now, so it may
            // show a later count than this page's.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearAnnotationsProgressCoroutine(this.$it, this.$counter, this.$total, null));
            ArrayList pageItems = PageRegistry.pendingList;
            // Drop the page's annotations and undo history, then save it empty
            PageRenderer pageRenderer = PageRegistry.getPageItem(this.$documentKey, next.getPageKey());
            // A page with no loaded renderer is skipped here, but the folder deletions below still
            // run for it.
            if (pageRenderer != null) {
                pageRenderer.clear();
                HistoryStacks history = pageRenderer.pendingState;
                history.undoStack.clear();
                history.redoStack.clear();
                // Saving an empty set stores the page with no objects, and the history stacks were
                // emptied first so no undo or redo entry still holds the old annotations.
                pageRenderer.saveObjects(EmptySet.INSTANCE, false, true);
            }
            DocumentModel documentModel = this.$pdfDocument.document;
            if (documentModel != null) {
                // Builds "<documentFolder>/attachment/image"; with no document model there is no
                // path and the deletion is skipped.
                file = new File(String.format("%s/%s", Arrays.copyOf(new Object[]{documentModel.getDocumentFolder(), "attachment/image"}, 2)));
            } else {
                file = null;
            }
            if (file != null && file.exists()) {
                // deleteRecursively removes the folder and everything under it; its boolean result
                // is not checked.
                FilesKt.deleteRecursively(file);
            }
            // Per-document cache folder, e.g. "<cacheDir>/Belvirix/Documents/<documentKey>"; it is
            // the same path for every page, so it is deleted on the first pass only.
            File file2 = new File(String.format("%s/%s", Arrays.copyOf(new Object[]{String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.cacheDirPath, "Belvirix/Documents"}, 2)), this.$documentKey}, 2)));
            if (file2.exists()) {
                FilesKt.deleteRecursively(file2);
            }
        }
        CoroutineDispatcher ioDispatcher2 = Dispatchers.getDefault();
        // Launched only after every page has been processed, so the refresh and the progress
        // dismissal come after all the clearing work.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearAnnotationsFinishCoroutine(this.$it, this.$documentKey, null));
        return Unit.INSTANCE;
    }
}
