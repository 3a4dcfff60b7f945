/*
 * Puts a green filled path and a text line into the content of a fresh one-page PDF and a red
 * bitmap into a stamp annotation. It then saves a full copy and checks the text with PDFBox and
 * the colours by rendering the reopened file. The page content is regenerated after the inserts,
 * and the page is closed before saving.
 */
package com.belvirix.nativelib

import android.graphics.Bitmap
import android.graphics.Color
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.androidpdfium.internal.PdfFillModes
import com.belvirix.androidpdfium.util.MatrixD
import com.belvirix.androidpdfium.util.Point
import com.belvirix.androidpdfium.util.Rect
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import com.belvirix.androidpdfium.util.Color as PdfColor

/**
 * What the PDF writers put on an exported page, a filled path and a text
 * line inserted into the page and an image appended to a stamp annotation, ends up in the file.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfEnginePageObjectsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun writesPathsTextAndImages() {
        PdfLibrary.initialize()
        val file = tmp.newFile("objects.pdf")
        writeTextPdf(file, "Page")
        val document = PdfDocument(file.path)
        val page = document.loadPage(0)!!

        val bar = document.createPathObject(Point(0f, 0f), 300f, 30f)!!
        bar.setFillColor(PdfColor(0, 255, 0, 255))
        // Fills with the nonzero winding rule and passes false for the stroke flag, so only the
        // green fill is drawn.
        bar.setDrawMode(PdfFillModes.WINDING, false)
        page.insertObject(bar)
        val text = document.createTextObject("Helvetica", 10f)!!
        text.setText("Footer note")
        val bounds = text.getBounds()!!
        assertTrue(bounds.bottom - bounds.top > 5f && bounds.right - bounds.left > 40f)
        text.transform(1.0, 0.0, 0.0, 1.0, 20.0, 10.0)
        page.insertObject(text)
        // Writes the inserted objects into the page's content stream, which is what the save below
        // keeps.
        assertTrue(page.generateContent())

        val stamp = page.createAnnot(PdfAnnotationSubTypes.STAMP)!!
        // Left, top, right, bottom in PDF space: x 200..250, y 100..150.
        stamp.setRect(Rect(200f, 150f, 250f, 100f))
        val red = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val image = document.createImageObject()!!
        assertTrue(image.setBitmap(red))
        // The image draws into its unit square, so scaling by 50 and moving to (200, 100) fills
        // the stamp's rect exactly.
        assertTrue(image.setMatrix(MatrixD(50.0, 0.0, 0.0, 50.0, 200.0, 100.0)))
        assertTrue(stamp.appendObject(image))
        page.close()

        val saved = File(tmp.root, "saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()
        Loader.loadPDF(saved).use { assertTrue(PDFTextStripper().getText(it).contains("Footer note")) }

        val reopened = PdfDocument(saved.path)
        // A 300 x 200 render of the 300 x 200 point page, one pixel per point, with stamp
        // annotations drawn.
        val bitmap = reopened.renderPage(0, 0, 0, 300, 200, 0, 0, listOf(PdfAnnotationSubTypes.STAMP))!!
        // Pixel y counts down from the top, so y 195 is PDF y 5, inside the bar's 0..30.
        assertEquals(Color.GREEN, bitmap.getPixel(150, 195))
        // Pixel (225, 75) is PDF (225, 125), inside the stamp.
        assertEquals(Color.RED, bitmap.getPixel(225, 75))
        reopened.close()
    }
}
