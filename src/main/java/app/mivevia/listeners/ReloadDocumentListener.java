/*
 * Applies a single reference document to the open writing fragment when the user resets. The
 * document is wrapped in a one-element list and passed to updateReferences. Confirm and cancel do
 * nothing, and nothing happens if no writing fragment is attached.
 */
package app.mivevia.listeners;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import app.popup.EditCallback;
import kotlin.collections.CollectionsKt;

public final class ReloadDocumentListener implements EditCallback {
    public final MiveViaActivity activity;
    public final ReferenceModel document;

    public ReloadDocumentListener(MiveViaActivity activity, ReferenceModel document) {
        this.activity = activity;
        this.document = document;
    }

    @Override
    public final void onConfirm() {}

    @Override
    public final void onReset() {
        WritingFragment frag = this.activity.writingFragment;
        if (frag != null) {
            frag.updateReferences(CollectionsKt.listOf(this.document));
        }
    }

    @Override
    public final void onCancel() {}
}
