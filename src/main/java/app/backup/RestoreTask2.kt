/*
 * Runs one of two restore-related UI actions, chosen by which constructor built it. The first
 * constructor sets type 0 and holds restore items, and running it marks the activity busy, shows
 * restore progress and starts the document restore. The second sets type 1 and holds a list of
 * strings, and running it shows a single-button confirm popup that lists them, or a completion
 * toast when the list is null or empty. Its run touches views and toasts, so it must run on the
 * main thread.
 */
package app.backup

import android.util.SizeF
import android.view.View
import android.widget.Toast
import app.document.RestoreInfo
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.MainActivityListener
import com.belvirix.flexcilnote.RestoreListener
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.modalpopup.ConfirmPopupContentsLayout

class RestoreTask2 : Runnable {
    val list: List<String>?
    var restoreItems: List<RestoreInfo> = emptyList()
    val mainActivity: MainActivity
    /**
     * 0 selects the restore path and 1 the popup path; run treats any value other than 0 as the
     * popup path.
     */
    val type: Int

    constructor(mainActivity: MainActivity, list: ArrayList<RestoreInfo>) {
        this.type = 0
        this.mainActivity = mainActivity
        this.list = null
        this.restoreItems = list
    }

    constructor(list: List<String>, mainActivity: MainActivity) {
        this.type = 1
        this.list = list
        this.mainActivity = mainActivity
    }

    override fun run() {
        when (type) {
            0 -> {
                mainActivity.busy = true
                mainActivity.showProgress(R.string.progressing_msg_restore, null)
                mainActivity.restoreDocument(0, restoreItems, mainActivity.restoreHelper, MainActivityListener(mainActivity))
            }
            else -> {
                // A null or empty list skips the popup and shows the restore-complete toast
                // instead.
                if (list != null && !list.isEmpty()) {
                    // Each entry goes on its own line, and a newline also follows the last one;
                    // for example, [a, b] gives "a\na\n" with b in place of the second a, that is
                    // "a\nb\n".
                    val sb = StringBuilder()
                    for (str: String in list) {
                        sb.append(str)
                        sb.append('\n')
                    }
                    // The cast throws if modalPopupContainer is null or inflates a view of another
                    // type.
                    val confirmPopupContentsLayout: ConfirmPopupContentsLayout = mainActivity.modalPopupContainer?.inflateContent(R.layout.modal_confirm_popup_layout) as ConfirmPopupContentsLayout
                    confirmPopupContentsLayout.setTitle(R.string.nopermission_cannotopen_copyright_document_dmc)
                    confirmPopupContentsLayout.setMessage(sb.toString())
                    confirmPopupContentsLayout.setConfirmText(android.R.string.ok, null)
                    confirmPopupContentsLayout.setCancelText(android.R.string.cancel)
                    // Hidden as GONE, leaving the popup with a single OK button.
                    confirmPopupContentsLayout.cancelButton?.visibility = View.GONE
                    confirmPopupContentsLayout.setListener(RestoreListener(mainActivity))
                    // The width comes from the backup caution popup dimension and the height from
                    // the default confirm popup dimension.
                    val sizeF = SizeF(
                        mainActivity.resources.getDimension(R.dimen.backup_beta_caution_popup_width),
                        mainActivity.resources.getDimension(R.dimen.default_confirm_popup_height)
                    )
                    // The width is also written into the content's layout params, so the content
                    // has the same width as the popup size passed to showContent.
                    confirmPopupContentsLayout.getLayoutParams().width = sizeF.getWidth().toInt()
                    mainActivity.modalPopupContainer?.showContent(confirmPopupContentsLayout, sizeF)
                } else {
                    Toast.makeText(mainActivity, R.string.msg_restore_complete, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
