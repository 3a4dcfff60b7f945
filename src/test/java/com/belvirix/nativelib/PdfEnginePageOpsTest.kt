/*
 * Builds a document with PdfProcessor from two reordered imported pages plus a new blue page. It
 * then builds a second document from the first with one page dropped and the order changed. Each
 * build goes through process, and the saved file's per-page text is read back with PDFBox.
 */
package com.belvirix.nativelib

import android.graphics.Color
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.androidpdfium.PdfNewPageConfiguration
import com.belvirix.androidpdfium.PdfProcessor
import com.belvirix.androidpdfium.PdfProcessorConfiguration
import com.belvirix.androidpdfium.PdfProcessorDelegate
import com.belvirix.androidpdfium.util.Size
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import com.belvirix.androidpdfium.util.Color as PdfColor

/**
 * PdfProcessor builds a document from imported pages and a new blank page, as
 * DocumentManager does, and builds it again in a new order without one page; the saved file has
 * the pages in that order.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfEnginePageOpsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Starts the processor and runs the main loop through idleMainUntil until a delegate callback
     * has fired. It returns the finished document, or throws when only processorFailed was called.
     */
    private fun process(configuration: PdfProcessorConfiguration): PdfDocument {
        var result: PdfDocument? = null
        // Set by processorFailed so that a failure also ends the wait.
        var failed = false
        val processor = PdfProcessor(configuration)
        processor.delegate = object : PdfProcessorDelegate() {
            override fun processorFinished(processor: PdfProcessor, document: PdfDocument) {
                result = document
            }

            override fun processorFailed(processor: PdfProcessor) {
                failed = true
            }
        }
        processor.processDocument()
        idleMainUntil { result != null || failed }
        return result ?: throw AssertionError("processor failed")
    }

    /**
     * PDFBox numbers pages from 1, and equal startPage and endPage limit the stripper to that
     * page. trim drops the line breaks, so a page without text gives an empty string.
     */
    private fun pageTexts(file: File): List<String> = Loader.loadPDF(file).use { doc ->
        (1..doc.numberOfPages).map { n ->
            PDFTextStripper().apply { startPage = n; endPage = n }.getText(doc).trim()
        }
    }

    @Test
    fun importsAddsMovesAndRemovesPages() {
        PdfLibrary.initialize()
        val sourceFile = tmp.newFile("source.pdf")
        writeTextPdf(sourceFile, "Alpha", "Bravo", "Charlie")
        val source = PdfDocument(sourceFile.path)

        // Charlie, Alpha, then a blue 100 x 100 page.
        val built = process(PdfProcessorConfiguration(null).apply {
            // Inserts source pages 2 and 0 at index 0 in list order: Charlie, then Alpha.
            importPageList(0, source, listOf(2, 0))
            // Index 2 puts the blank page after the two imported ones.
            addNewPage(2, PdfNewPageConfiguration {
                it.pageSize = Size(100f, 100f)
                it.backgroundColor = PdfColor(0, 0, 255, 255)
            })
        })
        source.close()
        assertEquals(3, built.pageCount)
        assertEquals(100f, built.getPageSize(2)!!.width, 0.01f)
        // A 50 x 50 render of the 100 x 100 page; (25, 25) is its centre.
        assertEquals(Color.BLUE, built.renderPage(2, 0, 0, 50, 50, 0, 0)!!.getPixel(25, 25))

        // Pages are moved and dropped by building again from the page list, as DocumentManager does:
        // the blue page first, then Charlie; Alpha is left out.
        val rebuilt = process(PdfProcessorConfiguration(null).apply {
            // In built, page 0 is Charlie, 1 is Alpha and 2 is the blue page, so [2, 0] gives blue
            // then Charlie and leaves Alpha out.
            importPageList(0, built, listOf(2, 0))
        })
        built.close()
        val saved = File(tmp.root, "built.pdf")
        assertTrue(rebuilt.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        rebuilt.close()
        // The blue page holds no text, so its entry is empty.
        assertEquals(listOf("", "Charlie"), pageTexts(saved))
    }
}
