/*
 * The first test selects preset 1 and draws a horizontal stroke at y 200 from x 50 to 350 on a
 * 400-pixel page. It saves the stroke through PageContentStore to a temporary folder, reloads it
 * into a new store and replays it with SmoothPen on a canvas whose drawing calls are recorded. The
 * other two tests share the snapped helper, which draws a whole point list on an 800-pixel page
 * and returns the finished figure. Their assertions therefore check the figure kind and its stored
 * corner points, not the raw stroke.
 */
package app.drawing2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.util.Size
import app.analytics.CacheUtils
import app.cache.page.PageContentStore
import app.copyright.CapStyle
import app.copyright.PenType
import app.ink.SmoothPen
import app.pagemodel.ShapeFigure
import app.pagemodel.TypedKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Handwriting (through the classes the editor calls, the editor frame not being built yet): the red
 * 1.5 ballpen preset is selected in PenManager, a stroke is drawn on a page's DrawingView with it,
 * stored with the page's objects (PageContentStore, as AddObjectsAction adds it), read back by a
 * new store for the reopened page and drawn back in the pen's colour.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PenStrokeTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun strokeWithPresetIsStoredAndDrawnBack() {
        val context = RuntimeEnvironment.getApplication()
        // The app's files folder (pen and colour settings are saved under it).
        CacheUtils.filesDirPath = tmp.root.path
        // A fresh PenSettings and the default pens make the preset list known before index 1 is
        // selected.
        PenManager.settings = PenSettings()
        PenManager.resetDefaultPens()
        PenManager.selectPenAt(1, false)
        val preset = PenManager.getPen(1)!!
        // Selecting the preset must make it the current mode and colour, which the drawn stroke
        // then takes.
        assertEquals(PenType.ballPen, PenManager.currentMode)
        assertEquals(preset.color, PenManager.currentColor)

        val view = DrawingView(context)
        view.normalizedPageRect = RectF(0f, 0f, 400f, 400f)
        view.screenSize = Size(400, 400)
        view.setPage(0)
        view.setPenFromSelection(6f)
        view.beginStroke(1f, PointF(50f, 200f))
        // Moves at x 60, 70 and on to 350, thirty points, after which the end call at 350 repeats
        // the last position.
        for (x in 60..350 step 10) {
            view.moveStroke(1f, PointF(x.toFloat(), 200f))
        }
        assertTrue(view.endStroke(1f, PointF(350f, 200f)))
        val stroke: ShapeFigure = view.getCurrentDrawingPathInfomation()
        assertEquals(preset.color, stroke.strokeColor)
        // More than two points shows the moves were recorded, not only the start and end.
        assertTrue(stroke.points.size > 2)

        // Stored with the page's objects, as AddObjectsAction adds a drawing.
        val objectsDir = tmp.newFolder("objects").path
        val store = PageContentStore("doc")
        store.objects.list.add(TypedKey(stroke.type, stroke.key))
        store.drawings.put(stroke.key, stroke)
        store.saveAll(objectsDir, "page1", setOf(stroke.type), false)

        // The reopened page reads it back.
        val reopened = PageContentStore("doc")
        reopened.loadPage(objectsDir, "page1", false)
        val back = reopened.getObject(stroke.type, stroke.key) as ShapeFigure?
        assertNotNull(back)
        // Colour, point count and the first and last x must survive the round trip, with x
        // compared within 0.01.
        assertEquals(stroke.strokeColor, back!!.strokeColor)
        assertEquals(stroke.points.size, back.points.size)
        assertEquals(stroke.points.first().x, back.points.first().x, 0.01f)
        assertEquals(stroke.points.last().x, back.points.last().x, 0.01f)

        // Drawn back as the page renderer draws a ballpen drawing: one path in the pen's colour
        // along the line (legacy graphics records the canvas calls).
        val canvas = Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888))
        SmoothPen().drawOn(back, canvas)
        val drawn = Shadows.shadowOf(canvas)
        assertTrue(drawn.pathPaintHistoryCount > 0)
        assertEquals(preset.color, drawn.getDrawnPathPaint(0).color)
        val bounds = RectF()
        drawn.getDrawnPath(0).computeBounds(bounds, true)
        // The stroke ran from 50 to 350, so requiring a path from at most 60 to at least 340 that
        // crosses y 200 leaves room for smoothing at the ends.
        assertTrue("path spans the stroke: $bounds", bounds.left <= 60f && bounds.right >= 340f)
        assertTrue("path on the stroke's line: $bounds", bounds.top <= 200f && bounds.bottom >= 200f)
    }

    /** A stroke through the points on an 800 by 800 page with a shape-snapping ballpen, as finished. */
    private fun snapped(points: List<PointF>): ShapeFigure {
        // The files folder is set here too, because the snapping tests do not run the first test's
        // setup.
        CacheUtils.filesDirPath = tmp.root.path
        val view = DrawingView(RuntimeEnvironment.getApplication())
        view.normalizedPageRect = RectF(0f, 0f, 800f, 800f)
        view.screenSize = Size(800, 800)
        view.setPage(0)
        view.setPen(PenType.ballPen, 0, false, true, 0xff000000.toInt(), 3f)
        view.beginStroke(1f, points.first())
        // The first point starts the stroke, the last ends it and all points in between are moves,
        // so the whole list is drawn once.
        points.drop(1).dropLast(1).forEach { view.moveStroke(1f, it) }
        view.endStroke(1f, points.last())
        return view.getCurrentDrawingPathInfomation()
    }

    @Test
    fun circleWithShapeSnappingBecomesEllipseOfItsSize() {
        // A circle of radius 150 around (400, 400), drawn in 5-degree steps.
        val shape = snapped((0..72).map {
            val a = Math.toRadians(it * 5.0)
            PointF((400 + 150 * Math.cos(a)).toFloat(), (400 + 150 * Math.sin(a)).toFloat())
        })
        assertEquals(CapStyle.ellipse.value, shape.figure)
        // The ellipse's box is the circle's.
        assertEquals(250f, shape.points[0].x, 1f)
        assertEquals(250f, shape.points[0].y, 1f)
        assertEquals(550f, shape.points[1].x, 1f)
        assertEquals(550f, shape.points[1].y, 1f)
    }

    @Test
    fun slantedCornerWithShapeSnappingBecomesSquareCornerWhereDrawn() {
        // Down from (200, 100) to (230, 700), then right to (700, 690), in steps of a twentieth.
        val corner = listOf(PointF(200f, 100f), PointF(230f, 700f), PointF(700f, 690f))
        // Indices 0 to 19 walk the first side and 20 to 39 the second, each adding a twentieth:
        // index 10 is (215, 400) and index 20 is (230, 700). The appended last corner makes 41
        // points.
        val shape = snapped((0..39).map {
            val from = corner[it / 20]
            val to = corner[it / 20 + 1]
            PointF(from.x + (to.x - from.x) * (it % 20) / 20, from.y + (to.y - from.y) * (it % 20) / 20)
        } + corner[2])
        assertEquals(CapStyle.polyline.value, shape.figure)
        assertEquals(3, shape.points.size)
        // The first side snaps upright and the second level, meeting where the stroke turned.
        assertEquals(200f, shape.points[1].x, 1f)
        assertEquals(700f, shape.points[1].y, 2f)
        assertEquals(shape.points[1].y, shape.points[2].y, 0.5f)
        assertTrue("second side runs right: ${shape.points[2]}", shape.points[2].x > 600f)
    }
}
