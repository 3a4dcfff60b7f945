/*
 * Handles the result of a file-open request by refreshing the file list, if one was given, and
 * then starting MiveViaActivity with the chosen item key.
 */
package app.backup

import android.content.Intent
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.activities.MiveViaActivity
import app.audio.more.FileListAdapter
import app.modal.ResultCallback

class OpenFileCallback(val fileListAdapter: FileListAdapter?, val mainActivity: MainActivity) :
    ResultCallback {
    override fun onResult(fileItemKey: String) {
        fileListAdapter?.notifyDataSetChanged()
        val intent: Intent = Intent(mainActivity, MiveViaActivity::class.java).apply{
            putExtra("openfilekey", fileItemKey)
        }
        mainActivity.startActivity(intent)
    }

    override fun onConfirm() {
    }
}
