/*
 * Both tests work on a temporary file made by writeTextPdf. The first adds ink, highlight and link
 * annotations to page 0 and saves a copy with NO_INCREMENTAL. It then reopens that copy to check
 * the annotations read back, how the page renders with and without an annotation subtype list, and
 * removal by subtype. The second sets an ink annotation's cap and join and reads the saved
 * dictionary entries through PDFBox rather than through the engine. Pages are closed before their
 * document is saved and closed.
 */
package com.belvirix.nativelib

import android.graphics.Color
import com.belvirix.androidpdfium.PdfAnnotationColorTypes
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfGoToAction
import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.androidpdfium.PdfLineCaps
import com.belvirix.androidpdfium.PdfLineJoins
import com.belvirix.androidpdfium.PdfPathObject
import com.belvirix.androidpdfium.util.PointF
import com.belvirix.androidpdfium.util.QuadPoints
import com.belvirix.androidpdfium.util.Rect
import org.apache.pdfbox.Loader
import org.apache.pdfbox.cos.COSName
import org.junit.Assert.assertArrayEquals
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
 * Ink, highlight and link annotations are added as the export writes them, read
 * back from the saved file as the import reads them, rendered only when their subtype is asked
 * for, and removed by subtype.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfEngineAnnotationsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun addsReadsRendersAndRemovesAnnotations() {
        PdfLibrary.initialize()
        val file = tmp.newFile("annots.pdf")
        writeTextPdf(file, "Notes", "Target")
        val document = PdfDocument(file.path)
        val page = document.loadPage(0)!!

        val ink = page.createAnnot(PdfAnnotationSubTypes.INK)!!
        // Rect takes left, top, right and bottom in page space with y up, so this box spans x 100
        // to 200 and y 80 to 120, with the stroke at y = 100 along its middle.
        ink.setRect(Rect(100f, 120f, 200f, 80f))
        ink.setLineWidth(6f)
        ink.setColor(PdfAnnotationColorTypes.Color, PdfColor(255, 0, 0, 255))
        // One stroke of two points: a horizontal line from x 100 to x 200 at y = 100, whose x
        // values are read back after the save.
        ink.setInkList(listOf(listOf(PointF(100f, 100f), PointF(200f, 100f))))
        // A custom number key on the annotation dictionary, expected back as 3 after reopening.
        ink.setNumberValue("BelvirixType", 3f)

        val highlight = page.createAnnot(PdfAnnotationSubTypes.HIGHLIGHT)!!
        highlight.setRect(Rect(50f, 165f, 90f, 145f))
        // One quad whose corners are the rectangle's top-left, top-right, bottom-left and
        // bottom-right, so the highlight reports one attachment point set when read back.
        highlight.appendAttachmentPoints(QuadPoints(50f, 165f, 90f, 165f, 50f, 145f, 90f, 145f))

        val link = page.createAnnot(PdfAnnotationSubTypes.LINK)!!
        link.setRect(Rect(10f, 30f, 40f, 10f))
        // The go-to action points at page index 1, which the reopened link's action must report.
        link.setAction(document.createGoToAction(1)!!)
        page.close()

        val saved = File(tmp.root, "saved.pdf")
        // NO_INCREMENTAL writes the whole document to the new path, and the assertion fails the
        // test if the save returns false.
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        val reopened = PdfDocument(saved.path)
        // Only page 0 holds an ink annotation, so the ink-only query must give exactly [0].
        assertArrayEquals(intArrayOf(0), reopened.getAnnotatedPagesIndices(listOf(PdfAnnotationSubTypes.INK)))
        val loaded = reopened.loadPage(0)!!
        // The annotations keep the order they were created in (ink at 0, highlight at 1, link at
        // 2), and the index lookups below depend on that.
        assertEquals(3, loaded.getAnnotCount())
        val readInk = loaded.getAnnot(0)!!
        assertEquals(PdfAnnotationSubTypes.INK, readInk.subtype)
        assertEquals(listOf(100f, 200f), readInk.inkList!!.single().map { it.x })
        assertEquals(255, readInk.getColor(PdfAnnotationColorTypes.Color)!!.r)
        assertEquals(3f, readInk.getNumberValue("BelvirixType"))
        // The appearance reads back as a red stroked path, as the import converters read it.
        val stroke = readInk.getObject(0) as PdfPathObject
        // A stroked path, with at least a move and a line segment for the two ink points.
        assertTrue(stroke.stroke && stroke.segmentsCount >= 2)
        assertEquals(255, stroke.strokeColor!!.r)
        assertEquals(1L, loaded.getAnnot(1)!!.attachmentPointsCount)
        assertEquals(1, (loaded.getAnnot(2)!!.action as PdfGoToAction).pageIndex)

        // The ink stroke runs along y = 100 pt, 100 pt below the top of the 200 pt page.
        val plain = reopened.renderPage(0, 0, 0, 300, 200, 0, 0)!!
        // With no subtype list the ink annotation is not drawn, so the pixel on its stroke stays
        // the white page background.
        assertEquals(Color.WHITE, plain.getPixel(150, 100))
        val withInk = reopened.renderPage(0, 0, 0, 300, 200, 0, 0, listOf(PdfAnnotationSubTypes.INK))!!
        // Asking for INK draws the stroke, so the same pixel turns red.
        assertEquals(Color.RED, withInk.getPixel(150, 100))

        // Removing two of the three subtypes leaves only the link, which then moves to index 0.
        assertTrue(loaded.removeAnnotTypes(listOf(PdfAnnotationSubTypes.INK, PdfAnnotationSubTypes.HIGHLIGHT)))
        assertEquals(1, loaded.getAnnotCount())
        assertEquals(PdfAnnotationSubTypes.LINK, loaded.getAnnot(0)!!.subtype)
        loaded.close()
        reopened.close()
    }

    @Test
    fun setsAnAnnotationsLineJoinNotItsCap() {
        PdfLibrary.initialize()
        val file = tmp.newFile("joins.pdf")
        writeTextPdf(file, "Notes")
        val document = PdfDocument(file.path)
        val page = document.loadPage(0)!!
        val ink = page.createAnnot(PdfAnnotationSubTypes.INK)!!
        ink.setRect(Rect(100f, 120f, 200f, 80f))
        ink.setInkList(listOf(listOf(PointF(100f, 100f), PointF(200f, 100f))))
        // Both setters must report success before their values are checked in the saved file.
        assertTrue(ink.setLineCap(PdfLineCaps.ROUND))
        assertTrue(ink.setLineJoin(PdfLineJoins.BEVEL))
        page.close()
        val saved = File(tmp.root, "joins-saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        // PDFBox reads the saved file on its own, so these checks see the raw /LC and /LJ entries
        // of the annotation dictionary rather than the engine's view of them.
        Loader.loadPDF(saved).use { pdf ->
            val annotation = pdf.getPage(0).annotations.single().cosObject
            assertEquals(PdfLineCaps.ROUND.value, annotation.getInt(COSName.LC))
            assertEquals(PdfLineJoins.BEVEL.value, annotation.getInt(COSName.LJ))
        }
    }
}
