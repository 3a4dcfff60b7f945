/*
 * Two ballpen lines are drawn at page heights 0.5 and 0.9 and stored in one PageContentStore. They
 * are then erased through a PenCallback whose getPenListFor runs EraserHitTest against that store
 * and collects what it returns. The erased keys are removed from both the object list and the
 * drawings map, and the store is saved to a temporary folder. A fresh store then loads the page to
 * check that only the crossed stroke is gone.
 */
package app.drawing2

import android.graphics.PointF
import android.graphics.RectF
import android.util.Size
import android.util.SizeF
import app.analytics.CacheUtils
import app.cache.page.PageContentStore
import app.pagemodel.PageObject
import app.pagemodel.ShapeFigure
import app.pagemodel.TypedKey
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

/**
 * The eraser (through the page's DrawingView in eraser mode and the eraser hit test the page view
 * answers it with, the editor frame and RemoveObjectsAction not being built yet): a stored pen
 * stroke is crossed by an eraser stroke, found, taken off the page's objects (as RemoveObjectsAction
 * takes it) and is gone after reopening the page; a second page stroke the eraser misses stays.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class EraserTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Eraser mode is turned off first so the helper always draws a pen line, whatever mode the
     * view was in.
     */
    private fun drawStroke(view: DrawingView, y: Float): ShapeFigure {
        // Page points are fractions of the page width, as the page view hands them over.
        view.setEraserMode(false)
        view.setPen(app.copyright.PenType.ballPen, 0, false, false, PenManager.currentColor, 3f / 400f)
        view.beginStroke(1f, PointF(0.1f, y))
        // x runs 0.15, 0.20 and on by float steps to just under 0.9, and the end point is 0.9, so
        // each line covers 0.1 to 0.9 of the page width.
        var x = 0.15f
        while (x < 0.9f) {
            view.moveStroke(1f, PointF(x, y))
            x += 0.05f
        }
        // The finished figure is read only after endStroke has returned true.
        assertTrue(view.endStroke(1f, PointF(0.9f, y)))
        return view.getCurrentDrawingPathInfomation()
    }

    @Test
    fun eraserRemovesTheStrokeItCrosses() {
        // Pen settings are written under this folder, so each run uses its own temporary one;
        // resetting the pens and selecting index 0 gives drawStroke a known current colour.
        CacheUtils.filesDirPath = tmp.root.path
        PenManager.settings = PenSettings()
        PenManager.resetDefaultPens()
        PenManager.selectPenAt(0, false)

        val view = DrawingView(RuntimeEnvironment.getApplication())
        // A 400 by 400 page on a 400 by 400 screen: the first line at 0.5 sits at y 200 from x 40
        // to 360, and the second at y 360.
        view.normalizedPageRect = RectF(0f, 0f, 400f, 400f)
        view.screenSize = Size(400, 400)
        view.setPage(0)

        val store = PageContentStore("doc")
        val crossed = drawStroke(view, 0.5f)
        val kept = drawStroke(view, 0.9f)
        for (stroke in listOf(crossed, kept)) {
            store.objects.list.add(TypedKey(stroke.type, stroke.key))
            store.drawings.put(stroke.key, stroke)
        }

        // The eraser: a vertical stroke through the middle of the first line, in view pixels.
        val erased = ArrayList<PageObject>()
        var ended = false
        view.setActionInterface(object : PenCallback {
            // The view calls this once the eraser stroke is finished; the assertion after
            // endStroke depends on it.
            override fun onPenIndexChanged(index: Int) {
                ended = true
            }

            override fun getPenListFor(type: Int, toolbarPenItems: ArrayList<*>): ArrayList<*> {
                // The page size and width passed match the 400-pixel page set up above.
                val found = EraserHitTest.findErased(store, toolbarPenItems, SizeF(400f, 400f), 400f)
                erased.addAll(found)
                return found
            }
        })
        view.setEraserMode(true)
        // The eraser runs at x 200 from y 150 to 250, which crosses the first line at y 200 and
        // stays well above the second at y 360.
        view.beginStroke(1f, PointF(200f, 150f))
        var y = 160f
        while (y <= 250f) {
            view.moveStroke(1f, PointF(200f, y))
            y += 10f
        }
        view.endStroke(1f, PointF(200f, 250f))
        assertTrue(ended)
        // Exactly one key, the crossed line's; the missed line must not be in the list.
        assertEquals(listOf(crossed.key), erased.map { it.key })

        // Taken off the page as RemoveObjectsAction takes it, and saved.
        for (item in erased) {
            // Both the ordered object list and the drawings map drop the key, so the saved page
            // holds neither the entry nor its drawing.
            store.objects.list.removeIf { it.key == item.key }
            store.drawings.remove(item.key)
        }
        val objectsDir = tmp.newFolder("objects").path
        store.saveAll(objectsDir, "page1", setOf(1), true)

        val reopened = PageContentStore("doc")
        reopened.loadPage(objectsDir, "page1", false)
        // getObject gives null for a key that is no longer stored, while the missed line loads
        // back with its own key.
        assertNull(reopened.getObject(crossed.type, crossed.key))
        assertEquals(kept.key, (reopened.getObject(kept.type, kept.key) as ShapeFigure).key)
    }
}
