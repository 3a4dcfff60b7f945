package app.cache.page

import android.graphics.RectF
import app.analytics.CacheUtils
import app.annotation.AnnotatedObjectGroup
import app.copyright.ItemKind
import app.copyright.PenType
import app.pagemodel.PageObject
import app.pagemodel.ShapeFigure
import app.richtext.StrokePoint
import com.google.gson.Gson
import java.io.FileReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 34, copy and paste (through the clipboard the page view's copy writes and its paste reads,
 * the editor frame not being built yet): two strokes selected with the lasso are copied as the
 * page view copies a selection group, and read back from the clipboard as its paste reads them:
 * the same strokes under new keys, inside the boundary that covers them.
 */
@RunWith(RobolectricTestRunner::class)
class ClipboardCopyPasteTest {
    private fun stroke(vararg xy: Float): ShapeFigure {
        val figure = ShapeFigure(ItemKind.drawingBallPen, PenType.ballPen, 0xFFFF0000.toInt())
        val points = ArrayList<StrokePoint>()
        for (i in xy.indices step 2) points.add(StrokePoint(xy[i], xy[i + 1], 0.01f))
        figure.setPoints(points)
        return figure
    }

    @Test
    fun copiedStrokesComeBackFromTheClipboard() {
        // The app passes the account's subfolder (cacheDirPath gets it, cacheRoot does not).
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), "account-1")
        val first = stroke(0.1f, 0.2f, 0.2f, 0.25f, 0.3f, 0.2f)
        val second = stroke(0.15f, 0.3f, 0.3f, 0.35f)
        // The lasso's selection group on a page 400 wide, as the page view builds it.
        val group = AnnotatedObjectGroup("DOC-34", 0, 400f, RectF(40f, 80f, 120f, 140f), 4f,
            arrayListOf<PageObject>(first, second), arrayListOf(ItemKind.drawingBallPen))

        // Copy.
        val copy = ClipboardCache("DOC-34", 400f)
        ClipboardCache.deleteClipboardDir()
        copy.cacheItems(group.filteredAnnotations)
        copy.saveCache()

        // Paste, from the folder AnnotationPDFView.pasteBelvirixClip reads.
        val folder = CacheUtils.cacheRoot + "/clipboard"
        val clip = ClipboardCache("DOC-34", 400f)
        FileReader("$folder/clip.data").use { clip.pageInfo = Gson().fromJson(it, PageClipInfo::class.java) }
        clip.loadPage(folder, "clipboard_cache", false)
        assertEquals(RectF(0.1f, 0.2f, 0.3f, 0.35f), clip.pageInfo.boundary)
        val keys = clip.objects.snapshot("clipboard").toList()
        clip.objects.release()
        val pasted = keys.map { clip.getObject(it.type, it.key) as ShapeFigure }
        assertEquals(2, pasted.size)
        for ((original, copied) in listOf(first, second).zip(pasted)) {
            assertNotEquals(original.key, copied.key)
            assertEquals(original.points.map { listOf(it.x, it.y) }, copied.points.map { listOf(it.x, it.y) })
        }
    }
}
