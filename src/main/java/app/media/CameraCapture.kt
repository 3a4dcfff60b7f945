/*
 * Starts a camera capture into a fresh cache file shared through the app's FileProvider. It checks
 * the permissions a capture needs first. The file is remembered so a cancelled capture can delete
 * it. The result returns to the activity's onActivityResult, and messages and the start signal go
 * to the optional callback.
 */
package app.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.picker.PickerCallback
import java.io.File

/**
 * Takes a photo with the camera app into a cache file (request code 3823); the activity hands the
 * result and the permission answer (request code 3842) back to it.
 */
class CameraCapture(@JvmField val activity: Activity, @JvmField var callback: PickerCallback?) : ContextWrapper(activity) {
    /** The file the camera app writes the photo to; null until a capture starts. */
    var imageFile: File? = null

    /**
     * Returns the wrapped activity itself rather than this wrapper.
     */
    val context: Context
        get() = activity

    /**
     * The manifest asks for the camera permission, so a capture needs it granted along with the
     * media (API 33+) or storage permissions.
     */
    val isExtendedRequest: Boolean
        get() = try {
            // Reads this app's own declared permissions. Any lookup failure counts as false, so
            // the camera permission is then not checked.
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            info.requestedPermissions?.contains(Manifest.permission.CAMERA) == true
        } catch (e: Exception) {
            false
        }

    fun hasCameraPermission(context: Context): Boolean {
        val permissions = ArrayList<String>()
        // Android refuses ACTION_IMAGE_CAPTURE to an app that declares CAMERA without holding it,
        // so it is checked only when declared.
        if (isExtendedRequest) permissions.add(Manifest.permission.CAMERA)
        // From API 33, storage access is split into media permissions, which replace
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add("android.permission.READ_MEDIA_IMAGES")
            permissions.add("android.permission.READ_MEDIA_VIDEO")
        } else {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
        }
        // Every listed permission must be granted. The list is never empty, because one storage
        // branch always adds entries.
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun takePicture() {
        val folder = File(cacheDir, "camera").apply { mkdirs() }
        // The millis timestamp keeps each capture in its own file.
        val file = File(folder, "camera_" + System.currentTimeMillis() + ".jpg")
        val uri = try {
            // The authority must match the FileProvider declared in the manifest. Otherwise the
            // Uri is null and only an error message is sent.
            FileProvider.getUriForFile(this, "$packageName.sharefileprovider", file)
        } catch (e: Exception) {
            null
        }
        if (uri == null) {
            notifyError(com.belvirix.flexcilnote.dmc.R.string.err_failed_to_create_camera_image_file)
            return
        }
        // The file is kept only once its Uri exists, so discarding after a failed start deletes
        // nothing.
        imageFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The grant flags let the camera app write the photo through the shared Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        callback?.onPickStarted()
        activity.startActivityForResult(intent, 3823)
    }

    fun onPermissionGranted() {
        // Each permission answer starts a new capture with a new file.
        takePicture()
    }

    /** Deletes the file of a capture that was cancelled. */
    fun discardImageFile() {
        imageFile?.delete()
        // Clearing the field keeps a later discard from deleting anything again.
        imageFile = null
    }

    fun notifyError(messageResId: Int) {
        showError(getString(messageResId))
    }

    fun showError(message: String) {
        callback?.onPickMessage(message)
    }
}
