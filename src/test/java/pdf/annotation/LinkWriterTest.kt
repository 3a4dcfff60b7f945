/*
 * Writes links through a helper that fills a LinkAnnotation with action type, value, frame and
 * weak references to the open document and page, then calls draw. After three writes, the page is
 * closed and a full copy saved. The reopened page's annotations are then checked for subtype,
 * action and rectangle.
 */
package pdf.annotation

import app.richtext.Frame
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfGoToAction
import com.belvirix.androidpdfium.PdfLibrary
import com.belvirix.androidpdfium.PdfUrlAction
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
 * Links (through the link writer, the editor frame not being built yet): a page link to the
 * second page and a URL link are written as LINK annotations with a go-to and a URI action, read
 * back from the saved file; a link of another kind writes nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class LinkWriterTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun write(document: PdfDocument, page: com.belvirix.androidpdfium.PdfPage, type: Int, value: String, frame: Frame) {
        val link = LinkAnnotation()
        link.actionType = type
        link.actionValue = value
        link.bounds = frame
        // The link gets only weak references, so the caller's document and page variables keep
        // both alive until draw.
        link.documentRef = WeakReference(document)
        link.pageRef = WeakReference(page)
        link.draw(page.pageInfo, Rect(0f, 0f, 300f, 200f))
    }

    @Test
    fun pageAndUrlLinksAreWrittenIntoThePdf() {
        PdfLibrary.initialize()
        val file = tmp.newFile("links.pdf")
        writeTextPdf(file, "Contents", "Chapter")
        val document = PdfDocument(file.path)
        val page = document.loadPage(0)!!
        // Type 1 with "1": a link to page index 1, the second page, "Chapter".
        write(document, page, 1, "1", Frame(50f, 40f, 80f, 20f))
        // Type 3: a URL link.
        write(document, page, 3, "https://notes-app.example/help", Frame(50f, 100f, 80f, 20f))
        write(document, page, 2, "other.pdf", Frame(50f, 150f, 80f, 20f))
        page.close()
        val saved = File(tmp.root, "saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        val reopened = PdfDocument(saved.path)
        val loaded = reopened.loadPage(0)!!
        assertEquals(2, loaded.getAnnotCount())
        // Annotations keep write order: 0 is the page link, 1 the URL link.
        val pageLink = loaded.getAnnot(0)!!
        assertEquals(PdfAnnotationSubTypes.LINK, pageLink.subtype)
        assertEquals(1, (pageLink.action as PdfGoToAction).pageIndex)
        // The frame (50, 40, 80 x 20) in view space is 50..130 x 140..160 in PDF space.
        val rect = Rect(0f, 0f, 0f, 0f)
        // Fills rect in place and returns whether it could.
        assertTrue(pageLink.getRect(rect))
        assertEquals(50f, rect.left, 0.5f)
        assertEquals(130f, rect.right, 0.5f)
        // Frame top 40 and bottom 60 become PDF y 200 - 40 = 160 and 200 - 60 = 140. maxOf keeps
        // the check independent of which field holds the larger y.
        assertEquals(160f, maxOf(rect.top, rect.bottom), 0.5f)
        val urlLink = loaded.getAnnot(1)!!
        assertEquals("https://notes-app.example/help", (urlLink.action as PdfUrlAction).url)
        loaded.close()
        reopened.close()
    }
}
