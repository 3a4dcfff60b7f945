/*
 * Makes a one-page PDF with PDFBox whose left half is filled red, optionally encrypted. Against
 * it, the test checks the engine's page count, page size, rendering, full save and password
 * handling. Rendering is judged by pixel colour on each side of the red/white edge at x 100 pt.
 * The saved copy is then opened by both PDFBox and the engine, so it must be readable by both.
 */
package com.belvirix.nativelib

import android.app.Application
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfError
import com.belvirix.androidpdfium.PdfErrorCode
import com.belvirix.androidpdfium.PdfLibrary
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.encryption.AccessPermission
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Open (with password), render into a Bitmap and save, through PdfDocument. The engine
 * needs no app state, so a plain Application runs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfEngineOpenRenderSaveTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A 200 x 100 pt page whose left half is red. */
    private fun redLeftHalf(file: File, protect: Boolean = false) {
        PDDocument().use { doc ->
            val page = PDPage(PDRectangle(200f, 100f))
            doc.addPage(page)
            PDPageContentStream(doc, page).use { cs ->
                cs.setNonStrokingColor(1f, 0f, 0f)
                // The origin is the bottom-left corner, so a 100 x 100 rectangle covers the full
                // height and the left half of the 200 pt width.
                cs.addRect(0f, 0f, 100f, 100f)
                cs.fill()
            }
            if (protect) {
                // Encrypts with separate owner and user passwords and a 128-bit key; opening it
                // below needs the user password.
                doc.protect(StandardProtectionPolicy("owner-secret", "user-secret", AccessPermission()).apply {
                    encryptionKeyLength = 128
                })
            }
            doc.save(file)
        }
    }

    @Test
    fun opensRendersAndSaves() {
        PdfLibrary.initialize()
        val file = tmp.newFile("red.pdf").also { redLeftHalf(it) }

        val document = PdfDocument(file.path)
        assertEquals(1, document.pageCount)
        val size = document.getPageSize(0)!!
        assertEquals(200f, size.width, 0.01f)
        assertEquals(100f, size.height, 0.01f)

        // At 200 x 100 there is one pixel per point, so x 50 lies in the red half and x 150 in the
        // white half.
        val bitmap = document.renderPage(0, 0, 0, 200, 100, 0, 0)!!
        assertEquals(Color.RED, bitmap.getPixel(50, 50))
        assertEquals(Color.WHITE, bitmap.getPixel(150, 50))

        val copy = File(tmp.root, "copy.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), copy.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()
        // PDFBox loading the copy shows the engine's output is a valid PDF that still has its one
        // page.
        Loader.loadPDF(copy).use { assertEquals(1, it.numberOfPages) }
        val reopened = PdfDocument(copy.path)
        // At half size, 100 x 50, the red half spans x 0..49, so pixel (20, 20) is red.
        assertEquals(Color.RED, reopened.renderPage(0, 0, 0, 100, 50, 0, 0)!!.getPixel(20, 20))
        reopened.close()
    }

    @Test
    fun passwordGateStays() {
        PdfLibrary.initialize()
        val file = tmp.newFile("locked.pdf").also { redLeftHalf(it, protect = true) }

        assertTrue(PdfDocument.isPasswordProtected(file.path))
        try {
            // A wrong password must throw PdfError with the PASSWORD code rather than open the
            // file.
            PdfDocument(file.path, "wrong")
            fail("opened with a wrong password")
        } catch (e: PdfError) {
            assertEquals(PdfErrorCode.PASSWORD, e.errorCode)
        }
        val document = PdfDocument(file.path, "user-secret")
        assertEquals(Color.RED, document.renderPage(0, 0, 0, 200, 100, 0, 0)!!.getPixel(10, 10))
        document.close()
        // A path with no file behind it gives false rather than throwing.
        assertFalse(PdfDocument.isPasswordProtected(File(tmp.root, "missing.pdf").path))
    }
}
