/*
 * Defines the callbacks that a text search reports to, each with an empty body apart from
 * rejecting null arguments through Kotlin's parameter checks. Subclasses override only the events
 * they need; an override that does not call super skips those null checks.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class PdfTextSearchDelegate {
    public void didCancel(PdfTextSearch textSearch, String searchTerm, boolean isManual) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
    }

    public void didFail(PdfTextSearch textSearch, Error error) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(error, "error");
    }

    /**
     * Only textSearch, searchTerm and searchResults are null-checked; the two flags and an empty
     * result list pass through untouched.
     */
    public void didFinish(PdfTextSearch textSearch, String searchTerm, List<PdfSearchResult> searchResults, boolean didSearchStart, boolean didMatch) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        Intrinsics.checkNotNullParameter(searchResults, "searchResults");
    }

    public void didUpdate(PdfTextSearch textSearch, String searchTerm, List<PdfSearchResult> searchResults, int matches) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        Intrinsics.checkNotNullParameter(searchResults, "searchResults");
    }

    public void willStart(PdfTextSearch textSearch, String searchTerm, boolean isManual) {
        Intrinsics.checkNotNullParameter(textSearch, "textSearch");
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
    }
}
