/*
 * Starts the import of one picked PDF on a background coroutine so the posting thread is not
 * blocked.
 */
package o3

import android.net.Uri
import app.backup.AddPdfFileCoroutine
import app.backup.CancelClickListener
import app.popup.PickerCallback
import com.belvirix.flexcilnote.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posted by MainActivity for each picked PDF (kind 0): copies and imports it off the UI thread
 * (AddPdfFileCoroutine), reporting to the callback and honouring the cancel listener.
 */
class AddPdfFileRunnable(
    private val activity: MainActivity,
    private val uri: Uri,
    private val callback: PickerCallback?,
    private val cancelListener: CancelClickListener,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Only kind 0 does anything; the coroutine runs in a fresh IO scope that nothing here
            // cancels, so it outlives this runnable, and the last argument is passed as null.
            0 -> CoroutineScope(Dispatchers.IO).launch(block = AddPdfFileCoroutine(activity, uri, callback, cancelListener, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
