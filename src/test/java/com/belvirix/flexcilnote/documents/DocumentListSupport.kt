/*
 * Helpers that act as a user on MainActivity for the documents UI tests: finding a list row,
 * making a folder, confirming popups, selecting rows, tapping and scrolling by finger touches,
 * renaming and exporting. Every helper idles the main looper after its action, so queued clicks,
 * fragment changes and layout have run before the caller looks. tap is the base that checkRows,
 * scrollTap and renameCheckedRow build on. Both export helpers end in export, which waits until
 * the share chooser has started.
 */
package com.belvirix.flexcilnote.documents

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import app.audio.more.DocumentsFragment
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport
import com.belvirix.flexcilnote.login.await
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** The documents list's row of the item, scrolled into view first as a user scrolls the list. */
fun row(activity: MainActivity, key: String): View {
    val documents = activity.currentFragment as DocumentsFragment
    val list = activity.findViewById<RecyclerView>(R.id.recyclerview_filelist)
    // The position comes from the adapter, not the screen, so the row may be off screen until the
    // list scrolls.
    val position = documents.adapter!!.findPositionByKey(key)
    list.scrollToPosition(position)
    // Idling lets the scroll lay the row out; before that the view holder can be null and the !!
    // below would throw.
    shadowOf(Looper.getMainLooper()).idle()
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** A folder made from the FAB menu's new-folder panel in the folder shown; its key. */
fun newFolder(activity: MainActivity, name: String): String {
    activity.findViewById<View>(R.id.fab).performClick()
    activity.findViewById<View>(R.id.id_fab_newfolder).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    activity.findViewById<EditText>(R.id.id_name_edittext).setText(name)
    activity.findViewById<View>(R.id.id_done).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // first throws if no folder with that name appeared, which fails the caller's test at once.
    return (activity.currentFragment as DocumentsFragment).adapter!!.items.first { it.isFolder() && it.name == name }.key
}

/** The confirm button of the popup shown in the main screen's modal container. */
fun confirmPopup(activity: MainActivity) {
    val wrapper = activity.findViewById<ViewGroup>(R.id.id_modalpopup_container).findViewById<ViewGroup>(R.id.id_modal_contents_wrapper)
    // Only the wrapper's first child is checked, and the isShown assertion fails when no popup is
    // open.
    val popup = wrapper.getChildAt(0)
    assertTrue(popup.isShown)
    popup.findViewById<View>(R.id.id_confirm).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** A tap on the toolbar's edit button (selection mode), then a tap on each item's row. */
fun checkRows(activity: MainActivity, keys: List<String>) {
    // The edit button is tapped first so that the row taps check rows.
    tap(activity, activity.findViewById(R.id.id_doc_editing_btn))
    keys.forEach { tap(activity, row(activity, it)) }
}

/** A finger tap through the view's window (the activity's, or a dialog's over it) at the middle of the view, and what it sets going. */
fun tap(activity: Activity, view: View) {
    // Window coordinates are used because the touches go through the view's root view.
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    // For example, a view at (100, 400) sized 200 by 50 is tapped at (200, 425).
    val point = floatArrayOf(at[0] + view.width / 2f, at[1] + view.height / 2f)
    EditorTestSupport.touches(view.rootView, MotionEvent.TOOL_TYPE_FINGER, arrayOf(point, point))
    // Idling for 500 ms of clock time also runs messages the tap posts with a delay, not only
    // those already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/**
 * A finger drag through the view's window on the scroll view that holds the view (else the window),
 * held still 300 ms before it lifts (longer than the velocity tracker looks back: no fling), until
 * the view shows whole; then a [tap] at its middle.
 */
fun scrollTap(activity: Activity, view: View) {
    // Walks up the parents to the nearest ScrollView; when there is none, the drag goes through
    // the whole window.
    val scroll = generateSequence(view.parent as? View) { it.parent as? View }.firstOrNull { it is ScrollView } ?: view.rootView
    val box = IntArray(2).also { scroll.getLocationInWindow(it) }
    val at = IntArray(2)
    repeat(5) {
        view.getLocationInWindow(at)
        // A view counts as shown only when it has height and lies wholly inside the scroll view's
        // vertical bounds. It is then tapped, and the helper returns.
        if (view.height > 0 && at[1] >= box[1] && at[1] + view.height <= box[1] + scroll.height) return tap(activity, view)
        val middle = box[1] + scroll.height / 2f
        // dy is how far the view's middle sits from the scroll view's middle, capped at 90% of the
        // scroll view's height per drag. For example, with a scroll view 1000 tall at y 0 and the
        // view's middle at 1800, dy is 1300, capped to 900.
        val dy = (at[1] + view.height / 2f - middle).coerceIn(-0.9f * scroll.height, 0.9f * scroll.height)
        // The finger moves from middle + dy/2 to middle - dy/2 over the first 11 points, then
        // holds still for the other 19. For example, with middle 500 and dy 900 it goes from 950
        // up to 50, which carries content upward toward view.
        val path = Array(30) { floatArrayOf(box[0] + scroll.width / 2f, middle + dy / 2 - dy * minOf(it, 10) / 10) }
        EditorTestSupport.touches(view.rootView, MotionEvent.TOOL_TYPE_FINGER, path)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }
    // Five drags that never bring the view wholly inside its scroll view fail the test.
    throw AssertionError("not shown in its scroll view: $view")
}

/** The toolbar's rename on the item's checked row: its editor shows the item's name, [shown] looks at it, and done saves [name]. */
fun renameCheckedRow(activity: MainActivity, key: String, name: String, shown: (View) -> Unit = {}) {
    checkRows(activity, listOf(key))
    tap(activity, activity.findViewById(R.id.id_doc_rename))
    val panel = activity.slideUpContainer!!
    val edit = panel.findViewById<EditText>(R.id.id_name_edittext)
    // The editor must open holding the item's current name, read back from the store by key.
    assertEquals(DocumentManager.findItemRecursive(key)!!.name, edit.text.toString())
    shown(panel)
    edit.setText(name)
    tap(activity, panel.findViewById(R.id.id_done))
}

/** The checked rows' share button in the selection toolbar, then the export panel's Export button (see [export]). */
fun exportCheckedRows(activity: MainActivity, keys: List<String>): ShadowActivity.IntentForResult {
    checkRows(activity, keys)
    activity.findViewById<View>(R.id.id_doc_share).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return export(activity)
}

/** The export panel's Export button; what follows until the share chooser (request 4511) is started. */
fun export(activity: MainActivity): ShadowActivity.IntentForResult {
    activity.findViewById<View>(R.id.id_do_export).performClick()
    var chooser: ShadowActivity.IntentForResult? = null
    // Each poll runs 100 ms of looper time, then takes the next activity started for result.
    // Starts with another request code are consumed and passed over.
    await {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        chooser = shadowOf(activity).nextStartedActivityForResult
        chooser?.requestCode == 4511
    }
    // The activity started must be the share chooser, ACTION_CHOOSER.
    assertEquals(Intent.ACTION_CHOOSER, chooser?.intent?.action)
    return chooser!!
}
