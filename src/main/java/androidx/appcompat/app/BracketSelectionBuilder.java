/*
 * Wraps one PathState, and each call to a() builds a new PdfTextObject2 from its index, cache and
 * bounds.
 */
package androidx.appcompat.app;

import app.drawing.PathState;
import app.pdftext.PdfTextObject2;

/**
 * Turns the path state of a bracket gesture into the page view's text selection: the text range
 * it found on the page, with its bounds, on the page the gesture was drawn on.
 */
public final class BracketSelectionBuilder {
    public final PathState state;

    public BracketSelectionBuilder(PathState state) {
        this.state = state;
    }

    public final PdfTextObject2 a() {
        PdfTextObject2 text = new PdfTextObject2(state.index, state.cache, state.bounds);
        // pageIndex gets state.index, the same value passed as the constructor's first argument.
        text.pageIndex = state.index;
        return text;
    }
}
