/*
 * Every helper goes through real dispatch. Taps send a down and an up at one point through a
 * window's root view and then idle the main looper for 500 ms. Long presses hold past the system
 * long-press timeout, and shownText searches every window's view tree. The steps run in a fixed
 * order because each needs the one before: the box exists only after the page tap, the word can be
 * selected only after text is committed, and the saved page is read only after Done.
 */
package app.editor.text

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.pagemodel.TextBox
import com.belvirix.flexcilnote.activities.MiveViaActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorItemButton
import com.belvirix.flexcilnote.ui.keyboard.RoundColorButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * In a PDF opened from the main screen, the floating toolbar's text button and a tap on
 * the page start a text box, and its keyboard-top menu shows. A finger held on the typed word
 * selects it, and the translate item of the selection's toolbar hands it to HiTouch. The text is
 * set to 24 pt in the menu's size balloon, one step up with its plus button and to a colour of its
 * colour picker;
 * Done ends editing and hides the menu, and the page's text box, saved with the page, keeps that
 * size and colour.
 */
@RunWith(RobolectricTestRunner::class)
class TextBoxStyleTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Started when the test instance is built; it is stopped after each test, when the pen state
     * is also restored.
     */
    private val server = startPlatform()

    @After
    fun stop() {
        stopPlatform(server)
        EditorTestSupport.restorePen()
    }

    /** A finger tap through the window (the activity's, or the root's) at a point of the window. */
    private fun tap(activity: MiveViaActivity, x: Float, y: Float, root: View = activity.window.decorView) {
        // The two identical points become the down and up of one touch, so no movement reaches
        // gesture detectors.
        EditorTestSupport.touches(root, MotionEvent.TOOL_TYPE_FINGER, arrayOf(floatArrayOf(x, y), floatArrayOf(x, y)))
        // 500 ms of looper time lets posted callbacks and animations finish before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        EditorTestSupport.idle(activity)
    }

    /** A finger tap on the middle of a view, which must be shown at a size a finger can hit. */
    private fun tap(activity: MiveViaActivity, view: View) {
        // A hidden view, or one under 24 px on a side, fails here instead of letting the tap land
        // on something else.
        assertTrue(view.isShown && view.width >= 24 && view.height >= 24)
        val at = IntArray(2)
        view.getLocationInWindow(at)
        // The tap goes to the view's own root so it can reach popup windows, whose roots are not
        // the activity's decor view; the window location matches that root's coordinates.
        tap(activity, at[0] + view.width / 2f, at[1] + view.height / 2f, view.rootView)
    }

    /** A finger held through the activity's window at a point, from the touch screen as a finger's touches are. */
    private fun longPress(activity: MiveViaActivity, x: Float, y: Float) {
        // Both events share the down time, as events of one gesture must.
        val down = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            activity.window.decorView.dispatchTouchEvent(event)
            // Idling past the long-press timeout after the down lets the long press fire before
            // the up is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500L))
        }
        EditorTestSupport.idle(activity)
    }

    /** The shown view of any window (a popup's too) whose text is the given text. */
    private fun shownText(text: String): View {
        // Collects a view and all its descendants, depth-first.
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // single throws unless exactly one shown TextView has this text, so a missing or
        // duplicated label fails the test.
        return WindowManagerGlobal.getInstance().windowViews.flatMap { views(it) }.single { it.isShown && (it as? TextView)?.text?.toString() == text }
    }

    @Test
    fun textBoxTakesSizeAndColourFromItsKeyboardMenu() {
        val activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.root, "TextBoxStyle", 1))
        val pdfView = activity.writingFragment!!.pdfView
        val menu = activity.findViewById<View>(R.id.id_edittext_keyboardmenu)
        // No box is being edited yet, so the menu starts hidden.
        assertFalse(menu.isShown)

        tap(activity, activity.findViewById<View>(R.id.id_floating_text))
        val page = pdfView.pageViews[0]!!
        val at = IntArray(2)
        page.getLocationInWindow(at)
        // 30% across and down the first page, in window pixels.
        tap(activity, at[0] + page.width * 0.3f, at[1] + page.height * 0.3f)
        assertTrue(menu.isShown)
        // Typed as the soft keyboard types, into the box being edited.
        val box = pdfView.annotationEditorView
        // A cursor position of 1 leaves the cursor after the committed text.
        box.onCreateInputConnection(EditorInfo())!!.commitText("Hello", 1)

        // Held on the word's middle letter; the toolbar's translate item (found by its title, as
        // TextActionModeCallback matches it) sends the word to HiTouch.
        val hiTouch = PackageInfo()
        // The selection's translate item sends the word to this package, so the package is
        // installed in the shadow package manager first.
        hiTouch.packageName = "com.huawei.hitouch"
        shadowOf(activity.packageManager).installPackage(hiTouch)
        box.getLocationInWindow(at)
        // Index 2 is the third of five letters, so the press lands inside the word; y is half the
        // first line's bottom, offset by the box's padding and window position.
        longPress(activity, at[0] + box.totalPaddingLeft + box.layout.getPrimaryHorizontal(2), at[1] + box.totalPaddingTop + box.layout.getLineBottom(0) / 2f)
        // The tap goes to the title's parent, the menu item view that holds the title.
        tap(activity, shownText(activity.getString(R.string.menu_translate)).parent as View)
        // The shadow records the started intent instead of opening an activity.
        val translate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_PROCESS_TEXT, translate.action)
        assertEquals("Hello", translate.getStringExtra(Intent.EXTRA_PROCESS_TEXT))

        val size = menu.findViewById<Button>(R.id.id_fontsize_btn)
        tap(activity, size)
        val sizes = activity.findViewById<RecyclerView>(R.id.id_fontsize_recycler)
        // Only laid-out rows are children, so "24" must be among the shown sizes; first throws
        // otherwise.
        tap(activity, (0 until sizes.childCount).map { sizes.getChildAt(it) }.first { it.findViewById<TextView>(R.id.id_fontsize_textview).text.toString() == "24" })
        // A tap beside the balloon closes it; the box is still edited.
        tap(activity, menu.width - 2f, 2f)
        assertEquals("24", size.text.toString())
        tap(activity, menu.findViewById<View>(R.id.id_fontsize_plus))
        // The plus button steps the size from 24 to 25.
        assertEquals("25", size.text.toString())

        val colour = menu.findViewById<RoundColorButton>(R.id.id_font_color_btn)
        tap(activity, colour)
        val collections = activity.findViewById<ViewPager>(R.id.id_color_colection_pager)
        // The fourth colour of the pager's first page; it must differ from the current colour, or
        // the change could not be seen.
        val picked = (collections.getChildAt(0) as RecyclerView).getChildAt(3).findViewById<ColorItemButton>(R.id.id_color_btn)
        assertNotEquals(colour.currentColor, picked.color)
        tap(activity, picked)
        // Back dismisses the picker before the button's colour is checked.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(picked.color, colour.currentColor)

        val done = menu.findViewById<Button>(R.id.id_done_btn)
        assertEquals(activity.getString(R.string.done), done.text.toString())
        tap(activity, done)
        assertFalse(menu.isShown)
        // The blank page's first object is the new text box.
        val key = pdfView.getPageRenderer(0)!!.objects.list[0]
        // Read from the saved page, so this checks what is stored, not what is on screen.
        val saved = EditorTestSupport.savedPage(activity, pdfView.curDocumentKey, pdfView.pdfDocumentItem!!.getPageKey(0), key, true)
        val textBox = saved.getObject(key.type, key.key) as TextBox
        assertEquals("Hello", textBox.text)
        // 25 / 768 is about 0.03255: the stored size is the shown size over 768, matched within
        // 1e-6.
        assertEquals(25 / 768.0, textBox.font.fontSize, 1e-6)
        assertEquals(picked.color, textBox.font.colorValue)
    }
}
