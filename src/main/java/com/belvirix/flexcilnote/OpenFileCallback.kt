package com.belvirix.flexcilnote

import app.constants.StringCallback

class OpenFileCallback(
    private val activity: MainActivity,
) : StringCallback {

    override fun onResult(result: String) {
        activity.hideProgress()
        // The integer arguments 4 and 3 are passed straight through to the runnables and
        // distinguish the success and failure paths.
        activity.window.decorView.post(FileOpenRunnable(result, 4, activity))
    }

    override fun onFailure(result: String) {
        activity.hideProgress()
        activity.window.decorView.post(FileOpenFailedRunnable(result, 3, activity))
    }
}
