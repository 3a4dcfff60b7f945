/*
 * Runnable that refreshes the writing fragment's reference list from a document and then hands the
 * rest of the work to ClearAllAnnotationsCoroutine. References are gathered as note references
 * followed by page references, skipping either list when it is null, and passed on as a new list.
 * The coroutine is launched on the IO dispatcher in a newly created scope after the fragment
 * update. It receives the item list, page index holder, target document key, document, activity
 * and position as given.
 */
package app.mivevia.listeners;

import kotlin.jvm.internal.Ref.IntRef;
import app.pdf.PdfDocumentModel;

import kotlin.collections.CollectionsKt;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WritingJumpTask implements Runnable {

    public final PdfDocumentModel documentItem;
    public final MiveViaActivity activity;
    public final List items;
    public final int position;
    /**
     * Mutable int holder passed by reference into the coroutine, so every holder of this same
     * IntRef sees the value it ends up with.
     */
    public final IntRef pageIndex;
    public final String targetDocKey;

    public WritingJumpTask(PdfDocumentModel pdfDocumentModel, MiveViaActivity miveViaActivity, List items, IntRef pageIndex, String targetDocKey, int position) {
        this.documentItem = pdfDocumentModel;
        this.activity = miveViaActivity;
        this.items = items;
        this.pageIndex = pageIndex;
        this.targetDocKey = targetDocKey;
        this.position = position;
    }

    @Override
    public final void run() {
        List list = this.items;
        int position = this.position;
        MiveViaActivity miveViaActivity = this.activity;
        Intrinsics.checkNotNullParameter(miveViaActivity, "this$0");
        IntRef pageIndex = this.pageIndex;
        Intrinsics.checkNotNullParameter(pageIndex, "$pageIndex");
        String targetDocKey = this.targetDocKey;
        Intrinsics.checkNotNullParameter(targetDocKey, "$targetDocKey");
        // Holds note references first, then page references; with both lists null it stays empty
        // and the fragment receives an empty list.
        ArrayList arrayList = new ArrayList();
        PdfDocumentModel pdfDocumentModel = this.documentItem;
        List list2 = pdfDocumentModel.noteReferences;
        List list3 = pdfDocumentModel.pageReferences;
        if (list2 != null) {
            arrayList.addAll(list2);
        }

        if (list3 != null) {
            arrayList.addAll(list3);
        }

        WritingFragment writingFragment = miveViaActivity.writingFragment;
        if (writingFragment != null) {
            // toList builds a separate list, so later changes to arrayList do not reach the
            // fragment; the update is skipped when no fragment is attached.
            writingFragment.updateReferences(CollectionsKt.toList(arrayList));
        }

        // The work runs off the calling thread, so run() returns before the coroutine finishes,
        // and any fragment update above has already happened by then.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearAllAnnotationsCoroutine(list, pageIndex, targetDocKey, pdfDocumentModel, miveViaActivity, position, null));
    }

}
