/*
 * Immutable holder of a single Range as its source.
 */
package app.document.model;

public final class DocumentWrapper {
    public final Range source;

    public DocumentWrapper(Range source) {
        this.source = source;
    }
}
