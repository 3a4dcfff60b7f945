/*
 * Gives the app a readable local path for a Uri. A file Uri returns its own path. Any other Uri is
 * streamed in 8 KB chunks into the cache's import folder. During the copy the optional listener
 * hears start, running totals, and then either error or completion, and it can stop the copy
 * between chunks.
 */
package app.fileutil

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Turns a picked or shared Uri into a file the app can read: content is copied into the cache
 * folder, file Uris give their own path.
 */
object UriFileUtils {

    /**
     * Copies the Uri's content to a cache file named [fileName] (else the name the provider gives,
     * else a time-stamped name with [extension]) and returns its path; null when it cannot be read,
     * fails or is cancelled through [listener].
     */
    @JvmStatic
    fun copyUriToFile(context: Context, uri: Uri, fileName: String?, extension: String?, listener: CopyListener?): String? {
        // The name falls back in order: the given name, then the provider's name, then "file_"
        // plus the current millis. An extension such as "pdf" adds ".pdf"; a null or empty one
        // adds nothing.
        val name = fileName ?: displayName(context, uri)
            ?: ("file_" + System.currentTimeMillis() + if (extension.isNullOrEmpty()) "" else ".$extension")
        val folder = File(context.cacheDir, "import").apply { mkdirs() }
        // Only the last path segment of the name is kept, so "a/b.pdf" lands as "b.pdf" inside the
        // folder. An existing file of that name is overwritten.
        val target = File(folder, File(name).name)
        listener?.onStart()
        try {
            // A provider that gives no stream reports onError and returns before any file is
            // written.
            val input = context.contentResolver.openInputStream(uri) ?: run {
                listener?.onError()
                return null
            }
            input.use { inStream ->
                target.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    var copied = 0L
                    while (true) {
                        val read = inStream.read(buffer)
                        if (read < 0) break
                        // Cancellation is checked after each read and before the chunk is written.
                        // The partial file is deleted, and neither onError nor onComplete is
                        // called.
                        if (listener?.isCanceled() == true) {
                            out.close()
                            target.delete()
                            return null
                        }
                        out.write(buffer, 0, read)
                        copied += read
                        // Progress carries the running total, so a 20000-byte source reports 8192,
                        // 16384 and then 20000.
                        listener?.onProgress(copied)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure during opening or copying deletes the partial file before onError.
            e.printStackTrace()
            target.delete()
            listener?.onError()
            return null
        }
        listener?.onComplete()
        return target.absolutePath
    }

    /**
     * The path of a file Uri, or of a cache copy of a content Uri; null when it cannot be read.
     */
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String? {
        // File Uris are used in place, with no copy and no listener calls.
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        // The extension comes from the provider's MIME type, so "image/png" gives "png". A null
        // type gives no extension.
        val extension = context.contentResolver.getType(uri)?.let {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
        }
        // Without a listener this copy cannot be cancelled, and nothing follows its progress.
        return copyUriToFile(context, uri, null, extension, null)
    }

    private fun displayName(context: Context, uri: Uri): String? {
        // For non-content Uris the last path segment serves as the name.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return uri.lastPathSegment
        }
        return try {
            // The cursor is closed by use. An empty result or a null cursor gives null, which
            // leads to the time-stamped name.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
