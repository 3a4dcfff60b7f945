/*
 * Opens the system document picker for one image and tells the callback before launching. The
 * result returns to the activity's onActivityResult under the request code, and messages go to the
 * optional callback.
 */
package app.media

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import app.picker.PickerCallback

/**
 * Picks an image file through the system document picker (request code 3824); the activity hands
 * the result and the permission answer (request code 3840) back to it.
 */
class ImagePicker(@JvmField val activity: Activity, @JvmField var callback: PickerCallback?) : ContextWrapper(activity) {
    val context: Context
        get() = activity

    fun pick() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        callback?.onPickStarted()
        activity.startActivityForResult(intent, 3824)
    }

    fun onPermissionGranted() {
        pick()
    }

    fun notifyError(messageResId: Int) {
        showError(getString(messageResId))
    }

    fun showError(message: String) {
        callback?.onPickMessage(message)
    }
}
