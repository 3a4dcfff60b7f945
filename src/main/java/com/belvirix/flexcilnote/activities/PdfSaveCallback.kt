/*
 * Receives the outcome of a PDF import and posts a runnable for each outcome onto the activity's
 * decor view, so it runs on the UI thread.
 */
package com.belvirix.flexcilnote.activities

import androidx.fragment.app.e_2
import androidx.fragment.app.p0_2
import app.constants.StringCallback

class PdfSaveCallback(
    private val activity: MiveViaActivity
) : StringCallback {
    override fun onResult(filePath: String) {
        activity.window.decorView.post(e_2(filePath, 3, activity))
    }

    override fun onFailure(filePath: String) {
        activity.window.decorView.post(p0_2(filePath, 5, activity))
    }
}
