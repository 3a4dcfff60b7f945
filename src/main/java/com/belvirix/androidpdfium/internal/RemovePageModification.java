/*
 * Deletes a set of pages with one native call. The zero-based indexes are passed in descending
 * order, so {2, 7, 4} is sent as [7, 4, 2]. apply returns true whatever the native call does.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfLibrary;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class RemovePageModification extends Modification {

    private Set<Integer> pageIndexes;

    public RemovePageModification(Set<Integer> pageIndexes) {
        this.pageIndexes = pageIndexes;
    }

    @Override // com.belvirix.androidpdfium.internal.Modification
    public boolean apply(PdfDocument document) {
        PdfLibrary.Companion companion = PdfLibrary.Companion;
        long documentPointer = document.getPointer$app_release();
        // Sorting first makes the reversed view strictly descending; an empty set produces an
        // empty array.
        List sortedIndexes = CollectionsKt.sorted(this.pageIndexes);
        // delete from the highest index down so earlier deletions don't shift later ones
        List reversedIndexes = CollectionsKt.asReversed(sortedIndexes);
        companion.nativePageDelete(documentPointer, CollectionsKt.toIntArray(reversedIndexes));
        return true;
    }
}
