/*
 * Renders page tiles for an annotation PDF view on the handler's looper thread, one render message
 * at a time. enqueue sends a render message at once, or, while one is already queued, parks the
 * task in pendingTasks and keeps only the latest task per page. handleMessage renders through the
 * page's renderer and refreshes its note and page markers. It then hands the tile to the view's
 * thread, or resets it when postToView is false. After that, if no render message is queued, it
 * promotes one pending task. isRendering and currentTask let enqueue drop a request equal to the
 * one in progress.
 */
package app.render.tasks

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.ArrayMap
import android.util.Log
import android.util.Size
import app.files.ViewSizeUtils
import app.pdf.render2.TileRenderer
import app.cache.page.PageRenderer
import render.PdfRenderException
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView

class AnnotationDrawingTaskHandler(looper: Looper, val pdfView: AnnotationPDFView) :
    Handler(looper) {
    /**
     * Read and written only under synchronized(pendingTasks), in both enqueue and handleMessage.
     */
    val pendingTasks: ArrayMap<Int, RenderTask> = ArrayMap()
    var currentTask: RenderTask? = null
    var postToView: Boolean = false
    var isRendering: Boolean = false

    inner class RenderTask(
        val scale: Float,
        val page: Int,
        val bounds: RectF,
        val size: Size,
        val highQuality: Boolean
    )

    fun enqueue(pageIndex: Int, scale: Float, bounds: RectF, size: Size, highQuality: Boolean) {
        val task = RenderTask(scale, pageIndex, bounds, size, highQuality)
        if (hasMessages(MSG_RENDER)) {
            // A render is queued already: keep only the latest task per page
            synchronized(pendingTasks) {
                if (pendingTasks.containsKey(pageIndex)) {
                    val format: String =
                        String.format("cancel Task page: %d", *arrayOf(Integer.valueOf(pageIndex)))
                    Log.d("annotationDrawingTask", format)
                    pendingTasks.remove(pageIndex)
                }
                pendingTasks.put(pageIndex, task)
            }
            return
        }
        // Skip a request identical to the one being rendered right now
        if (isRendering && !ViewSizeUtils.isLegacySdk) {
            val curTask = currentTask
            // Equality covers scale, page, all four bound edges and both size values but not
            // highQuality, so a request that differs only in quality is dropped as well.
            if (curTask != null && curTask.scale == scale && curTask.page == pageIndex
                && curTask.bounds.left == bounds.left
                && curTask.bounds.top == bounds.top && curTask.bounds.right == bounds.right
                && curTask.bounds.bottom == bounds.bottom && curTask.size.width == size.width
                && curTask.size.height == size.height
            ) {
                return
            }
        }
        sendMessage(obtainMessage(MSG_RENDER, task))
    }

    fun renderTask(task: RenderTask): TileRenderer? {
        val noteRenderer: PageRenderer? = pdfView.getPageRenderer(task.page)
        val bitmap: Bitmap? = pdfView.getPageBitmap(task.page)
        val tileRenderer: TileRenderer? =
            noteRenderer?.createScreenCache(bitmap, task.scale, task.bounds, task.size, task.highQuality, false)

        if (tileRenderer != null) {
            // The reference lists are copied into new ArrayLists before they are handed to
            // updateMarkers.
            val noteRefs = pdfView.pdfDocumentItem?.noteReferences?.let { ArrayList(it) }
            val pageRefs = pdfView.pdfDocumentItem?.pageReferences?.let { ArrayList(it) }
            // noteRenderer is non-null here whenever tileRenderer is, because the tile was created
            // by it.
            noteRenderer!!.updateMarkers(noteRefs, pageRefs)
        }
        return tileRenderer
    }

    override fun handleMessage(message: Message) {
        val obj: Any? = message.obj
        if (obj is RenderTask) {
            val task = obj
            try {
                this.isRendering = true
                this.currentTask = task
                val result = renderTask(task)
                this.isRendering = false
                this.currentTask = null
                if (result != null) {
                    // setScreenCache runs on the view's thread through post; when postToView is
                    // false, the finished tile is reset instead of being shown.
                    if (this.postToView) {
                        pdfView.post { pdfView.setScreenCache(task.page, result) }
                    } else {
                        result.reset()
                    }
                }
            } catch (e: PdfRenderException) {
                this.isRendering = false
                this.currentTask = null
                pdfView.post { pdfView.showRenderError(e) }
            }
        }
        // This runs after every message, failed renders included, so pending tasks keep draining
        // one per message.
        synchronized(pendingTasks) {
            if (!pendingTasks.isEmpty() && !hasMessages(MSG_RENDER)) {
                // ArrayMap orders keys by hash code, which for an Int is its value, so the lowest
                // pending page goes first; for example, with pages 5 and 2 pending, page 2 is
                // sent.
                val pageNo: Int? = pendingTasks.keys.firstOrNull()
                if (pageNo == null) {
                } else {
                    val pendingTask: RenderTask? = pendingTasks[pageNo]
                    if (pendingTask == null) {
                    } else {
                        pendingTasks.remove(pageNo)
                        sendMessage(obtainMessage(MSG_RENDER, pendingTask))
                    }
                }
            }
        }
    }

    companion object {
        const val NONE: Int = 0
        private const val MSG_RENDER: Int = 1
    }
}
