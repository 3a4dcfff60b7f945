package app.pdf.render;

import com.belvirix.androidpdfium.PdfTextSearch;

import java.util.List;

/**
 * Receives the lifecycle of a PDF text search: start, result lists overall or per page index,
 * finish, error, cancellation and clearing. getMatchCount lets the search side query the
 * receiver's current match total.
 */
public interface PdfSearchCallback {
    int getMatchCount();

    void onResultsPage(String query, List results, int pageIndex);

    void clearSearch();

    void onSearchCancelled();

    void onSearchError(PdfTextSearch pdfTextSearch, Error error);

    void onSearchFinished(PdfTextSearch pdfTextSearch, String query);

    void onSearchResults(PdfTextSearch pdfTextSearch, String query, List results);

    void onSearchStarted(PdfTextSearch pdfTextSearch, String query);
}
