/*
 * Reacts to actions from a search document layout on behalf of the main activity. Cancelling hides
 * the soft keyboard and slides the panel out. Opening a file goes through the activity's password
 * check, with an OpenFileCallback to handle the result. The filter button opens a balloon popup
 * anchored to the button.
 */
package app.backup

import android.content.Context
import android.graphics.Rect
import android.util.SizeF
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.slideup.SearchDocumentLayout
import com.belvirix.flexcilnote.ui.slideup.SearchFilterBallonLayout
import app.constants.LayoutMetrics
import app.audio.more.FileListAdapter

class SearchDocumentCallback(
    val v: SearchDocumentLayout, val mainActivity: MainActivity
) : SearchDocumentLayout.SearchActionListener {
    override fun onSearchCancelled() {
        // The token is null while the view is not attached to a window, and the keyboard is hidden
        // only when there is one.
        val windowToken = v.windowToken
        if (windowToken != null) {
            val obj = mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)
            (obj as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
        }
        mainActivity.slideUpContainer?.animateOut(null)
    }

    override fun onSearchDismissed() {}

    override fun onFileOpenRequested(fileListAdapter: FileListAdapter?, fileItemKey: String, password: String?) {
        mainActivity.showDocumentPassword(fileItemKey, password, OpenFileCallback(fileListAdapter, mainActivity))
    }

    override fun onFilterButtonClicked(button: Button?) {
        val rect = Rect()
        button?.getGlobalVisibleRect(rect)
        // Global visible coordinates include the status bar, so the rect is moved up by its height
        // before it anchors the balloon.
        rect.offset(0, -LayoutMetrics.statusBarHeight)
        val sizeF = SizeF(
            mainActivity.resources?.getDimension(R.dimen.docitem_popupmenu_ballon_width) ?: 0.0f,
            mainActivity.resources?.getDimension(R.dimen.docitem_popupmenu_ballon_height) ?: 0.0f
        )
        val balloonLayout: SearchFilterBallonLayout? =
            mainActivity.createBalloonLayout(R.layout.ballon_filem_search_filter_layout) as? SearchFilterBallonLayout
        balloonLayout?.setListener(SearchFilterCallback(v))
        if (balloonLayout != null) {
            mainActivity.showBalloonPopup(rect, sizeF, balloonLayout)
        }
    }
}
