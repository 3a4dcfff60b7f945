/*
 * Runs file and thumbnail work on one looper thread and keeps each kind of job in its own queue.
 * Callers post tasks as messages, numbered 1 to 5 by kind. A task that arrives while a message of
 * its kind is already queued waits in a keyed map instead, and a newer task for the same key
 * replaces it. After every handled message, handleMessage sends at most one waiting task per map.
 * Thumbnail loading reads a cached page image, builds a blank page, or renders the PDF page. It
 * then queues the JPEG save and can write the page's annotation thumbnail.
 */
package app.render.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.ArrayMap
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View
import androidx.fragment.app.p0_2
import com.belvirix.androidpdfium.PdfPageRenderFlags
import com.belvirix.flexcilnote.miveVia.belradex.navgations.AnnotatedThumbnailImageView
import com.google.gson.Gson
import app.document.DocumentManager
import app.fileitem.FileItem
import app.files.ViewSizeUtils
import app.files.FileUtilsKt.joinPath
import app.files.FileUtilsKt.resizeBitmap
import app.files.FileUtilsKt.saveBitmap
import app.files.FileUtilsKt.scaleSize
import app.cache.page.PageRenderer
import app.cache.page.PageRegistry
import app.pdf.PdfDocumentModel
import app.pdf.PdfiumManager
import app.pdf.TemplateCache
import pdfcache.PdfPageCache
import app.analytics.CacheUtils
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.io.StringWriter

/**
 * Every method that touches the maps or calls hasMessages runs either on the caller's thread or on
 * this handler's looper thread, so each map is locked while it is read or changed. Message codes:
 * 1 loads a thumbnail into a view, 2 saves JSON, 3 saves annotation layers, 4 saves a rendered
 * thumbnail and 5 builds a document thumbnail from cached images.
 */
class FileTaskHandler(looper: Looper) : Handler(looper) {
    /**
     * Gates delivery of results: with it false, loaded bitmaps are not posted to views and
     * cached-thumbnail callbacks are not called.
     */
    var notifyResults = false
    /**
     * Set true around each task in handleMessage and back to false after it; it stays true when a
     * task throws, because the reset comes after the call inside the try.
     */
    var busy = false
    /**
     * Pending tasks that wait while a message of the same kind is queued, keyed by thumbnail path,
     * document key, or JSON file path; put on an existing key replaces the older task.
     */
    @JvmField var pdfThumbnailTasks = ArrayMap<String, PDFThumbnailSaveFileTask>()
    @JvmField var cachedThumbnailTasks = ArrayMap<String, PDFThumbnailSaveFromCachedImagesTask>()
    @JvmField var annotationSaveTasks = ArrayMap<String, AnnotationThumbnailsSaveFileTask>()
    @JvmField var jsonSaveTasks = ArrayMap<String, SaveJsonFileTask>()

    /**
     * When useBackup is true, the JSON is first written to "<filePath>_back" and then to filePath.
     */
    inner class SaveJsonFileTask(val filePath: String, val gson: Gson, val useBackup: Boolean, val data: Any?)

    /**
     * Holds up to three layers, drawn bottom to top in parameter order, that
     * saveAnnotationThumbnails merges into the page's "_a" image.
     */
    inner class AnnotationThumbnailsSaveFileTask(val documentKey: String, val pageKey: String?, val firstBitmap: Bitmap?, val secondBitmap: Bitmap?, val thirdBitmap: Bitmap?, callback: TaskCallback?) {
        val callback: TaskCallback? = callback
    }

    inner class PDFThumbnailSaveFileTask(val filePath: String, val bitmap: Bitmap?)

    /**
     * createNew selects a white base image instead of the cached page image; size is the page size
     * used to fit that base.
     */
    inner class PDFThumbnailSaveFromCachedImagesTask(val documentKey: String, val pageKey: String, val createNew: Boolean, val size: Size, callback: DocumentReleaseCallback?) {
        val callback: TaskCallback? = callback
    }

    /**
     * view is where the result is posted; when it is an AnnotatedThumbnailImageView bound to
     * another page, the load is dropped.
     */
    inner class ThumbnailLoadToViewTask (val documentKey: String, val pageKey: String, val view: View, val callback: ThumbnailReadyListener?)

    /**
     * Marks the file item as modified once its document thumbnail has been rewritten; a cancelled
     * save leaves the item untouched.
     */
    class DocumentReleaseCallback(val fileItem: FileItem) : TaskCallback {

        override fun onFinish() {
            this.fileItem.touchModifiedDate()
        }

        override fun onCancel() {}
    }

    /**
     * Goes to the front of the queue, so a visible thumbnail is served before any queued saves.
     */
    fun queueThumbnailLoad(docKey: String, pageKey: String, view: View, callback: ThumbnailReadyListener?) {
        val message = obtainMessage(1, ThumbnailLoadToViewTask( docKey,  pageKey,  view, callback))
        sendMessageAtFrontOfQueue(message)
    }

    fun queueCachedThumbnailSave(docKey: String) {
        // Stops when no source item is found for the key, or when the document shows a cover,
        // since then the first page is not the thumbnail.
        val fileItem = TemplateCache.findSource(docKey) ?: return
        val documentObj = fileItem.getDocumentObject()
        if (documentObj != null && documentObj.isUseCover) {
            return
        }
        // Prefers the cached model and falls back to a fresh model built from the file item.
        val document = TemplateCache.getOrCreateItem(docKey) ?: PdfDocumentModel(fileItem)
        val pages = document.pages
        if (pages != null) {
            // Only the first page feeds the document thumbnail; an empty page list queues nothing.
            val firstPage = pages.firstOrNull()
            if (firstPage != null) {
                val pageKey = firstPage.pageKey
                    // A page without a file index has no PDF behind it, so the saved thumbnail
                    // starts from a white image.
                    val createNew = firstPage.fileIndex == null

                // The float page size is truncated to whole pixels, for example 612.5 x 792.9
                // becomes 612 x 792.
                val size = document.getPageSize(0)
                val pageSize = Size(size.width.toInt(), size.height.toInt())

                val saveTask = PDFThumbnailSaveFromCachedImagesTask(docKey, pageKey, createNew, pageSize, DocumentReleaseCallback(fileItem))

                // When a code-5 message is already queued, the task waits in the map, and a later
                // call for the same document replaces it. handleMessage sends it once no code-5
                // message remains.
                if (this.hasMessages(5)) {
                    synchronized(cachedThumbnailTasks) {
                        if (cachedThumbnailTasks.containsKey(docKey)) {
                            Log.d("pdf thumbnailsaveFromCached", String.format("cancel Task docKey: %s", docKey))
                            cachedThumbnailTasks.remove(docKey)
                        }
                        cachedThumbnailTasks.put(docKey, saveTask)
                    }
                } else {
                    val message = obtainMessage(5, saveTask)
                    sendMessage(message)
                }
            }
        }
    }

    /**
     * An empty list returns at once and queues nothing.
     */
    fun queueJsonSaves(list: ArrayList<SaveJsonFileTaskItem>) {
        if (list.isEmpty()) {
            return
        }

        for (item in list) {
            val filePath = item.filePath
            val saveTask = SaveJsonFileTask(filePath, item.gson, item.useSafeSave, item.data)

            // With three items and no code-2 message queued, the first item goes to the front of
            // the queue and the other two see that message and wait in jsonSaveTasks. Two items
            // with the same path keep only the later data.
            if (this.hasMessages(2)) {
                synchronized(jsonSaveTasks) {
                    if (jsonSaveTasks.containsKey(filePath)) {
                        Log.d("save to Json", String.format("cancel Task file: %s", filePath))
                        jsonSaveTasks.remove(filePath)
                    }
                    jsonSaveTasks.put(filePath, saveTask)
                }
            } else {
                val message = obtainMessage(2, saveTask)
                sendMessageAtFrontOfQueue(message)
            }
        }
    }

    /**
     * Returns null when the view now shows another page, or when the PDF was not yet open and the
     * load was re-queued. Otherwise it returns the cached file, a blank page, or a fresh render. A
     * fresh bitmap is also queued for saving.
     */
    fun loadThumbnail(task : ThumbnailLoadToViewTask) : Bitmap? {
        val taskView = task.view

        // A view of any other type, or one with no bound page key, never blocks the load.
        val view = (taskView as? AnnotatedThumbnailImageView)

        if (view != null) {
            val boundPageKey = view.getThumbnailPageKey()

            if (boundPageKey != null) {
                if (boundPageKey != task.pageKey) {
                    return null
                }
            }
        }

        // Cached page images live under the cache directory in a folder per document key, one file
        // per page key. The folder is created here so later saves can write into it.
        val documentDir = String.format("%s/%s", String.format("%s/%s", CacheUtils.cacheDirPath, "Belvirix/Documents"), task.documentKey)
        val file = File(documentDir)
        if (!file.exists()) {
            file.mkdirs()
        }

        val thumbnailPath = joinPath(documentDir, task.pageKey)
        val f: File = File(thumbnailPath)
        // The cached file wins, so rendering happens only when that file is missing or cannot be
        // decoded.
        var bitmap: Bitmap? = if (f.exists()) resizeBitmap(BitmapFactory.decodeFile(thumbnailPath)) else null

        if (bitmap == null) {
            var pageCache: PdfPageCache? = null

            // Looks up whether the page's PDF file is already open; a null here later triggers the
            // load-and-retry step.
            val document = DocumentManager.findDocumentItem(task.documentKey)
            if (document != null) {
                val pageIndex = document.getPageIndex(task.pageKey)
                val pages = document.pages
                val pdfFile = pages?.get(pageIndex)?.fileIndex?.file
                if (pdfFile != null){
                    pageCache = PdfiumManager.getOpenDocument(pdfFile)
                }
            }

            // 빈 페이지를 만들었으면 렌더링 단계를 건너뛴다.
            run loadPage@{
                if (document != null) {
                    val pageIndex = document.getPageIndex(task.pageKey)
                    val pages = document.pages
                    val pageItem = pages?.get(pageIndex)

                    val fileIndex = pageItem?.fileIndex
                    val pdfFile = fileIndex?.file

                    // A page with no PDF file behind it, or a blank file name, gets a white
                    // bitmap, and rendering is skipped.
                    if (pages == null || pageItem == null || fileIndex == null  || pdfFile.isNullOrEmpty() || pdfFile.isBlank()) {

                        // Without page info the blank image is 600 x 600; otherwise the frame size
                        // goes through scaleSize with 2048 as its bound.
                        var size = Size(600, 600)
                        val pageInfo = document.getPage(task.pageKey)
                        if (pageInfo != null) {
                            val frameSize = Size(pageInfo.frame.width.toInt(), pageInfo.frame.height.toInt())
                            size = scaleSize(frameSize, Size(2048, 2048), 2048)
                        }
                        bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        canvas.drawColor(Color.WHITE)
                        return@loadPage
                    }
                }

                // The PDF is not open yet. The load is started, the same request goes back to the
                // front of the queue, and the thread pauses 300 ms before null is returned, so the
                // retry runs next.
                if (pageCache == null && document != null) {
                    PdfiumManager.loadDocument(document)
                    queueThumbnailLoad(task.documentKey, task.pageKey, task.view, task.callback)
                    Thread.sleep(300)
                    return null
                }
                // No rendering happens while the manager is closing; bitmap then stays null and
                // nothing is saved.
                if (!PdfiumManager.closing) {
                    if (document != null) {
                        val pageIndex = document.getPageIndex(task.pageKey)
                        val pages = document.pages
                        if (pages != null) {
                            val pageItem = pages[pageIndex]
                            if (pageItem != null) {
                                val fileIndex = pageItem.fileIndex
                                if (fileIndex != null) {
                                    val pdfFile = fileIndex.file
                                    if (pdfFile != null) {
                                        val openDocument = PdfiumManager.getOpenDocument(pdfFile)
                                        if (openDocument != null) {
                                            val renderIndex = pageItem.fileIndex
                                            if (renderIndex != null) {
                                                val pdfPageIndex = renderIndex.index
                                                // The document key is registered as in use here and
                                                // removed again from operationKeys further down. The
                                                // removal runs whether or not openPage succeeds.
                                                PdfiumManager.beginOperation(document.documentKey)
                                                if (openDocument.openPage(pdfPageIndex, "pageThumbnail")) {
                                                    val pageSize = openDocument.getPageSize(pdfPageIndex)
                                                    // A height of zero would give ratio 0; it is
                                                    // replaced by 1 so that the width division below
                                                    // gives 600 instead of infinity.
                                                    var ratio = pageSize.height / pageSize.width
                                                    if (ratio == 0f) {
                                                        ratio = 1f
                                                    }
                                                    val size: com.belvirix.androidpdfium.util.Size
                                                    // The longer side becomes 600. For a 792 x 612
                                                    // landscape page the ratio is about 0.773, giving
                                                    // 600 x 463.6. For a 612 x 792 portrait page the
                                                    // ratio is about 1.294, giving 463.6 x 600.
                                                    if (pageSize.width > pageSize.height) {
                                                        val thumbnailSide = 600
                                                        size = com.belvirix.androidpdfium.util.Size(thumbnailSide.toFloat(), (thumbnailSide * ratio).toFloat())
                                                    } else {
                                                        val thumbnailSide = 600
                                                        size = com.belvirix.androidpdfium.util.Size((thumbnailSide / ratio), thumbnailSide.toFloat())
                                                    }
                                                    // A zero width or height skips rendering, so no
                                                    // empty bitmap is requested.
                                                    if (size.width != 0f && size.height != 0f) {
                                                        val value = PdfPageRenderFlags.ANNOT.value
                                                        // Annotation subtypes are passed only when the page
                                                        // lists some; otherwise only the ANNOT flag is used.
                                                        val list = PdfDocumentModel.toAnnotationSubTypes(pageItem.annotationSubTypes?.toList())

                                                        // Rendering is skipped while the manager reports a
                                                        // load in progress; bitmap then stays null for this
                                                        // request.
                                                        if (!PdfiumManager.isLoading) {
                                                            var pageBitmap: Bitmap? = null

                                                            // 렌더링은 PdfPageCache.LOCK 으로 직렬화한다.
                                                            val page = openDocument.renderPage(pdfPageIndex)
                                                            if (page != null) {
                                                                synchronized(PdfPageCache.LOCK) {
                                                                    Log.d("##T Pdfium", String.format("pageThumbnail!!!  in page %d, size: %f, %f / clipRect - %f, %f, %f, %f", pdfPageIndex, size.width, size.height, 0f, 0f, 0f,0f))
                                                                    try {
                                                                        pageBitmap = if (list != null)
                                                                            page.imageForPage(size, null, value, list)
                                                                        else page.imageForPage(size, null, value)
                                                                    } catch (e: Exception) { e.printStackTrace(); Log.d("##T Pdfium", String.format("pageThumbnail!!!  out page %d", pdfPageIndex)) }
                                                                }
                                                            }
                                                            if (pageBitmap != null) {
                                                                bitmap = pageBitmap
                                                            }
                                                        }
                                                    }
                                                }
                                                // Undoes the beginOperation call above for this
                                                // document key.
                                                val docKey = document.documentKey
                                                PdfiumManager.operationKeys.remove(docKey)

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Only bitmaps built or rendered here reach this point, because a bitmap decoded from
            // the cache skips this whole branch.
            if (bitmap != null) {
                val saveTask = PDFThumbnailSaveFileTask(thumbnailPath, bitmap)
                // The save coalesces by thumbnail path, like the other queued kinds, and the JPEG
                // write then happens on a later pass of this same thread.
                if (this.hasMessages(4)) {
                    synchronized (pdfThumbnailTasks) {
                        if (pdfThumbnailTasks.containsKey(thumbnailPath)) {
                            Log.d("pdf thumbnailsave", String.format("cancel Task pagekey: %s", thumbnailPath))
                            annotationSaveTasks.remove(thumbnailPath)
                        }
                        pdfThumbnailTasks.put(thumbnailPath, saveTask)
                    }
                } else {
                    val message = obtainMessage(4, saveTask)
                    sendMessage(message)
                }

                val documentKey = task.documentKey
                val pageKey = task.pageKey

                // The annotation thumbnail is built only for a registered page that has images and
                // no "_a" file yet.
                val registeredPage = PageRegistry.getPageItem(documentKey, pageKey)
                if (registeredPage != null) {
                    val pageEntry = registeredPage
                    val content = pageEntry
                    if (!(content.images.map.isEmpty())){

                        val subPath = pageKey + "_a"
                        val annotationFile = File(String.format("%s/%s", documentDir, subPath))
                        if (!annotationFile.exists()) {
                            // Pending drawings are loaded first, so the thumbnail below includes
                            // them.
                            if (registeredPage.drawingsPending) {
                                registeredPage.ensureDrawingsLoaded(task.pageKey)
                            }

                            // The freshly rendered page seeds the thumbnail only when the page has
                            // no thumbnail, drawing bitmap or image bitmap of its own.
                            if (registeredPage.thumbnail == null) {
                                if (registeredPage.drawingBitmap == null) {
                                    if (registeredPage.imageBitmap == null) {
                                        registeredPage.updateThumbnail(bitmap, SizeF(bitmap.width.toFloat() ,bitmap.height.toFloat()))
                                    }
                                }
                            }
                            // Runs synchronously on this handler thread, not as a separate
                            // message.
                            ThumbnailSaveRunnable(null, registeredPage).run()
                        }
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Picks the branch by the type of message.obj, not by message.what. After the task, it moves
     * at most one waiting task from each map into the queue.
     */
    override fun handleMessage(message: Message) {
        val task = message.obj
        if (task is ThumbnailLoadToViewTask) {
            try {
                this.busy = true

                val bitmap = loadThumbnail(task)

                // The bitmap is only delivered while notifyResults is on. Both posts run on the
                // view's thread, p0_2 first and the listener second.
                this.busy = false

                if (this.notifyResults) {
                    task.view.post(p0_2(task,15, bitmap))
                    // The requester (PageBitmapCache.requestPage) hears of the bitmap on the same thread.
                    task.callback?.let { listener -> task.view.post { listener.onThumbnailReady(bitmap, task.pageKey) } }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (task is SaveJsonFileTask) {
            try {
                this.busy = true
                saveJsonFile(task.filePath, task.gson, task.useBackup, task.data)
                this.busy = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (task is AnnotationThumbnailsSaveFileTask) {
            try {
                this.busy = true
                saveAnnotationThumbnails(task)
                this.busy = false
                // The callback is called only after the save returns normally; an exception calls
                // onCancel instead.
                val callback = task.callback
                callback?.onFinish()
            } catch (e: Exception) {
                e.printStackTrace()
                val callback = task.callback
                callback?.onCancel()
            }
        } else if (task is PDFThumbnailSaveFileTask) {
            try {
                this.busy = true

                savePdfThumbnail(task)

                this.busy = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (task is PDFThumbnailSaveFromCachedImagesTask) {
            try {
                this.busy = true
                val saved = saveCachedPdfThumbnail(task)
                this.busy = false

                // Success calls onFinish and a missing page image calls onCancel. With
                // notifyResults off, neither is called.
                if (this.notifyResults) {
                    if (saved) {
                        val callback = task.callback
                        callback?.onFinish()
                    } else {
                        val callback = task.callback
                        callback?.onCancel()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Moves one waiting JSON task into the queue if none is queued. The new message is handled
        // in turn and drains the next task, so the map empties one task per pass.
        synchronized(this.jsonSaveTasks) {
            if (!this.jsonSaveTasks.isEmpty() && !this.hasMessages(2)) {
                val key = this.jsonSaveTasks.keys.firstOrNull()
                // A missing key or value returns from handleMessage at once, so the later maps are
                // not drained on this pass.
                if (key == null) {
                    return
                } else {
                    val nextTask = this.jsonSaveTasks[key] ?: return
                    this.jsonSaveTasks.remove(key)
                    val nextMessage = this.obtainMessage(2, nextTask)
                    this.sendMessage(nextMessage)
                }
            }
        }
        // Same drain for annotation-layer saves (code 3).
        synchronized(this.annotationSaveTasks) {
            if (!this.annotationSaveTasks.isEmpty()) {
                if (!this.hasMessages(3)) {
                    val key = this.annotationSaveTasks.keys.firstOrNull()
                    if (key == null) {
                        return
                    } else {
                        val nextTask = this.annotationSaveTasks[key] ?: return
                        this.annotationSaveTasks.remove(key)
                        val nextMessage = this.obtainMessage(3, nextTask)
                        this.sendMessage(nextMessage)
                    }
                }
            }
        }
        // Same drain for rendered-thumbnail saves (code 4).
        synchronized(this.pdfThumbnailTasks) {
            if (!this.pdfThumbnailTasks.isEmpty()) {
                if (!this.hasMessages(4)) {
                    val key = this.pdfThumbnailTasks.keys.firstOrNull()
                    if (key == null) {
                        return
                    } else {
                        val nextTask = this.pdfThumbnailTasks[key] ?: return
                        this.pdfThumbnailTasks.remove(key)
                        val nextMessage = this.obtainMessage(4, nextTask)
                        this.sendMessage(nextMessage)
                    }
                }
            }
        }
        // Same drain for cached-image document thumbnails (code 5).
        synchronized(this.cachedThumbnailTasks) {
            if (!this.cachedThumbnailTasks.isEmpty()) {
                if (!this.hasMessages(5)) {
                    val key = this.cachedThumbnailTasks.keys.firstOrNull()
                    if (key == null) {
                        return
                    } else {
                        val nextTask = this.cachedThumbnailTasks[key] ?: return
                        this.cachedThumbnailTasks.remove(key)
                        val nextMessage = this.obtainMessage(5, nextTask)
                        this.sendMessage(nextMessage)
                    }
                }
            }
        }
    }

    companion object {
        const val NONE = 0

        /**
         * Writes the document thumbnail as a PNG and returns false only when the cached page image
         * it needs is missing. The "_a" annotation image, if present, is stretched over the base.
         */
        fun saveCachedPdfThumbnail(task: PDFThumbnailSaveFromCachedImagesTask): Boolean {

            val documentKey: String = task.documentKey
            val thumbnailPath = CacheUtils.getThumbnailPath(documentKey)
            val documentDir = CacheUtils.getDocumentDir(documentKey)

            val pageKey = task.pageKey
            val annotationPath = joinPath(documentDir, pageKey + "_a")

            val file = File(annotationPath)
            // createNew: a white canvas sized by fitSize(task.size, 600 x 600), with the
            // annotation stretched to fill it.
            if (task.createNew) {
                val size = ViewSizeUtils.fitSize(task.size, SizeF(600.0f, 600.0f))
                val width = size.width.toInt()
                val height = size.height.toInt()

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // The float argb overload with every component at 1.0 gives opaque white.
                canvas.drawColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f))

                if (file.exists()) {
                    val annotation = BitmapFactory.decodeFile(annotationPath)
                    canvas.drawBitmap(annotation, Rect(0, 0, annotation.width, annotation.height), Rect(0, 0, width, height), ThumbnailState.paint)
                }
                // PNG is lossless, so the quality value 90 has no effect.
                saveBitmap(bitmap, thumbnailPath, Bitmap.CompressFormat.PNG, 90)
            } else {
                val pagePath = joinPath(CacheUtils.getDocumentDir(documentKey), pageKey)

                val pageFile = File(pagePath)
                if (pageFile.exists()) {
                    val pageBitmap = BitmapFactory.decodeFile(pagePath)
                    // A mutable copy is drawn on, so the decoded page bitmap itself stays
                    // unchanged.
                    val copy = pageBitmap.copy(Bitmap.Config.ARGB_8888, true)
                    if (file.exists()) {
                        val overlayCanvas = Canvas(copy)
                        val annotation = BitmapFactory.decodeFile(annotationPath)
                        // The annotation is stretched to the page bitmap's own size, whatever its
                        // original dimensions.
                        overlayCanvas.drawBitmap(annotation, Rect(0, 0, annotation.width, annotation.height), Rect(0, 0, pageBitmap.width, pageBitmap.height), ThumbnailState.paint)
                        saveBitmap(copy, thumbnailPath, Bitmap.CompressFormat.PNG, 90)
                    } else {
                        saveBitmap(pageBitmap, thumbnailPath, Bitmap.CompressFormat.PNG, 90)
                    }
                } else {
                    // Without the cached page image there is nothing to build on, so no file is
                    // written.
                    return false
                }
            }
            return true
        }

        /**
         * A null bitmap or one with zero width or height writes nothing.
         */
        fun savePdfThumbnail(task : PDFThumbnailSaveFileTask) {
            val bitmap = task.bitmap ?: return
            val width = bitmap.width
            val height = bitmap.height
            if (width > 0) {
                if (height > 0) {
                    val file = File(task.filePath)

                    var outputStream: OutputStream? = null

                    try {
                        outputStream = FileOutputStream(file)
                        // Writes at JPEG quality 100 to the path chosen in loadThumbnail. Failures
                        // are printed and the stream is still closed in finally.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        try {
                            outputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        /**
         * All exceptions are caught and printed, so a failed save is silent to the caller.
         */
        fun saveJsonFile(filePath: String, gson: Gson, useBackup: Boolean, data: Any?) {
            // The JSON is built in memory first, so a serialization failure leaves both files on
            // disk untouched.
            val stringWriter = StringWriter()
            try {
                gson.toJson(data, stringWriter)
                stringWriter.flush()
                stringWriter.close()
                val json = stringWriter.toString()
                // Empty output writes nothing and keeps the existing files.
                if (json.isNotEmpty()) {
                    // The "_back" file is written first. The main file is overwritten only if the
                    // "_back" file exists and is non-empty, so a complete copy is on disk before
                    // the main file changes.
                    if (useBackup) {
                        val filePathBack = String.format("%s_back", filePath)
                        val fileWriter = FileWriter(filePathBack)
                        fileWriter.write(json)
                        fileWriter.flush()
                        fileWriter.close()
                        val file = File(filePathBack)
                        if (file.exists() && file.length() > 0) {
                            val fileWriter2 = FileWriter(filePath)
                            fileWriter2.write(json)
                            fileWriter2.flush()
                            fileWriter2.close()
                        }
                    } else {
                        val fileWriter = FileWriter(filePath)
                        fileWriter.write(json)
                        fileWriter.flush()
                        fileWriter.close()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Merges up to three layers into one image fitted to 600 x 600 and saves it as
         * "<pageKey>_a". With no layers, the existing file is deleted.
         */
        fun saveAnnotationThumbnails(task : AnnotationThumbnailsSaveFileTask) {
            var size: Size? = null
            var bitmap: Bitmap? = null
            var canvas: Canvas? = null

            val firstBitmap = task.firstBitmap
            // The first layer fixes the output size through fitSize and becomes the scaled base
            // the other layers draw on.
            if (firstBitmap != null) {
                val sourceSize = Size(firstBitmap.width, firstBitmap.height)
                val fitted = ViewSizeUtils.fitSize(sourceSize, SizeF(600.0f, 600.0f))
                size = Size(fitted.width.toInt(), fitted.height.toInt())
                bitmap = Bitmap.createScaledBitmap(firstBitmap, size.width, size.height, true)
                canvas = Canvas(bitmap)
            }

            var fittedSize: SizeF


            val secondBitmap = task.secondBitmap
            if (secondBitmap != null) {
                // When the first layer is missing, the second fixes the size instead; when it is
                // present, the second layer is stretched to the first layer's fitted size.
                if (size == null) {
                    val sourceSize = Size(secondBitmap.width, secondBitmap.height)
                    fittedSize = ViewSizeUtils.fitSize(sourceSize, SizeF(600.0f, 600.0f))
                    size =  Size(fittedSize.width.toInt(), fittedSize.height.toInt())
                }
                val sourceRect = Rect(0, 0, secondBitmap.width, secondBitmap.height)
                val targetRect = Rect(0, 0, size.width, size.height)

                // With a base present the layer is drawn over it; otherwise a scaled copy of this
                // layer becomes the base.
                if (canvas != null) {
                    canvas.drawBitmap(secondBitmap, sourceRect, targetRect, ThumbnailState.paint)
                } else {
                    bitmap = Bitmap.createScaledBitmap(secondBitmap, size.width, size.height, true)
                    canvas = Canvas(bitmap)
                }
            }

            val thirdBitmap = task.thirdBitmap
            // The third layer follows the same rule and is drawn last, on top.
            if (thirdBitmap != null) {
                if (size == null) {
                    val sourceSize = Size(thirdBitmap.width, thirdBitmap.height)
                    fittedSize = ViewSizeUtils.fitSize(sourceSize, SizeF(600.0f, 600.0f))
                    size = Size(fittedSize.width.toInt(), fittedSize.height.toInt())
                }
                val sourceRect = Rect(0, 0, thirdBitmap.width, thirdBitmap.height)
                val targetRect = Rect(0, 0, size.width, size.height)

                if (canvas != null) {
                    canvas.drawBitmap(thirdBitmap, sourceRect, targetRect, ThumbnailState.paint)
                } else {
                    // With no earlier base, the scaled third layer is saved alone, so no canvas is
                    // needed.
                    bitmap = Bitmap.createScaledBitmap(thirdBitmap, size.width, size.height, true)
                }
            }

            val documentKey = task.documentKey
            val documentDir = String.format("%s/%s", String.format("%s/%s", CacheUtils.cacheDirPath, "Belvirix/Documents"), documentKey)
            val file = File(documentDir)

            if (!file.exists()) {
                file.mkdirs()
            }

            try {
                val annotationPath = joinPath(documentDir, task.pageKey + "_a")
                // No layers at all means no annotation, so the stale "_a" file is removed. A
                // failed delete or write is printed, not thrown.
                if (bitmap == null) {
                    File(annotationPath).delete()
                } else {
                    saveBitmap(bitmap, annotationPath, Bitmap.CompressFormat.PNG, 90)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
