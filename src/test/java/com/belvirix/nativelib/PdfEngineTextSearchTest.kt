/*
 * Reads page 0 of a three-page text PDF word by word, with boxes and font, and then runs
 * PdfTextSearch over the whole document for an upper-case term. The hits are checked as delivered
 * to its delegate. The main loop runs until didFinish or didFail sets finished.
 */
package com.belvirix.nativelib

import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.androidpdfium.PdfSearchResult
import com.belvirix.androidpdfium.PdfTextSearch
import com.belvirix.androidpdfium.PdfTextSearchDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A page's text with char boxes, and PdfTextSearch over the whole document. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfEngineTextSearchTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun extractsTextAndFindsEveryMatch() {
        PdfLibrary.initialize()
        val file = tmp.newFile("text.pdf")
        writeTextPdf(file, "The quick brown fox", "jumps over the lazy dog", "and the fox runs")
        val document = PdfDocument(file.path)

        // Lines and words as PdfPageParser reads them, in page points with y down.
        val page = document.loadPage(0)!!
        val text = page.getTextPage()!!
        assertEquals(1, text.lineCount)
        val words = (0 until text.getWordCountInLine(0)).map { page.getLineWord(text.ptr, 0, it, 300, 200) }
        // Each space comes back as a word of its own, giving seven entries.
        assertEquals(listOf("The", " ", "quick", " ", "brown", " ", "fox"), words.map { it.unicodesPtr })
        val quick = words[2]
        assertTrue(!quick.space && words[1].space)
        // "quick" starts right of "The " on the baseline at y = 150, i.e. 50 from the top.
        assertEquals(50f, quick.posy, 0.5f)
        assertTrue(quick.bounds.x > 70 && quick.bounds.x < 80 && quick.bounds.width > 20)
        assertTrue(quick.bounds.y < 50 && quick.bounds.y + quick.bounds.height > 50)
        assertEquals("Helvetica", String(quick.baseFontName!!))
        text.close()
        page.close()

        val results = mutableListOf<PdfSearchResult>()
        var finished = false
        val search = PdfTextSearch(document)
        search.delegate = object : PdfTextSearchDelegate() {
            override fun didFinish(textSearch: PdfTextSearch, searchTerm: String, searchResults: List<PdfSearchResult>,
                                   didSearchStart: Boolean, didMatch: Boolean) {
                results.addAll(searchResults)
                finished = true
            }

            // Failure also ends the wait; an error then shows as the page check below failing on
            // an empty list.
            override fun didFail(textSearch: PdfTextSearch, error: Error) {
                error.printStackTrace()
                finished = true
            }
        }
        search.search("FOX")
        idleMainUntil { finished }

        // Lower-case "fox" matches "FOX", so case is ignored; page 1 has no fox.
        assertEquals(listOf(0, 2), results.map { it.pageIndex })
        assertTrue(results[0].previewText.contains("brown fox"))
        // "The quick brown " is 16 characters long, so fox starts at offset 16.
        assertEquals(16, results[0].range.first)
        // Each hit is highlighted by one rectangle on its line.
        assertEquals(1, results[1].selection.size)
        val rect = results[1].selection[0]
        // top above bottom means these rects are in PDF space, with y running up.
        assertTrue(rect.top > rect.bottom && rect.left > 50 && rect.width > 10)
        document.close()
    }
}
