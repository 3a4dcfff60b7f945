/*
 * Takes the box of the page's only word from its text page and turns it into a one-segment
 * polyline and a HighlightAnnotation drawn into the open page. After a full save, the reopened
 * page must hold one HIGHLIGHT annotation. It must carry the selected text, the colour's green and
 * one quad matching the box flipped into PDF space.
 */
package pdf.annotation

import android.graphics.RectF
import app.richtext.Coordinate
import app.richtext.Polyline
import com.belvirix.androidpdfium.PdfAnnotationColorTypes
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.androidpdfium.util.Rect
import com.belvirix.nativelib.writeTextPdf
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
import java.lang.ref.WeakReference

/**
 * PDF text highlights (through the writer the editor's save calls, the editor frame not being built yet): the
 * selected text "Notes" of a page, measured from the page's own text, is highlighted, written into
 * the PDF as a HIGHLIGHT annotation covering that text, and read back from the saved file.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class TextHighlightWriterTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun highlightOfSelectedTextIsWrittenIntoThePdf() {
        PdfLibrary.initialize()
        val file = tmp.newFile("notes.pdf")
        writeTextPdf(file, "Notes")
        val document = PdfDocument(file.path)
        val page = document.loadPage(0)!!

        // The selection: the word's box as the page's text reader gives it to the selection
        // (PdfPageParser: line 0, word 0, view space = the page at 1:1 with the origin top-left).
        val text = page.getTextPage()!!
        val word = page.getLineWord(text.ptr, 0, 0, 300, 200).bounds!!
        text.close()
        // Guards against an empty box, for which the quad checks would prove nothing.
        assertTrue(!word.empty && word.width > 0f)
        val left = word.x
        val right = word.x + word.width
        val top = word.y
        val bottom = word.y + word.height
        val middle = (top + bottom) / 2f
        // One segment along the box's vertical middle, from its left to its right edge, with the
        // box height as the second argument.
        val stroke = Polyline(arrayListOf(Coordinate(left, middle), Coordinate(right, middle)), (bottom - top).toDouble())
        val bounds = RectF(left, top, right, bottom)

        // The colour is ARGB: alpha 0x80, then red 0xFF, green 0xEB and blue 0x3B. toInt turns the
        // Long literal, too big for Int, into its Int bits.
        val highlight = HighlightAnnotation(0, 0x80FFEB3B.toInt(), bounds, bounds, listOf(stroke), "Notes")
        highlight.documentRef = WeakReference(document)
        highlight.pageRef = WeakReference(page)
        highlight.draw(page.pageInfo, Rect(0f, 0f, 300f, 200f))
        page.close()
        val saved = File(tmp.root, "saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        val reopened = PdfDocument(saved.path)
        val loaded = reopened.loadPage(0)!!
        assertEquals(1, loaded.getAnnotCount())
        val annot = loaded.getAnnot(0)!!
        assertEquals(PdfAnnotationSubTypes.HIGHLIGHT, annot.subtype)
        // The text passed as the last constructor argument comes back under this custom key.
        assertEquals("Notes", annot.getStringValue("BelvirixText"))
        assertEquals(0xEB, annot.getColor(PdfAnnotationColorTypes.Color)!!.g)
        // One quad, as the selection is one word on one line.
        assertEquals(1L, annot.attachmentPointsCount)
        // The quad spans the word and the height of its characters.
        val quad = annot.getAttachmentPoints(0)!!
        val xs = listOf(quad.x1, quad.x2, quad.x3, quad.x4)
        val ys = listOf(quad.y1, quad.y2, quad.y3, quad.y4)
        assertEquals(left, xs.min(), 0.5f)
        assertEquals(right, xs.max(), 0.5f)
        // PDF y runs up from the bottom of the 200-point page, so a word at view y 38..52 would
        // give quad y 148..162.
        assertEquals(200f - bottom, ys.min(), 0.5f)
        assertEquals(200f - top, ys.max(), 0.5f)
        loaded.close()
        reopened.close()
    }
}
