/*
 * Holds one search segment: its text, its PDF text hits and optional text box hits.
 */
package app.document;

import com.belvirix.androidpdfium.PdfSearchResult;

import java.util.ArrayList;
import java.util.List;

public final class SearchSegment {
    public final String text;
    public final List<PdfSearchResult> results;
    public final List<TextBox> textBoxes;

    public SearchSegment(String text, List results, ArrayList textBoxes) {
        char[] charArray = text.toCharArray();
        // The char array round trip stores a new String instance with the same characters.
        this.text = new String(charArray);
        this.results = results;
        this.textBoxes = textBoxes;
    }

    /**
     * results must be non-null; null textBoxes counts as zero.
     */
    public final int itemCount() {
        int size = results.size();
        List<TextBox> textBoxes = this.textBoxes;
        return size + (textBoxes != null ? textBoxes.size() : 0);
    }
}
