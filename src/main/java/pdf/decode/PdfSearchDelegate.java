package pdf.decode;

import app.pdf.PdfiumManager;

import app.pdf.render.PdfSearchCallback;
import app.pdf.render.SearchCallback;

import com.belvirix.androidpdfium.PdfSearchResult;
import com.belvirix.androidpdfium.PdfTextSearch;
import com.belvirix.androidpdfium.PdfTextSearchDelegate;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts library search events to the optional listener and completion callbacks, and keeps the
 * manager's active-search state up to date.
 */
public final class PdfSearchDelegate extends PdfTextSearchDelegate {
    public final int requestId;
    public final PdfSearchCallback listener;
    public final SearchCallback completion;

    public PdfSearchDelegate(int i, PdfSearchCallback pdfSearchCallback, SearchCallback searchCallback) {
        this.requestId = i;
        this.listener = pdfSearchCallback;
        this.completion = searchCallback;
    }

    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void didCancel(PdfTextSearch pdfTextSearch, String str, boolean z) {
        Intrinsics.checkNotNullParameter(pdfTextSearch, "textSearch");
        Intrinsics.checkNotNullParameter(str, "searchTerm");
        super.didCancel(pdfTextSearch, str, z);
        PdfSearchCallback pdfSearchCallback = this.listener;
        if (pdfSearchCallback != null) {
            pdfSearchCallback.onSearchFinished(pdfTextSearch, str);
        }
        // Every terminal event (cancel, fail, finish) clears the active search and the closing
        // flag, undoing willStart, while this search is still the active one.
        if (PdfiumManager.activeSearch == pdfTextSearch) {
            PdfiumManager.activeSearch = null;
            PdfiumManager.closing = false;
        }
        SearchCallback searchCallback = this.completion;
        if (searchCallback != null) {
            searchCallback.advance();
        }
    }

    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void didFail(PdfTextSearch pdfTextSearch, Error error) {
        Intrinsics.checkNotNullParameter(pdfTextSearch, "textSearch");
        Intrinsics.checkNotNullParameter(error, "error");
        super.didFail(pdfTextSearch, error);
        PdfSearchCallback pdfSearchCallback = this.listener;
        if (pdfSearchCallback != null) {
            pdfSearchCallback.onSearchError(pdfTextSearch, error);
        }
        if (PdfiumManager.activeSearch == pdfTextSearch) {
            PdfiumManager.activeSearch = null;
            PdfiumManager.closing = false;
        }
        SearchCallback searchCallback = this.completion;
        if (searchCallback != null) {
            searchCallback.advance();
        }
    }

    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void didFinish(PdfTextSearch pdfTextSearch, String str, List<PdfSearchResult> list, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(pdfTextSearch, "textSearch");
        Intrinsics.checkNotNullParameter(str, "searchTerm");
        Intrinsics.checkNotNullParameter(list, "searchResults");
        super.didFinish(pdfTextSearch, str, list, z, z2);
        PdfSearchCallback pdfSearchCallback = this.listener;
        if (pdfSearchCallback != null) {
            // requestId is passed only with the final results, letting the listener drop results
            // that belong to an older request.
            pdfSearchCallback.onResultsPage(str, list, this.requestId);
        }
        if (PdfiumManager.activeSearch == pdfTextSearch) {
            PdfiumManager.activeSearch = null;
            PdfiumManager.closing = false;
        }
        SearchCallback searchCallback = this.completion;
        if (searchCallback != null) {
            searchCallback.advance();
        }
    }

    /**
     * Intermediate results leave the manager state untouched because the search is still running.
     */
    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void didUpdate(PdfTextSearch pdfTextSearch, String str, List<PdfSearchResult> list, int i) {
        Intrinsics.checkNotNullParameter(pdfTextSearch, "textSearch");
        Intrinsics.checkNotNullParameter(str, "searchTerm");
        Intrinsics.checkNotNullParameter(list, "searchResults");
        super.didUpdate(pdfTextSearch, str, list, i);
        PdfSearchCallback pdfSearchCallback = this.listener;
        if (pdfSearchCallback != null) {
            pdfSearchCallback.onSearchResults(pdfTextSearch, str, list);
        }
    }

    @Override // com.belvirix.androidpdfium.PdfTextSearchDelegate
    public final void willStart(PdfTextSearch pdfTextSearch, String str, boolean z) {
        Intrinsics.checkNotNullParameter(pdfTextSearch, "textSearch");
        Intrinsics.checkNotNullParameter(str, "searchTerm");
        // Set before the super call and the listener, so they already see this search as active.
        PdfiumManager.activeSearch = pdfTextSearch;
        PdfiumManager.closing = true;
        super.willStart(pdfTextSearch, str, z);
        PdfSearchCallback pdfSearchCallback = this.listener;
        if (pdfSearchCallback != null) {
            pdfSearchCallback.onSearchStarted(pdfTextSearch, str);
        }
    }
}
