/*
 * Builds ShapeFigure strokes, hands each with the document and open page to
 * AnnotationFlattener.addPathAnnotation, then closes the page. After a full save, the reopened
 * file's annotations are counted and inspected. The first test checks a long red ballpen stroke's
 * subtype and colour, and the second checks that very short strokes are not dropped.
 */
package pdf.annotation

import android.graphics.Color
import app.copyright.ItemKind
import app.copyright.PenType
import app.pagemodel.ShapeFigure
import app.richtext.StrokePoint
import com.belvirix.androidpdfium.PdfAnnotationColorTypes
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfDocumentSaveFlags
import com.belvirix.androidpdfium.PdfLibrary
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

/**
 * Written out (through the export writer the PDF export calls): a red ballpen stroke of a
 * page is written into the page's PDF as an INK annotation in the pen's colour and read back from
 * the saved file.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ExportStrokeTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun strokeIsWrittenIntoThePdf() {
        PdfLibrary.initialize()
        val file = tmp.newFile("page.pdf")
        writeTextPdf(file, "Notes")
        val document = PdfDocument(file.path)
        val page = document.loadPage(0)!!

        // Components 230, 51, 51 at full alpha; red and green are checked after the reload.
        val red = Color.argb(255, 230, 51, 51)
        val stroke = ShapeFigure(ItemKind.drawingBallPen)
        stroke.strokeColor = red
        // 21 points from x 50 to 250. x % 20 is 10 for 50, 0 for 60 and so on, so y zigzags
        // between 110 and 100.
        for (x in 50..250 step 10) {
            stroke.points.add(StrokePoint(x.toFloat(), 100f + (x % 20), 3f))
        }
        stroke.figure = 0
        AnnotationFlattener.addPathAnnotation(document, page, stroke)
        page.close()
        val saved = File(tmp.root, "saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        val reopened = PdfDocument(saved.path)
        val loaded = reopened.loadPage(0)!!
        // One annotation: the whole 21-point stroke becomes a single INK annotation.
        assertEquals(1, loaded.getAnnotCount())
        val annot = loaded.getAnnot(0)!!
        assertEquals(PdfAnnotationSubTypes.INK, annot.subtype)
        val color = annot.getColor(PdfAnnotationColorTypes.Color)!!
        // The colour comes back as 0..255 components, the same scale Color.argb takes.
        assertEquals(230, color.r)
        assertEquals(51, color.g)
        loaded.close()
        reopened.close()
    }

    /**
     * A ballpen tap (one point) and a two-point square highlighter stroke are written as INK
     * annotations.
     */
    @Test
    fun shortStrokesAreWrittenIntoThePdf() {
        PdfLibrary.initialize()
        val file = tmp.newFile("short.pdf")
        writeTextPdf(file, "Notes")
        val document = PdfDocument(file.path)
        val page = document.loadPage(0)!!

        val tap = ShapeFigure(ItemKind.drawingBallPen)
        // A single point with no strokeColor set; it must still give an annotation.
        tap.points.add(StrokePoint(80f, 100f, 3f))
        AnnotationFlattener.addPathAnnotation(document, page, tap)
        val marker = ShapeFigure(ItemKind.drawingHighlighter)
        // Square highlighter mode, a horizontal line from x 50 to 250 at y 150 given only by its
        // two end points.
        marker.mode = PenType.highlighter_squre.value
        marker.points.add(StrokePoint(50f, 150f, 8f))
        marker.points.add(StrokePoint(250f, 150f, 8f))
        AnnotationFlattener.addPathAnnotation(document, page, marker)
        page.close()
        val saved = File(tmp.root, "short-saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        val reopened = PdfDocument(saved.path)
        val loaded = reopened.loadPage(0)!!
        assertEquals(2, loaded.getAnnotCount())
        // Index 1 is the second annotation added, the highlighter, which is also written as INK.
        assertEquals(PdfAnnotationSubTypes.INK, loaded.getAnnot(1)!!.subtype)
        loaded.close()
        reopened.close()
    }
}
