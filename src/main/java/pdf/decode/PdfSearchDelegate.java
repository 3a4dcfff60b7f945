/*
 * Forwards the text search lifecycle from the pdfium search engine to an app listener and keeps
 * PdfiumManager's global search state in step. willStart records the search as
 * PdfiumManager.activeSearch and sets PdfiumManager.closing. didCancel, didFail and didFinish each
 * clear both only while the ending search is still the active one, so an older search that ends
 * late cannot clear a newer one. These three end events then call completion.advance(), while
 * didUpdate only streams partial results.
 */
package pdf.decode;

import app.pdf.PdfiumManager;

import app.pdf.render.PdfSearchCallback;
import app.pdf.render.SearchCallback;

import com.belvirix.androidpdfium.PdfSearchResult;
import com.belvirix.androidpdfium.PdfTextSearch;
import com.belvirix.androidpdfium.PdfTextSearchDelegate;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PdfSearchDelegate extends PdfTextSearchDelegate {
    /**
     * Passed back only with the final results, in onResultsPage.
     */
    public final int requestId;
    /**
     * Both callbacks are optional, and every use checks them for null.
     */
    public final PdfSearchCallback listener;
    public final SearchCallback completion;

    public PdfSearchDelegate(int requestId, PdfSearchCallback listener, SearchCallback completion) {
        this.requestId = requestId;
        this.listener = listener;
        this.completion = completion;
    }

    /**
     * On cancel the listener still gets onSearchFinished, with no results; isManual reaches only
     * the superclass.
     */
    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void didCancel(PdfTextSearch textSearch, String searchTerm, boolean isManual) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        super.didCancel(textSearch, searchTerm, isManual);
        if (listener != null) {
            listener.onSearchFinished(textSearch, searchTerm);
        }
        // Every terminal event (cancel, fail, finish) clears the active search and the closing
        // flag, undoing willStart, while this search is still the active one.
        if (PdfiumManager.activeSearch == textSearch) {
            PdfiumManager.activeSearch = null;
            PdfiumManager.closing = false;
        }
        if (completion != null) {
            completion.advance();
        }
    }

    /**
     * The listener runs before the cleanup, so during onSearchError activeSearch still points at
     * this search.
     */
    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void didFail(PdfTextSearch textSearch, Error error) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(error, "error");
        super.didFail(textSearch, error);
        if (listener != null) {
            listener.onSearchError(textSearch, error);
        }
        if (PdfiumManager.activeSearch == textSearch) {
            PdfiumManager.activeSearch = null;
            PdfiumManager.closing = false;
        }
        if (completion != null) {
            completion.advance();
        }
    }

    /**
     * Final results go to onResultsPage together with requestId; didSearchStart and didMatch reach
     * only the superclass.
     */
    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void didFinish(PdfTextSearch textSearch, String searchTerm, List<PdfSearchResult> searchResults, boolean didSearchStart, boolean didMatch) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        Intrinsics.checkNotNullParameter(searchResults, "searchResults");
        super.didFinish(textSearch, searchTerm, searchResults, didSearchStart, didMatch);
        if (listener != null) {
            listener.onResultsPage(searchTerm, searchResults, this.requestId);
        }
        if (PdfiumManager.activeSearch == textSearch) {
            PdfiumManager.activeSearch = null;
            PdfiumManager.closing = false;
        }
        if (completion != null) {
            completion.advance();
        }
    }

    /**
     * Partial results for one page; this neither changes the global state nor advances completion,
     * and pageIndex reaches only the superclass.
     */
    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void didUpdate(PdfTextSearch textSearch, String searchTerm, List<PdfSearchResult> searchResults, int pageIndex) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        Intrinsics.checkNotNullParameter(searchResults, "searchResults");
        super.didUpdate(textSearch, searchTerm, searchResults, pageIndex);
        if (listener != null) {
            listener.onSearchResults(textSearch, searchTerm, searchResults);
        }
    }

    /**
     * Global state is set before the superclass and the listener run, so both already see this
     * search as active. A second search that starts overwrites activeSearch, which is why the end
     * events compare identity before they clear it.
     */
    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void willStart(PdfTextSearch textSearch, String searchTerm, boolean isManual) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        PdfiumManager.activeSearch = textSearch;
        PdfiumManager.closing = true;
        super.willStart(textSearch, searchTerm, isManual);
        if (listener != null) {
            listener.onSearchStarted(textSearch, searchTerm);
        }
    }
}
