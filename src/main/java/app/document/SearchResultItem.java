/*
 * Immutable tagged holder; type tells whether pdfResult or textBox describes the hit, and the
 * constructor takes both as given.
 */
package app.document;

import com.belvirix.androidpdfium.PdfSearchResult;

/**
 * One search hit: a match in the PDF text or a matching text box.
 */
public final class SearchResultItem {
    public enum Kind {
        PDFTEXT,
        TEXTBOX
    }

    public final Kind type;
    public final PdfSearchResult pdfResult;
    public final TextBox textBox;

    public SearchResultItem(Kind type, PdfSearchResult pdfResult, TextBox textBox) {
        this.type = type;
        this.pdfResult = pdfResult;
        this.textBox = textBox;
    }
}
