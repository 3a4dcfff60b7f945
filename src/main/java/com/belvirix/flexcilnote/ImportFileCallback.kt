/*
 * Hides MainActivity's progress and then posts to the decor view's queue a FileActionRunnable with
 * the result on success, or a MainActivityTaskRunnable with the message and 1 on failure.
 */
package com.belvirix.flexcilnote

import app.backup.FileActionRunnable
import app.backup.MainActivityTaskRunnable
import app.constants.StringCallback

class ImportFileCallback(
    private val activity: MainActivity,
) : StringCallback {

    override fun onResult(result: String) {
        activity.hideProgress()
        activity.window.decorView.post(FileActionRunnable(result, activity))
    }

    override fun onFailure(result: String) {
        activity.hideProgress()
        activity.window.decorView.post(MainActivityTaskRunnable(result, activity, 1))
    }
}
