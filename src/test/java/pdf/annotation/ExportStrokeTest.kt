/*
 * Each test builds a text PDF with writeTextPdf and lets AnnotationFlattener write page-model
 * items into its first page. It then saves a copy with NO_INCREMENTAL, closes the document and
 * reopens the copy to read the annotations back. Strokes are ShapeFigure objects built point by
 * point. The text box test also runs PdfAnnotationConverter, the import side, on the reopened
 * page. Pages are closed before their documents.
 */
package pdf.annotation

import android.graphics.Color
import android.util.SizeF
import app.copyright.ItemKind
import app.copyright.PenType
import app.pagemodel.ShapeFigure
import app.pagemodel.TextBox
import app.pdf.annotation.PdfAnnotationConverter
import app.richtext.Frame
import app.richtext.StrokePoint
import app.richtext.TextBlock
import app.richtext.TextStyle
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
import java.util.Locale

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

        // Opaque with red 230 and green 51, the two channels checked on the annotation's colour
        // after reopening.
        val red = Color.argb(255, 230, 51, 51)
        val stroke = ShapeFigure(ItemKind.drawingBallPen)
        stroke.strokeColor = red
        // This gives 21 points, x from 50 to 250 in steps of 10; x % 20 is 10 for 50, 70, … and 0
        // for 60, 80, …, so y zigzags between 110 and 100.
        for (x in 50..250 step 10) {
            stroke.points.add(StrokePoint(x.toFloat(), 100f + (x % 20), 3f))
        }
        stroke.figure = 0
        // The stroke becomes the page's only annotation, which must read back as INK.
        AnnotationFlattener.addPathAnnotation(document, page, stroke)
        page.close()
        val saved = File(tmp.root, "saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        val reopened = PdfDocument(saved.path)
        val loaded = reopened.loadPage(0)!!
        assertEquals(1, loaded.getAnnotCount())
        val annot = loaded.getAnnot(0)!!
        assertEquals(PdfAnnotationSubTypes.INK, annot.subtype)
        val color = annot.getColor(PdfAnnotationColorTypes.Color)!!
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
        // A single point, a tap, which must still yield an annotation of its own.
        tap.points.add(StrokePoint(80f, 100f, 3f))
        AnnotationFlattener.addPathAnnotation(document, page, tap)
        val marker = ShapeFigure(ItemKind.drawingHighlighter)
        // The mode takes the enum's value, highlighter_squre as the name stands.
        marker.mode = PenType.highlighter_squre.value
        marker.points.add(StrokePoint(50f, 150f, 8f))
        // Two points 200 apart on y = 150; the count of two after reopening shows that both the
        // tap and this stroke were written.
        marker.points.add(StrokePoint(250f, 150f, 8f))
        AnnotationFlattener.addPathAnnotation(document, page, marker)
        page.close()
        val saved = File(tmp.root, "short-saved.pdf")
        assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
        document.close()

        val reopened = PdfDocument(saved.path)
        val loaded = reopened.loadPage(0)!!
        assertEquals(2, loaded.getAnnotCount())
        // The highlighter stroke was added second, so it sits at index 1.
        assertEquals(PdfAnnotationSubTypes.INK, loaded.getAnnot(1)!!.subtype)
        loaded.close()
        reopened.close()
    }

    /**
     * A text box written out while the device's locale has a decimal comma (German) is read back
     * by the PDF import with the frame it was written with, not one guessed from the annotation
     * rectangle.
     */
    @Test
    fun textBoxFrameIsReadBackInACommaLocale() {
        val locale = Locale.getDefault()
        // The German locale writes 0.1 as "0,1" wherever a number is formatted with the default
        // locale, which is the case this test guards against.
        Locale.setDefault(Locale.GERMANY)
        try {
            PdfLibrary.initialize()
            val file = tmp.newFile("textbox.pdf")
            writeTextPdf(file, "Notes")
            val document = PdfDocument(file.path)
            val page = document.loadPage(0)!!

            val style = TextStyle.Companion.defaultTextStyle()
            // A frame of x 0.1, y 0.2, width 0.4 and height 0.1 (the numbers the asserts expect
            // back), holding the blocks made from the single string "Hello".
            val box = TextBox(Frame(0.1f, 0.2f, 0.4f, 0.1f), TextBlock.BlockSplitter.calculateBlocks(style, listOf("Hello")), "Hello", null)
            // The box goes in together with the page's width and height from its page info.
            AnnotationFlattener.addStampAnnotation(document, page, TextBox(box, SizeF(page.pageInfo.width, page.pageInfo.height)))
            page.close()
            val saved = File(tmp.root, "textbox-saved.pdf")
            assertTrue(document.saveAsCopy(RuntimeEnvironment.getApplication(), saved.path, PdfDocumentSaveFlags.NO_INCREMENTAL))
            document.close()

            val reopened = PdfDocument(saved.path)
            val loaded = reopened.loadPage(0)!!
            // Only FREETEXT is asked for; exactly one object must come back, and the cast below
            // fails unless it is a TextBox.
            val objects = PdfAnnotationConverter.convertAnnotations(arrayListOf(), null, arrayListOf(PdfAnnotationSubTypes.FREETEXT), loaded)
            assertEquals(1, objects.size)
            val frame = (objects[0] as TextBox).frame
            // A tolerance of 0.001 allows for float rounding between the written and the parsed
            // numbers.
            assertEquals(0.1f, frame.x, 0.001f)
            assertEquals(0.2f, frame.y, 0.001f)
            assertEquals(0.4f, frame.width, 0.001f)
            assertEquals(0.1f, frame.height, 0.001f)
            loaded.close()
            reopened.close()
        } finally {
            // This runs even when an assertion fails, so the German locale never carries over into
            // other tests.
            Locale.setDefault(locale)
        }
    }
}
