/*
 * Builds a three-page PDF with a PDFBox outline of two top-level chapters and one nested section,
 * then reads it through the engine's bookmark manager. It appends a bookmark carrying a go-to
 * action, saves a full copy and reads the tree again. Destinations and actions stay apart: the
 * PDFBox items have page destinations, while the appended bookmark has only an action.
 */
package com.belvirix.nativelib

import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfGoToAction
import com.belvirix.androidpdfium.PdfLibrary
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The outline is read as the import does (titles, destination pages, the
 * tree), then a bookmark with a go-to action is added as the export does, and the saved file keeps
 * them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfEngineBookmarksTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun readsAndWritesTheOutline() {
        PdfLibrary.initialize()
        val file = tmp.newFile("outline.pdf")
        // The outline is built in the hook before the save, so its items refer to pages that
        // already exist.
        writeTextPdf(file, "One", "Two", "Three") { doc ->
            val outline = PDDocumentOutline()
            doc.documentCatalog.documentOutline = outline
            val chapter1 = PDOutlineItem().apply { title = "Chapter 1"; setDestination(doc.getPage(0)) }
            outline.addLast(chapter1)
            // Added under chapter1, so Section 1.1 is a child rather than a third top-level item.
            chapter1.addLast(PDOutlineItem().apply { title = "Section 1.1"; setDestination(doc.getPage(1)) })
            outline.addLast(PDOutlineItem().apply { title = "Chapter 2"; setDestination(doc.getPage(2)) })
        }

        val document = PdfDocument(file.path)
        val manager = document.bookmarkManager
        val top = manager.rootBookmark.getChildren()
        assertEquals(listOf("Chapter 1", "Chapter 2"), top.map { it.name })
        // Page indices are zero-based: Chapter 1 points to page 0 and Chapter 2 to page 2.
        assertEquals(listOf(0, 2), top.map { it.destination!!.pageIndex })
        val section = top[0].getChildren().single()
        assertEquals("Section 1.1", section.name)
        assertEquals(1, section.destination!!.pageIndex)
        assertEquals(top[1], manager.bookmarkForPage(2))

        // The new bookmark goes at the end of the top level, after the two chapters, as the reload
        // below checks.
        val appendix = manager.createBookmark(document.createGoToAction(1), "Appendix")!!
        assertEquals("Appendix", appendix.name)
        val saved = File(tmp.root, "saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        val reopened = PdfDocument(saved.path)
        val again = reopened.bookmarkManager.rootBookmark.getChildren()
        assertEquals(listOf("Chapter 1", "Chapter 2", "Appendix"), again.map { it.name })
        assertEquals("Section 1.1", again[0].getChildren().single().name)
        // Made from an action, so it has no destination; its page comes from the go-to action
        // instead.
        assertNull(again[2].destination)
        assertEquals(1, (again[2].action as PdfGoToAction).pageIndex)
        // For page 1 the lookup returns the appendix, although Section 1.1 also leads there.
        assertEquals(again[2], reopened.bookmarkManager.bookmarkForPage(1))
        reopened.close()
    }
}
