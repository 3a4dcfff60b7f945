/*
 * Waits until filePath is no longer in BitmapCache.pendingSaves, decodes it, caches the bitmap
 * under cacheKey and then passes it to onLoaded on the main dispatcher. If the path is still
 * pending after about a second, nothing is loaded.
 */
package app.pdfview.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import crop.cache.BitmapCache
import app.util.ObjectCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

public class ReferenceImageLoader(
    public final val filePath: String,
    public final val cacheKey: String,
    public final val onLoaded: (Bitmap) -> Unit,
) {

    suspend fun load() {
        var start = 0
        var total = 10
        // Waits while the file path is still pending, giving up after ten checks.
        while (start < total) {
            // The delay comes before the check, so even a path that is not pending waits 100 ms;
            // ten checks give at most about one second.
            delay(100)
            if (!BitmapCache.pendingSaves.contains(filePath)) {
                break
            }
            start += 1
        }
        // start reaches 10 only when every check found the path still pending, so no bitmap is
        // decoded and no callback runs.
        if (start >= total) {
            return
        }

        if (android.support.v4.media.session.b_2.E(filePath)) {
            val decoded = BitmapFactory.decodeFile(filePath)
            // A failed decode leaves the cache untouched and never calls onLoaded.
            if (decoded != null) {
                ObjectCache.cache.put(cacheKey, decoded)
                CoroutineScope(Dispatchers.Main).launch {
                    onLoaded(decoded)
                }
            }
        }
    }
}
