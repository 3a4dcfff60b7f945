/*
 * Receives the outcome of an audio import and posts a runnable for each outcome, built from the
 * file path and activity, onto the activity's decor view.
 */
package com.belvirix.flexcilnote.activities

import androidx.appcompat.app.l_2
import androidx.fragment.app.q0_2
import app.constants.StringCallback

class AudioSaveCallback(
    private val activity: MiveViaActivity
) : StringCallback {
    override fun onResult(filePath: String) {
        activity.window.decorView.post(q0_2(filePath, 5, activity))
    }

    override fun onFailure(filePath: String) {
        activity.window.decorView.post(l_2(filePath, 5, activity))
    }
}
