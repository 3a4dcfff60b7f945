/*
 * Renders sync thumbnails for pages of an annotation PDF view on the handler's looper thread. Each
 * SyncTask carries its own cancel token. handleMessage does no work while cancelled or the token
 * is set; otherwise renderSync asks the page's thumbnail object whether it needs updating, renders
 * it and stores the resulting bitmap and checker on it. After each message, one pending task is
 * sent on if no render message is queued. cancelAll sets the handler-wide flag, flags the running
 * task's token and clears the pending tasks.
 */
package app.render.tasks

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.ArrayMap
import android.util.Log
import android.util.SizeF
import app.cache.page.PageRenderer
import render.PdfRenderException
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView

class AudioSyncDrawingTaskHandler(looper: Looper, val pdfView: AnnotationPDFView) :
    Handler(looper) {
    val pendingTasks: ArrayMap<Int, SyncTask> = ArrayMap()
    var currentTask: SyncTask? = null
    /**
     * Set by cancelAll, and while it is true handleMessage renders nothing.
     */
    var cancelled: Boolean = false
    /**
     * When true, a successful render invalidates the view so that it redraws with the new
     * thumbnail.
     */
    var invalidateOnDone: Boolean = false

    inner class SyncTask(
        val itemKey: String,
        val timestamp: Long,
        val pageIndex: Int,
        val size: SizeF,
        pageKeys: ArrayList<String>?,
        val skipChecks: Boolean
    ) {
        val pageKeys: List<String>? = pageKeys
        val cancelToken: ThumbnailFlags = ThumbnailFlags()
    }

    fun renderSync(task: SyncTask): Boolean {
        // Returns false, with no render, when the page has no renderer.
        val noteRenderer: PageRenderer = pdfView.getPageRenderer(task.pageIndex) ?: return false
        val cancelToken = task.cancelToken
        if (cancelToken.enabled) {
            return false
        }
        val syncThumbnail = noteRenderer.pageId
        // skipChecks bypasses needsUpdate and forces a render.
        if (!task.skipChecks) {
            val result = syncThumbnail.needsUpdate(task.itemKey, task.timestamp, task.pageKeys)
            if (!result) {
                return false
            }
        }
        val format: String = String.format(
            "process render - %f, %f",
            *arrayOf(task.size.width, task.size.height)
        )
        Log.d("render Sync Thumb", format)
        val renderResult = syncThumbnail.render(task.itemKey, task.timestamp, task.size, task.pageKeys)
        if (renderResult == null) {
            return false
        }
        // The token is checked again after rendering, because cancelAll can set it from another
        // thread during render; a late cancel throws away the result.
        if (cancelToken.enabled) {
            return false
        } else {
            // The pair's first value is used as the bitmap and its second as the checker, and both
            // are stored on the page's thumbnail object.
            val bitmap: Bitmap = renderResult.first as Bitmap
            val checker = renderResult.second
            syncThumbnail.checker = checker
            syncThumbnail.bitmap = bitmap
            System.currentTimeMillis()
            return true
        }
    }

    override fun handleMessage(message: Message) {
        val obj: Any? = message.obj
        if (obj is SyncTask) {
            val task = obj
            try {
                this.currentTask = task
                val result = if (!this.cancelled) {
                    val cancelToken = task.cancelToken
                    if (!cancelToken.enabled) {
                        renderSync(task)
                    } else {
                        false
                    }
                } else {
                    false
                }
                this.currentTask = null
                if (result && this.invalidateOnDone) {
                    pdfView.invalidate()
                }
            } catch (e: PdfRenderException) {
                pdfView.post { pdfView.showRenderError(e) }
            }
        }
        // As with each message, at most one pending task is sent on, and only when no render
        // message is already queued.
        synchronized(pendingTasks) {
            if (!pendingTasks.isEmpty() && !hasMessages(MSG_RENDER)) {
                val pageIndex: Int? = pendingTasks.keys.firstOrNull()
                if (pageIndex == null) {
                } else {
                    val pendingTask: SyncTask? = pendingTasks[pageIndex]
                    if (pendingTask == null) {
                    } else {
                        pendingTasks.remove(pageIndex)
                        sendMessage(obtainMessage(MSG_RENDER, pendingTask))
                    }
                }
            }
        }
    }

    fun cancelAll() {
        // Holding the pendingTasks lock keeps the clear from interleaving with handleMessage
        // taking a pending task.
        synchronized(pendingTasks) {
            cancelled = true
            val currentTask: SyncTask? = this.currentTask
            val cancelToken: ThumbnailFlags? = currentTask?.cancelToken
            if (cancelToken != null) {
                cancelToken.enabled = true
            }
            pendingTasks.clear()
        }
    }

    companion object {
        const val NONE: Int = 0
        private const val MSG_RENDER: Int = 1
    }
}
