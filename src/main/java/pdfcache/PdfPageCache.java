/*
 * Manages one Pdfium document and the pages opened from it. The constructor records each page's
 * size. openPage loads a page into loadedPages, first closing a batch of releasable pages when too
 * many are open, and renderPage returns a loaded page, opening it on demand. close releases every
 * page and then the document. getLoadedPage, openPage, close and searchText synchronize on one
 * static LOCK shared by all instances, and the entry points return early or empty while
 * PdfiumManager.isLoading is set.
 */
package pdfcache;

import kotlin.jvm.internal.Intrinsics;

import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfTextSearch;
import com.belvirix.androidpdfium.util.Size;

import pdf.decode.PdfSearchDelegate;

import java.util.ArrayList;

import app.files.ViewSizeUtils;
import app.pdf.PdfiumManager;
import render.PdfRenderException;
import kotlin.collections.SetsKt;

public final class PdfPageCache {
    public static final Object LOCK = new Object();
    public PdfDocument document;
    public final String documentKey;
    /**
     * Keyed by page index; a key mapped to null marks a page being loaded or one whose load
     * failed, and openPage treats any key already present as handled.
     */
    public final SparseArray<PdfPage> loadedPages;
    public int pageCount;
    /**
     * Filled only by the constructor; getPageSize reads the document directly rather than this
     * map.
     */
    public final ArrayMap<Integer, Size> pageSizes;

    public PdfPageCache(PdfDocument pdfDocument, String documentKeyStr) {
        this.document = pdfDocument;
        char[] charArray = documentKeyStr.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        this.documentKey = new String(charArray);
        this.loadedPages = new SparseArray<>();
        this.pageSizes = new ArrayMap<>();
        // While loading, construction stops with pageCount left at 0, so every later index check
        // fails.
        if (PdfiumManager.isLoading) {
            return;
        }
        pageCount = pdfDocument != null ? pdfDocument.getPageCount() : 0;
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            if (PdfiumManager.isLoading) {
                return;
            }
            try {
                PdfDocument currentDocument = this.document;
                Size pageSize = currentDocument != null ? currentDocument.getPageSize(pageIndex) : null;
                if (pageSize != null) {
                    this.pageSizes.put(pageIndex, pageSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // One failing page discards every size collected so far, while pageCount keeps the
                // document's count.
                this.pageSizes.clear();
                return;
            }
        }
    }

    public final void close() {
        synchronized (LOCK) {
            Log.d("##T Pdfium", "dispose");
            PdfDocument pdfDocument = this.document;
            SparseArray<PdfPage> sparseArray = this.loadedPages;
            // Pages are closed before the document that owns them; with no document, only the map
            // is cleared.
            if (pdfDocument != null) {
                int size = sparseArray.size();
                int index = 0;
                while (index < size) {
                    PdfPage pdfPage = sparseArray.get(sparseArray.keyAt(index));
                    if (pdfPage != null) {
                        pdfPage.close();
                    }
                    index++;
                }
                PdfDocument currentDocument = this.document;
                if (currentDocument != null) {
                    currentDocument.close();
                }
            }
            sparseArray.clear();
            // After this, getPageSize returns 0 by 0 and openPage stores a null page, because both
            // read the null document.
            this.document = null;
            System.gc();
        }
    }

    public final PdfPage getLoadedPage(int pageIndex) {
        PdfPage pdfPage;
        synchronized (LOCK) {
            pdfPage = this.loadedPages.get(pageIndex);
        }
        return pdfPage;
    }

    public final Size getPageSize(int pageIndex) {
        Size pageSize;
        if (!PdfiumManager.isLoading) {
            Integer boxedIndex = pageIndex;
            // An index out of range, a missing document or a null size gives a 0 by 0 size rather
            // than an error.
            if (0 <= boxedIndex.intValue() && boxedIndex.intValue() < this.pageCount) {
                PdfDocument pdfDocument = this.document;
                return (pdfDocument == null || (pageSize = pdfDocument.getPageSize(pageIndex)) == null) ? new Size(0.0f, 0.0f) : pageSize;
            }
        }
        return new Size(0.0f, 0.0f);
    }

    public final boolean openPage(final int pageIndex, final String pdfFilePath) throws PdfRenderException {
        if (!PdfiumManager.isLoading && 0 <= pageIndex && pageIndex < this.pageCount) {
            synchronized (LOCK) {
                // indexOfKey tells an absent key from a null placeholder, so a page already
                // present, loaded or not, is not opened again and the method still returns true.
                if (this.loadedPages.indexOfKey(pageIndex) < 0) {
                    try {
                        // Close a batch of releasable pages once too many are open.
                        if (this.loadedPages.size() > (ViewSizeUtils.isLegacySdk ? 80 : 32)) {
                            ArrayList<Integer> releasedKeys = new ArrayList<>();
                            int size = this.loadedPages.size();
                            // Keys are visited in ascending index order, so the lowest releasable
                            // pages go first; with 33 open and all releasable on a current SDK,
                            // the first 18 keys close and 15 stay.
                            for (int position = 0; position < size; position++) {
                                int key = this.loadedPages.keyAt(position);
                                // Pages listed for this documentKey in PdfPageRegistry are skipped
                                // and stay open.
                                if (PdfPageRegistry.isPageOpenable(key, this.documentKey)) {
                                    PdfPage pdfPage = this.loadedPages.get(key);
                                    if (pdfPage != null) {
                                        pdfPage.close();
                                    }
                                    releasedKeys.add(Integer.valueOf(key));
                                    if (releasedKeys.size() >= (ViewSizeUtils.isLegacySdk ? 30 : 18)) {
                                        break;
                                    }
                                }
                            }
                            // Removal waits until the scan ends, because removing inside the loop
                            // would shift the positions used by keyAt.
                            for (Integer releasedKey : releasedKeys) {
                                this.loadedPages.remove(releasedKey.intValue());
                            }
                        }
                        // The null placeholder claims the index before the load, and it stays if
                        // the load throws.
                        this.loadedPages.put(pageIndex, null);
                        Log.d("##T Pdfium", String.format("OpenPage in Index: %d, from - %s", pageIndex, pdfFilePath));
                        // Raised for the duration of loadPage and lowered again afterwards, and
                        // also in the catch block.
                        PdfiumManager.pendingLoads++;
                        PdfDocument pdfDocument = this.document;
                        PdfPage loadedPage = pdfDocument != null ? pdfDocument.loadPage(pageIndex) : null;
                        PdfiumManager.pendingLoads--;
                        Log.d("##T Pdfium", String.format("OpenPage out Index: %d, from - %s", pageIndex, pdfFilePath));
                        this.loadedPages.put(pageIndex, loadedPage);
                    } catch (Exception e) {
                        PdfiumManager.pendingLoads--;
                        this.loadedPages.put(pageIndex, null);
                        Log.w("##T Pdfium", "OpenPage Fail");
                        throw new PdfRenderException(pageIndex, e);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public final PdfPage renderPage(int pageIndex) {
        try {
            if (PdfiumManager.isLoading) {
                return null;
            }
            PdfPage loadedPage = getLoadedPage(pageIndex);
            if (loadedPage == null) {
                // The label string is used only in the log lines of openPage.
                openPage(pageIndex, "renderPageWithBitmap");
                loadedPage = getLoadedPage(pageIndex);
            }
            return loadedPage;
        } catch (Throwable thrown) {
            // Lets a PdfRenderException from openPage reach the caller unchanged, although this
            // method declares no checked exception.
            throw sneakyThrow(thrown);
        }
    }

    public final void searchText(int textPage, String searchingText, PdfSearchDelegate delegate) {
        Intrinsics.checkNotNullParameter(searchingText, "searchingText");
        if (PdfiumManager.isLoading) {
            return;
        }
        PdfDocument pdfDocument = this.document;
        if (pdfDocument != null) {
            synchronized (LOCK) {
                // A fresh searcher is built on each call; results go to the given delegate, and
                // the search covers only the single page textPage.
                PdfTextSearch pdfTextSearch = new PdfTextSearch(pdfDocument);
                pdfTextSearch.setDelegate(delegate);
                pdfTextSearch.search(searchingText, SetsKt.setOf(Integer.valueOf(textPage)), true, true);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
