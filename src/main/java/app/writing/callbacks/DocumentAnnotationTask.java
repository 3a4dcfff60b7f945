/*
 * Runnable that stores the annotation key on the fragment as pending and then loads the document
 * at the given position into the popup note container. The key is written first, so it is already
 * set when the load begins, and it is stored even when no popup container exists.
 */
package app.writing.callbacks;

import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteContainerLayout;


public final class DocumentAnnotationTask implements Runnable {
    public final String docKey;
    public final String annotationKey;
    public final WritingFragment fragment;
    public final int position;

    public DocumentAnnotationTask(String docKey, String annotationKey, WritingFragment fragment, int position) {
        this.docKey = docKey;
        this.annotationKey = annotationKey;
        this.fragment = fragment;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.pendingAnnotationKey = this.annotationKey;
        PopupNoteContainerLayout popupNoteContainerLayout = this.fragment.popupNoteContainer;
        if (popupNoteContainerLayout != null) {
            popupNoteContainerLayout.loadDocument(this.position, this.docKey);
        }
    }
}
