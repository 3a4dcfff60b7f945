/*
 * Holds one immutable row of the annotation list. A plain annotation row is identified by its
 * object type and key, and its reference is null. A link row keeps its reference and takes its key
 * from whichever end of the link lies on this page.
 */
package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;

/**
 * One row of the annotation list: an annotation object on a page (kind NONE, found by its object
 * type and key), or a link, either starting on this page (REFERENCE_SOURCE) or leading to it
 * (REFERENCE_DEST), with its reference.
 */
public final class AnnotationItem {
    public enum Kind {
        NONE,
        REFERENCE_SOURCE,
        REFERENCE_DEST
    }

    public final Kind kind;
    public final int type;
    public final String key;
    public final ReferenceModel reference;

    public AnnotationItem(int type, String key) {
        this.kind = Kind.NONE;
        this.type = type;
        this.key = key;
        this.reference = null;
    }

    /**
     * A link item; its key is the key of the link's object on this page: the source object for a
     * link starting here, the destination object for a link leading here.
     */
    public AnnotationItem(Kind kind, int type, ReferenceModel reference) {
        this.kind = kind;
        this.type = type;
        // A REFERENCE_DEST item reads the destination's item key, and any other kind reads the
        // source's. A null reference throws a NullPointerException here, so link items always need
        // one.
        this.key = kind == Kind.REFERENCE_DEST ? reference.getDestination().getItemKey() : reference.getSource().getItemKey();
        this.reference = reference;
    }
}
