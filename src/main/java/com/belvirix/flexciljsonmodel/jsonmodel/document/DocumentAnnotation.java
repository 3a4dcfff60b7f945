/*
 * Carries one page annotation's place and bounds as an immutable value. The page fields live in
 * RecordedPage and are filled through its constructor; the current and original frames are kept
 * exactly as given.
 */
package com.belvirix.flexciljsonmodel.jsonmodel.document;

import app.audio.model.RecordedPage;
import app.richtext.Frame;

/**
 * An annotation of a document page as the side lists hand it to the editor: the page place (uri,
 * document name, page index) and the annotation's bounds, normalized to the page width, with the
 * bounds it was first made with as the fallback when the current ones are empty.
 */
public final class DocumentAnnotation extends RecordedPage {
    private final Frame bounds;
    private final Frame originBounds;

    /**
     * The argument order here starts with pageIndex, unlike ReferenceSource, whose constructor
     * takes uri first. Both forward the values to RecordedPage as index, uri, name.
     */
    public DocumentAnnotation(int pageIndex, String uri, String documentName, Frame bounds, Frame originBounds) {
        super(pageIndex, uri, documentName);
        this.bounds = bounds;
        this.originBounds = originBounds;
    }

    public final Frame getBounds() {
        return this.bounds;
    }

    public final Frame getOriginBounds() {
        return this.originBounds;
    }
}
