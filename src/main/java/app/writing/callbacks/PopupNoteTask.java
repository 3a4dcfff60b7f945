package app.writing.callbacks;

import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteContainerLayout;

import app.audio.AudioLibrary;

/**
 * Runnable that opens a document for an annotation; the only constructor sets mode 0, so the popup
 * branch below is never taken.
 */
public final class PopupNoteTask implements Runnable {
    public final int mode;
    public final String docKey;
    public final String annotationKey;
    public final WritingFragment fragment;
    public final int position;

    public PopupNoteTask(String docKey, String annotationKey, WritingFragment fragment, int position) {
        this.mode = 0;
        this.docKey = docKey;
        this.annotationKey = annotationKey;
        this.fragment = fragment;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Looks up the cached page item without the flag that DocumentAnnotationTask
                // passes as true.
                // The annotation key is set before opening so the page view selects it once
                // the document shows.
                this.fragment.pendingAnnotationKey = this.annotationKey;
                this.fragment.openDocument(this.position, this.docKey, null);
                return;
            }
            default: {
                // Marks the audio library for reload before the popup shows the document.
                AudioLibrary.loaded = false;
                PopupNoteContainerLayout popupNoteContainerLayout = this.fragment.popupNoteContainer;
                if (popupNoteContainerLayout != null) {
                    popupNoteContainerLayout.loadDocument(this.position, this.docKey);
                }
                return;
            }
        }
    }
}
