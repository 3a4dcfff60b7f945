package com.belvirix.androidpdfium

import com.belvirix.androidpdfium.internal.AddNewPageModification
import com.belvirix.androidpdfium.internal.AnnotationModification
import com.belvirix.androidpdfium.internal.ImportPageListModification
import com.belvirix.androidpdfium.internal.ImportPageModification
import com.belvirix.androidpdfium.internal.Modification
import com.belvirix.androidpdfium.internal.MovePageModification
import com.belvirix.androidpdfium.internal.PageRotationModification
import com.belvirix.androidpdfium.internal.RemovePageModification

/**
 * Modifications are recorded in call order and are applied in that same order, so each one sees
 * the page layout left by those before it.
 */
class PdfProcessorConfiguration(internal val processedDocument: PdfDocument? = null) {
    private val modifications = mutableListOf<Modification>()

    /**
     * Returns the live list, so modifications added while processing runs change what is iterated.
     */
    internal fun getModifications(): List<Modification> {
        return modifications
    }

    /**
     * Adds a new page to the document
     *
     * @param index index of the page
     * @param configuration the page definition
     */
    fun addNewPage(index: Int, configuration: PdfNewPageConfiguration? = null) {
        modifications.add(AddNewPageModification(index, configuration))
    }

    /**
     * Imports pages from other document at a specific index
     *
     * @param index index of the page
     * @param from the document to import pages from
     */
    fun importPageList(index: Int, from: PdfDocument, list: List<Int>? = null) {
        // The page list is kept as given, so its order and any repeated indexes carry through to
        // the import; null passes through unchanged.
        modifications.add(ImportPageListModification(index, from, list))
    }

    /**
     * Imports pages from other document at a specific index
     *
     * @param index index of the page
     * @param from the document to import pages from
     */
    fun importPages(index: Int, from: PdfDocument, set: Set<Int>? = null) {
        // Unlike importPageList, pages come as a set, so duplicates are dropped and no order is
        // kept.
        modifications.add(ImportPageModification(index, from, set))
    }

    /**
     * Modifies all annotations of the document
     *
     * @param change the kind of change to apply
     */
    fun modifyAllAnnotations(change: PdfAnnotationChangeTypes) {
        modifications.add(AnnotationModification(change))
    }

    /**
     * Moves pages at specific index
     *
     * @param pageIndexes the set of indexes of the pages to move
     * @param index      index of the destination page
     */
    fun movePages(pageIndexes: Set<Int>, index: Int) {
        // Page indexes are taken as they stand when this step runs, after all earlier
        // modifications have been applied.
        modifications.add(MovePageModification(pageIndexes, index))
    }

    /**
     * Remove pages
     *
     * @param pageIndexes the set of indexes of the pages to remove
     */
    fun removePages(pageIndexes: Set<Int>) {
        modifications.add(RemovePageModification(pageIndexes))
    }

    /**
     * Rotates a page
     *
     * @param index the page index
     * @param by the rotation to apply
     */
    fun rotatePage(index: Int, by: PdfRotation) {
        modifications.add(PageRotationModification(index, by))
    }
}
