/*
 * Wraps one native text-search session on a text page. The constructor starts a search for the
 * string, encoded as null-terminated UTF-16, from startIndex with the given flags. findNext and
 * findPrev step between matches, and getResultIndex and getCount describe the current match. close
 * releases the native search and must be the last call.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfLibrary;
import com.belvirix.androidpdfium.PdfTextPage;
import com.belvirix.androidpdfium.util.StringSupport;

public final class SearchHandle {
    /**
     * Native search handle used by every method; it is no longer valid after close.
     */
    private final long pointer;

    public SearchHandle(PdfTextPage textPage, String findWhat, long flags, int startIndex) {
        this.pointer = PdfLibrary.Companion.nativeTextFindStart(textPage.getTextPagePtr$app_release(), StringSupport.Companion.toUTF16NullTerminated(findWhat), flags, startIndex);
    }

    public final void close() {
        PdfLibrary.Companion.nativeTextFindClose(this.pointer);
    }

    public final int getCount() {
        return PdfLibrary.Companion.nativeTextGetSchCount(this.pointer);
    }

    public final int getResultIndex() {
        return PdfLibrary.Companion.nativeTextGetSchResultIndex(this.pointer);
    }

    public final boolean findNext() {
        return PdfLibrary.Companion.nativeTextFindNext(this.pointer);
    }

    public final boolean findPrev() {
        return PdfLibrary.Companion.nativeTextFindPrev(this.pointer);
    }
}
