/*
 * Moves a set of pages so they fill consecutive slots starting at destination, in ascending order
 * of their original indexes. It makes one native move call per page. Pages after destination are
 * moved first in ascending order; pages at or before it are moved afterwards from highest to
 * lowest. The first failed native move returns false, and earlier moves are kept.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfLibrary;

import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class MovePageModification extends Modification {

    private Set<Integer> pageIndexes;
    private int destination;

    public MovePageModification(Set<Integer> pageIndexes, int destination) {
        this.pageIndexes = pageIndexes;
        this.destination = destination;
    }

    @Override // com.belvirix.androidpdfium.internal.Modification
    public boolean apply(PdfDocument document) {
        int splitIndex;
        int firstAfterDestination;
        // The block must fit inside the document. For example, 3 pages moved to destination 8 in a
        // 10-page document gives 8+3-1 = 10, which is not below 10, so apply returns false.
        if (this.destination + this.pageIndexes.size() - 1 >= document.getPageCount()) {
            return false;
        }
        int[] sortedIndexes = CollectionsKt.toIntArray(CollectionsKt.sorted(this.pageIndexes));
        // An empty set that passes the size check throws NoSuchElementException here instead of
        // returning.
        if (sortedIndexes.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        // splitIndex: position of the first page that lies after the destination
        if (sortedIndexes[sortedIndexes.length - 1] <= this.destination) {
            splitIndex = sortedIndexes.length;
        } else {
            if (sortedIndexes.length == 0) {
                throw new NoSuchElementException("Array is empty.");
            }
            if (sortedIndexes[0] > this.destination) {
                splitIndex = 0;
            } else {
                int length = sortedIndexes.length;
                int searchIndex = 0;
                while (true) {
                    if (searchIndex < length) {
                        if (sortedIndexes[searchIndex] > this.destination) {
                            firstAfterDestination = searchIndex;
                            break;
                        }
                        searchIndex++;
                    } else {
                        firstAfterDestination = -1;
                        break;
                    }
                }
                splitIndex = firstAfterDestination;
            }
        }
        int length2 = sortedIndexes.length;
        // Worked example: for {1,5,7} and destination 3, splitIndex is 1. This loop sends page 5
        // to 3+1 = 4 and page 7 to 3+2 = 5.
        if (splitIndex < length2) {
            int moveIndex = splitIndex;
            while (true) {
                int nextIndex = moveIndex + 1;
                if (!PdfLibrary.Companion.nativePageMove(document.getPointer$app_release(), sortedIndexes[moveIndex], this.destination + moveIndex)) {
                    return false;
                }
                if (nextIndex >= length2) {
                    break;
                }
                moveIndex = nextIndex;
            }
        }
        if (splitIndex > 0) {
            int step = 0;
            while (true) {
                int nextStep = step + 1;
                // The leading part is walked from its last element down. In the example, step 0
                // sends page 1 to 3+1-0-1 = 3.
                if (!PdfLibrary.Companion.nativePageMove(document.getPointer$app_release(), sortedIndexes[(splitIndex - step) - 1], ((this.destination + splitIndex) - step) - 1)) {
                    return false;
                }
                if (nextStep >= splitIndex) {
                    break;
                }
                step = nextStep;
            }
        }
        return true;
    }
}
