/*
 * Handles callbacks from the outline edit popup. onEdit hides the keyboard and checks the 1-based
 * page number and the title. It then either adds a new outline to a PDF view's document, or
 * retitles and repoints the given OutlineNode and saves the outline list. The layout's
 * isNewOutline flag and whether a node was passed in decide which of these happens. A successful
 * onEdit ends by calling onReset on the optional action listener, and onDismiss ends by calling
 * onCancel on it.
 */
package app.mivevia.listeners

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.p0_2
import app.ui.focus.OutlineEditCallback
import app.writing.callbacks.OutlineOpenTask
import com.belvirix.flexcilnote.activities.MiveViaActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.modalpopup.outline.OutlineEditLayout
import com.belvirix.flexcilnote.miveVia.WritingFragmentActionListener
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView
import outline.OutlineNode

/**
 * A null outlineStore forces the add path in onEdit even when the layout is not marked as a new
 * outline.
 */
class DocumentCategory(
        private val activity: MiveViaActivity,
        private val outlineLayout: OutlineEditLayout,
        private val outlineStore: OutlineNode?,
        private val finishCallback: WritingFragmentActionListener?,
) : OutlineEditCallback {

    /**
     * Returns false when the title is empty or pageNo is below 1, without touching the layout or
     * the listener. The focused view's keyboard is hidden before that check in either case. Every
     * other call returns true.
     */
    override fun onEdit(pageNo: Int, title: String): Boolean {
        val focusedView = activity.currentFocus
        val windowToken = focusedView?.getWindowToken()
        if (windowToken != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }

        // Converts the 1-based page number to a 0-based index: pageNo 1 gives index 0, and pageNo
        // 0 gives -1, which is rejected.
        val index = pageNo - 1
        if (title.isEmpty() || index < 0) return false

        val layout = outlineLayout
        val context = layout.getContext()
        val token = layout.getWindowToken()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard again using the layout's own window token, which covers the case
        // where the activity had no focused view.
        imm.hideSoftInputFromWindow(token, 0)
        layout.controller?.dismiss()

        val item = outlineStore
        if (layout.isNewOutline || item == null) {
            val writingFragment = activity.writingFragment
            if (writingFragment != null) {
                var isCurrentFocus = true
                var targetView: AnnotationPDFView? = writingFragment.pdfView
                // In dual view, a selected secondary view receives the new outline
                if (writingFragment.isPopupNoteVisible()) {
                    val paperview = writingFragment.getPopupPdfView()
                    if (paperview != null && paperview.hasSelection()) {
                        // When the outline goes to the popup view, the page index state is not
                        // notified and nothing is posted; only the main view does those steps.
                        isCurrentFocus = false
                        targetView = writingFragment.getPopupPdfView()
                    } else {
                        targetView = writingFragment.pdfView
                    }
                }

                if (targetView != null) {
                    val documentItem = targetView.pdfDocumentItem
                    if (documentItem != null) {
                        val addedOutline = documentItem.addOutline(index, title)
                        if (isCurrentFocus) {
                            val indexState = writingFragment.getAnnotationPageIndex()?.state
                            indexState?.onDone()
                            targetView.post(p0_2(addedOutline, 11, writingFragment))
                        }
                    }
                }
            }

            Toast.makeText(activity, R.string.msg_outline_added, Toast.LENGTH_SHORT)
                    .show()
        } else {
            val writingFragment = activity.writingFragment
            if (writingFragment != null) {
                val pdfView = writingFragment.pdfView
                val documentItem = pdfView?.pdfDocumentItem
                if (documentItem != null) {
                    // When pages is null or the index has no page key, the node is left unchanged
                    // and nothing is saved. The index state is still notified and true is
                    // returned.
                    if (documentItem.pages != null) {
                        val pageKey = documentItem.getPageKey(index)
                        if (pageKey != null) {
                            item.title = title
                            item.destination = pageKey
                            // Saves the document's whole outline list to outlinesPath, not just
                            // the edited node; this is skipped when either the document or the
                            // path is null.
                            documentItem.document?.outlinesPath?.let { OutlineNode.save(it, documentItem.outlines) }
                        }
                    }
                    val key = item.key
                    if (key != null) {
                        val indexState = writingFragment.getAnnotationPageIndex()?.state
                        // Both the index state update and the posted task use the node's key, so a
                        // null key skips both.
                        indexState?.onChanged(key)
                        writingFragment.pdfView?.post(OutlineOpenTask(writingFragment, key))
                    }
                }
            }
        }

        if (finishCallback != null) {
            finishCallback.onReset()
        }
        return true
    }

    override fun onDismiss() {
        val focusedView = activity.currentFocus
        val windowToken = focusedView?.getWindowToken()
        if (windowToken != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }

        if (finishCallback != null) {
            finishCallback.onCancel()
        }
    }

    override fun onFocusGained() {
        activity.getWindow().getDecorView().postDelayed(WritingSideTask(activity, 4), 250L)
    }
}
