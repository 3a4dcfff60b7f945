/*
 * Opens the system gallery filtered to images and tells the callback before launching. The chosen
 * image returns to the activity's onActivityResult under the request code, and messages go to the
 * optional callback.
 */
package app.media

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.provider.MediaStore
import app.picker.PickerCallback

/**
 * Picks an image from the gallery (request code 3825); the activity hands the result and the
 * permission answer (request code 3841) back to it.
 */
class GalleryPicker(@JvmField val activity: Activity, @JvmField var callback: PickerCallback?) : ContextWrapper(activity) {
    val context: Context
        get() = activity

    fun pickImages() {
        // ACTION_PICK on the external images collection shows only shared media images. No
        // EXTRA_ALLOW_MULTIPLE is set.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        callback?.onPickStarted()
        // The callback is told before the launch, so it hears the start even if the picker is then
        // dismissed.
        activity.startActivityForResult(intent, 3825)
    }

    fun onPermissionGranted() {
        pickImages()
    }

    fun notifyError(messageResId: Int) {
        showError(getString(messageResId))
    }

    fun showError(message: String) {
        callback?.onPickMessage(message)
    }
}
