/*
 * Runs PDF work on one Looper on behalf of a PdfView: page tiles, thumbnails, screen-cache
 * bitmaps, text analysis and text search. Callers wrap each job in a TaskBase subclass and send it
 * as a message, and handleMessage picks the work by the task's class. Shared state keeps to one
 * job per page at a time: pagesInProgress holds the page being worked on, busy blocks screen-cache
 * and search jobs, and analysisPages holds searches back until analysis of that page ends. A task
 * that cannot run yet is copied and posted again after a short delay. Results go back to the view
 * by posting to pdfView, or are discarded when running is false. Setting quitting stops all
 * further handling.
 */
package pdf.decode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.ArrayMap
import android.util.ArraySet
import android.util.Log
import android.util.Size
import android.util.SizeF
import androidx.fragment.app.b_2
import androidx.fragment.app.e_2
import androidx.fragment.app.p0_2
import app.files.ViewSizeUtils
import app.pdf.PdfiumManager
import pdfcache.PdfPageCache
import app.pdf.layout.PdfPageParser
import render.PdfRenderException
import app.pdf.render.PdfSearchCallback
import app.pdf.render.SearchCallback
import app.pdf.render2.PageTile
import app.pdf.render2.TileRenderer
import pdfview.PdfView

class PdfTaskHandler(looper: Looper, val pdfView: PdfView) : Handler(looper) {

    /**
     * copy2 returns this by default, and every subclass here overrides it to build a new instance
     * with the same fields; requeueDelayed posts that copy again rather than the object held by
     * the handled Message.
     */
    open class TaskBase(val taskType: Int) {
        open fun copy2(): TaskBase  = this
    }

    /**
     * bounds is a fraction of the page, since computeBitmapBounds scales its edges by the bitmap
     * size; tileIndex is passed unchanged into the resulting PageTile.
     */
    inner class RenderingTask(
        val pageWidth: Float, val pageHeight: Float,
        val bounds: RectF, val pageIndex: Int,val tileIndex:Int,val useCache:Boolean) :
        TaskBase(TYPE_PAGE){

        override fun copy2(): TaskBase {
            return RenderingTask(pageWidth,pageHeight,bounds,pageIndex,tileIndex,useCache)
        }
    }

    /**
     * Either listener may be null, and runSearch and handleMessage check each one before calling
     * it.
     */
    inner class SearchingTask(
        val pageIndex:Int,
        val searchingText:String,
        val resultListener: PdfSearchCallback?,
        val completeListener:SearchCallback?) : TaskBase(TYPE_SEARCH) {
        override fun copy2(): TaskBase {
            return SearchingTask(pageIndex,searchingText,resultListener,completeListener)
        }
    }

    /**
     * Holds the same fields as RenderingTask, but renderThumbnail builds its PageTile with true
     * where renderPage passes false, and thumbIndex takes the place of tileIndex.
     */
    inner class RenderingThumbTask(
        val pageWidth:Float,val pageHeight:Float,
        val bounds:RectF,val pageIndex:Int,
        val thumbIndex:Int,val useCache:Boolean ):TaskBase(TYPE_THUMB) {

        override fun copy2(): TaskBase {
            return RenderingThumbTask(pageWidth,pageHeight,bounds,pageIndex,thumbIndex,useCache)
        }
    }

    /**
     * lineIndex is the line to resume from; when a pass ends before the page is done,
     * handleMessage queues a new AnalysisTask starting at result.lastLine.
     */
    inner class AnalysisTask(
        val analyzer: PdfPageParser,
        val pageIndex: Int,
        val lineIndex:Int,
        val pageWidth:Float,
        val pageHeight: Float): TaskBase(TYPE_ANALYSIS) {
        override fun copy2(): TaskBase {
            return AnalysisTask(analyzer,pageIndex,lineIndex,pageWidth,pageHeight)
        }
    }

    /**
     * cacheWidth and cacheHeight size the bitmap, screenCachePos becomes the negative translation
     * of the renderer canvas, and fullRender is passed as renderPageBitmap's last argument.
     */
    inner class RenderScreenCacheTask(
        val pageWidth: Float,val originPageSize: SizeF,val screenCachePos: PointF,
        val cacheWidth: Float,val cacheHeight:Float,val bounds: RectF,
        val pageIndex: Int,val fullRender:Boolean):TaskBase(TYPE_SCREEN_CACHE) {
        override fun copy2(): TaskBase {
            return RenderScreenCacheTask(pageWidth,originPageSize,screenCachePos,cacheWidth,cacheHeight, bounds,pageIndex,fullRender)
        }
    }

    /**
     * Checked after prepareOpenPage and again before results are posted; while false, finished
     * tiles are recycled or reset instead of handed to the view.
     */
    var running = false
    var rendering = false
    /**
     * When set, enqueueSearchText drops new searches and handleMessage returns at once for every
     * message.
     */
    var quitting = false
    /**
     * Set for the length of every render job; screen-cache and search tasks also wait on it,
     * unlike page and thumbnail tasks.
     */
    var busy = false
    /**
     * Refers to the screen-cache task being rendered, and is cleared after success or a
     * PdfRenderException.
     */
    var screenCacheTask:RenderScreenCacheTask? = null
    /**
     * Kept from one screen-cache render to the next so that a bitmap of the same size can be
     * reused instead of allocated.
     */
    var screenCacheBitmap:Bitmap? = null
    /**
     * pageRect, roundedRect and matrix are scratch objects overwritten by each computeBitmapBounds
     * call, so roundedRect holds only the most recent result.
     */
    val pageRect = RectF()
    val roundedRect = Rect()
    val matrix = Matrix()
    /**
     * Pages whose analysis is queued or running; searches on these pages are put off until
     * onAnalysisComplete or the skip branch removes them.
     */
    val analysisPages = ArrayList<Int>()
    /**
     * An ArraySet, so marking the same page twice keeps one entry and a single unmarkPage clears
     * it.
     */
    val pagesInProgress = ArraySet<Int>()
    val cacheMap = ArrayMap<Int, Pair<Any, Int>>()

    /**
     * The message is sent before the page is recorded; the contains check keeps one entry per page
     * even when analysis of a page runs as several line chunks.
     */
    fun enqueueAnalysis(analyzer:PdfPageParser,pageIndex: Int,lineIndex:Int,pageSize:SizeF) {
        val msg = String.format("##### AnalTask added : %d, line: %d", pageIndex, lineIndex)
        Log.d(TAG_ANALYSIS, msg)
        val task = AnalysisTask(analyzer,pageIndex,lineIndex,pageSize.width,pageSize.height)
        val message = obtainMessage(TYPE_ANALYSIS,task)
        sendMessage(message)
        if (!analysisPages.contains(pageIndex))
            analysisPages.add(pageIndex)
    }


    /**
     * Appended to the back of the queue, behind any searches that were sent to the front.
     */
    fun enqueuePage(pageWidth: Float, pageHeight: Float, bounds: RectF, pageIndex: Int, tileIndex: Int, useCache: Boolean) {
        val task = RenderingTask(pageWidth, pageHeight, bounds, pageIndex, tileIndex, useCache)
        sendMessage(obtainMessage(TYPE_PAGE, task))
    }

    /**
     * Sent to the front of the queue so a search overtakes queued renders and analysis, but the
     * search itself can still be requeued until the page is free.
     */
    fun enqueueSearchText(
        pageIndex: Int, searchingText: String, resultListener:PdfSearchCallback?,completeListener:SearchCallback?) {
        if (quitting) {
            Log.d(TAG, "addSearchText Task cancel in Quit")
            return
        }

        val task = SearchingTask(pageIndex, searchingText, resultListener, completeListener)
        val message = obtainMessage(TYPE_SEARCH, task)
        sendMessageAtFrontOfQueue(message)
    }


    /**
     * Maps the full page into bitmap coordinates so the region given by bounds fills the bitmap.
     * Example: width 1000, height 2000, bounds (0.25, 0.5, 0.75, 1.0) translates by (-250, -1000),
     * then scales by 2 on both axes, giving (-500, -2000, 1500, 2000). The translation comes
     * first, so it is measured in unscaled bitmap pixels.
     */
    fun computeBitmapBounds(width:Int,height:Int,bounds: RectF) {
        matrix.reset()
        matrix.postTranslate(-bounds.left * width,-bounds.top * height)
        matrix.postScale(1f/bounds.width(),1f/bounds.height())
        pageRect.set(0f,0f,width.toFloat(),height.toFloat())
        matrix.mapRect(pageRect)
        pageRect.round(roundedRect)
    }


    fun onAnalysisComplete(pageIndex:Int) {
        Log.d(TAG_ANALYSIS,"analysis complete Page: %d".format(pageIndex))
        analysisPages.remove(pageIndex)
    }

    fun unmarkPage(pageIndex:Int) {
        pagesInProgress.remove(pageIndex)
    }

    fun pageInProgress(pageIndex:Int) =
        if (pagesInProgress.contains(pageIndex)) true else false

    /**
     * Returns false only when obj is not a TaskBase (including null), so the caller goes on to
     * handle the message; otherwise posts a runnable built from a fresh copy after delay
     * milliseconds.
     */
    fun requeueDelayed(message:Message,delay:Long):Boolean {
        val task = message.obj as? TaskBase ?:return false
        val copy = task.copy2()
        postDelayed(p0_2(this, 16, copy),delay)
        return true
    }

    /**
     * Returns an empty PageResult when no document is open or the page has no location. The
     * mapping's first element is the page cache and the second is the index used by that cache. An
     * IllegalArgumentException from collectWords is logged and the empty result is returned.
     */
    fun runAnalysis(task:AnalysisTask):PdfPageParser.PageResult {
        var result = PdfPageParser.PageResult()
        val documentItem = pdfView.pdfDocumentItem ?: return result
        val mapping = documentItem.getPageLocation(task.pageIndex) ?: return result
        val cache = mapping.first as PdfPageCache
        val docIndex = mapping.second as Int
        try {
            Log.d(TAG_ANALYSIS,"analysis start - %d".format(docIndex))
            result = task.analyzer.collectWords(cache,docIndex,task.pageIndex,task.lineIndex,
                SizeF(task.pageWidth, task.pageHeight))
            Log.d(TAG_ANALYSIS,"analysis result arrivedv - %d".format(docIndex))
        } catch (e:IllegalArgumentException) {
            Log.e(TAG_ANALYSIS,"cannot analysis data",e)
        }
        return result
    }

    override fun handleMessage(message: Message) {
        if (quitting) {
            // prevent other tasks pass to renderer
            Log.d(TAG,"will quit in handlemessage")
            return
        }

        // While the current document key is in PdfiumManager.operationKeys, each TaskBase message
        // is put off by TASK_DELAY_TIME; a message without a TaskBase falls through and matches
        // none of the branches below.
        val documentKey = pdfView.curDocumentKey

        if (PdfiumManager.operationKeys.contains(documentKey) && requeueDelayed(message,TASK_DELAY_TIME))
            return

        val task = message.obj

        if (task is RenderingTask) {
            val pageIndex = task.pageIndex
            try {
                // A page already being worked on, or a closing manager, delays the tile by
                // TASK_DELAY_RETRY instead of dropping it.
                if (pageInProgress(pageIndex) || PdfiumManager.closing) {
                    requeueDelayed(message,TASK_DELAY_RETRY)
                } else {
                    // The flags and the page mark are set before rendering, so screen-cache and
                    // search tasks handled in the meantime see the page as held.
                    busy = true
                    rendering = true
                    markPageInProgress(pageIndex)
                    val tile = renderPage(task)
                    unmarkPage(pageIndex)
                    rendering = false
                    // A null tile comes from a zero size, a failed bitmap allocation or running
                    // turning false.
                    if (tile != null) {
                        if (running) {
                            pdfView.post(PartReadyRunnable(this, tile, 0))
                        } else {
                            tile.bitmap!!.recycle()
                        }
                    }
                    busy = false
                }
            } catch (e:PdfRenderException) {
                unmarkPage(pageIndex)
                rendering = false
                busy = false
                pdfView.post(ExceptionRunnable(this, e, 0))
            }
        } else if (task is RenderScreenCacheTask) {
            val pageIndex = task.pageIndex
            try {
                // Unlike the tile and thumbnail branches, this branch also waits while busy is
                // set.
                if (pageInProgress(pageIndex) || PdfiumManager.closing || busy) {
                    requeueDelayed(message,TASK_DELAY_RETRY)
                } else {
                    busy = true
                    rendering = true
                    markPageInProgress(pageIndex)
                    screenCacheTask = task
                    val tileRenderer = renderScreenCache(task)
                    unmarkPage(pageIndex)
                    screenCacheTask = null
                    rendering = false
                    if (tileRenderer != null) {
                        if (running) {
                            pdfView.post(b_2(this, task, tileRenderer, 6))
                        } else {
                            // When running is false, the renderer is reset instead of posted.
                            tileRenderer.reset()
                        }
                    }
                    busy = false
                }
            } catch (e:PdfRenderException) {
                unmarkPage(pageIndex)
                screenCacheTask = null
                rendering = false
                busy = false
                pdfView.post(p0_2(this, 17, e))
            }
        } else if (task is RenderingThumbTask) {
            val pageIndex = task.pageIndex
            try {
                if (pageInProgress(pageIndex) || PdfiumManager.closing) {
                    requeueDelayed(message,TASK_DELAY_RETRY)
                } else {
                    busy = true
                    rendering = true
                    markPageInProgress(pageIndex)
                    val tile = renderThumbnail(task)
                    unmarkPage(pageIndex)
                    rendering = false
                    if (tile != null) {
                        if (running) {
                            // On a legacy SDK the tile is posted to the view thread; otherwise
                            // addTile is called straight from this handler's thread.
                            if (ViewSizeUtils.isLegacySdk) {
                                pdfView.post(PartReadyRunnable(this, tile, 1))
                            } else {
                                pdfView.addTile(tile)
                            }
                        } else {
                            tile.bitmap!!.recycle()
                        }
                    }
                    busy = false
                }
            } catch (e:PdfRenderException) {
                unmarkPage(pageIndex)
                rendering = false
                busy = false
                pdfView.post(ExceptionRunnable(this, e, 1))
            }
        } else if (task is AnalysisTask) {
            // When only displayed pages are analysed, a hidden page is dropped and removed from
            // analysisPages, so searches on it stop waiting for it.
            if (pdfView.isOnlyDisplayedPages) {
                val idx = task.pageIndex
                val displayIndexes = pdfView.displayPageIndexes
                if (!displayIndexes.any{idx == it}) {
                    analysisPages.remove(idx)
                    Log.d(TAG_ANALYSIS,"##### SKIP Analysis Start  : %d".format(idx))
                    return
                }
            }

            // Analysis waits the longer TASK_DELAY_LONG_RETRY. This branch never sets busy, so it
            // does not block screen-cache or search tasks.
            if (pageInProgress(task.pageIndex) || PdfiumManager.closing) {
                requeueDelayed(message,TASK_DELAY_LONG_RETRY)
            } else {
                rendering = true
                markPageInProgress(task.pageIndex)
                val result = runAnalysis(task)
                unmarkPage(task.pageIndex)
                rendering = false
                if (!running) {
                    Log.d(TAG_ANALYSIS,"not running")
                } else {
                    if (result.page != null) {
                        onAnalysisComplete(task.pageIndex)
                        pdfView.post(e_2(this, 16, result))
                    } else {
                        if (result.lastLine > task.lineIndex) {
                            val size = SizeF(task.pageWidth,task.pageHeight)
                            enqueueAnalysis(task.analyzer,task.pageIndex,result.lastLine,size)
                            Log.d(TAG_ANALYSIS,"next Analysis page:%d, line: %d".format(task.pageIndex,result.lastLine))
                        } else {
                            onAnalysisComplete(task.pageIndex)
                        }
                    }
                }
            }
        } else if (task is SearchingTask) {
            val pageIndex  = task.pageIndex
            // While analysis of this page is pending, clearSearch is called on each retry, and the
            // search is put off until analysis finishes.
            val analysisPending = analysisPages.contains(pageIndex)
            if (analysisPending || pageInProgress(pageIndex) || busy) {
                if (analysisPending) {
                    task.resultListener?.clearSearch()
                }
                requeueDelayed(message,TASK_DELAY_LONG_RETRY)
            } else {
                rendering = true
                markPageInProgress(pageIndex)
                runSearch(task)
                unmarkPage(pageIndex)
                rendering = false
            }
        }
    }


    /**
     * Returns null for a size that rounds to zero (a width of 0.4 becomes 0); a negative size
     * reaches createBitmap, which throws IllegalArgumentException and is caught below.
     */
    fun renderPage(task:RenderingTask):PageTile? {
        val pageWidth = Math.round(task.pageWidth)
        val pageHeight = Math.round(task.pageHeight)
        if (pageWidth == 0 || pageHeight == 0) return null
        val bitmap = try {
            Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG_BITMAP, "Cannot create bitmap", e)
            return null
        }

        computeBitmapBounds(pageWidth,pageHeight,task.bounds)
        Log.d(TAG_RENDER,"render dockey - %s".format(pdfView.curDocumentKey))
        val documentItem = pdfView.pdfDocumentItem
        val page = task.pageIndex
        documentItem?.prepareOpenPage(page)
        // Checked after prepareOpenPage, so a stop during page opening returns null before any
        // drawing.
        if (!running) { return null }
        pdfView.pdfDocumentItem?.renderPageBitmap(bitmap,page,roundedRect,task.useCache)
        return PageTile(task.pageIndex,bitmap,task.bounds,false,task.tileIndex)
    }

    fun renderThumbnail(task:RenderingThumbTask):PageTile? {
        val pageWidth = Math.round(task.pageWidth)
        val pageHeight = Math.round(task.pageHeight)
        if (pageWidth <= 0 || pageHeight <= 0) return null
        val bitmap = try {
            Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG_BITMAP, "Cannot create bitmap", e)
            return null
        }

        computeBitmapBounds(pageWidth,pageHeight,task.bounds)
        Log.d(TAG_RENDER,"renderThumb dockey - %s".format(pdfView.curDocumentKey))
        val documentItem = pdfView.pdfDocumentItem
        val page = task.pageIndex
        documentItem?.prepareOpenPage(page)
        if (!running) { return null }
        pdfView.pdfDocumentItem?.renderPageBitmap(bitmap,page,roundedRect,task.useCache)
        return PageTile(task.pageIndex,bitmap,task.bounds,true,task.thumbIndex)
    }

    /**
     * On a non-legacy SDK with an equal size, the previous bitmap is reused and cleared to
     * transparent so that it starts like a newly created ARGB_8888 bitmap; otherwise the old one
     * is recycled and a new one allocated.
     */
    fun renderScreenCache(task:RenderScreenCacheTask): TileRenderer? {
        val pageWidth = Math.round(task.cacheWidth)
        val cacheHeight = task.cacheHeight
        val pageHeight = Math.round(cacheHeight)
        if (pageWidth <= 0 || pageHeight <= 0) return null
        val bitmap:Bitmap
        val previousBitmap = screenCacheBitmap
        if (ViewSizeUtils.isLegacySdk || previousBitmap == null || previousBitmap.width != pageWidth || previousBitmap.height != pageHeight) {
            screenCacheBitmap?.recycle()
            screenCacheBitmap = null
            bitmap = try {
                Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG_BITMAP, "Cannot create bitmap", e)
                return null
            }
        } else {
            bitmap = previousBitmap
            bitmap.eraseColor(Color.TRANSPARENT)
        }

        computeBitmapBounds(pageWidth,pageHeight,task.bounds)
        Log.d(TAG_RENDER,"processScreenCacheRender dockey - %s".format("${pdfView.curDocumentKey} - ${task.cacheWidth}, $cacheHeight"))
        val documentItem = pdfView.pdfDocumentItem
        val page = task.pageIndex
        documentItem?.prepareOpenPage(page)
        if (!running) { return null }
        pdfView.pdfDocumentItem?.renderPageBitmap(bitmap,page,roundedRect,task.fullRender)
        // The renderer gets its own mutable copy, which a Canvas needs, while the original stays
        // in screenCacheBitmap for reuse by the next render.
        val copyBitmap = bitmap.copy(bitmap.config,true)
        val tileSize = Size(task.cacheWidth.toInt(),task.cacheHeight.toInt())
        val renderer = TileRenderer(task.originPageSize)
        renderer.tileBitmap = copyBitmap
        renderer.origin = task.screenCachePos
        renderer.size = tileSize
        val canvas = Canvas(renderer.tileBitmap!!)
        renderer.tileCanvas = canvas
        // The negative translation makes drawing at page position screenCachePos land at the
        // top-left corner of the tile bitmap.
        canvas.translate(-task.screenCachePos.x,-task.screenCachePos.y)
        screenCacheBitmap = bitmap // this will be reused.
        return renderer
    }

    /**
     * With no page location, it reports an empty result, advances the completion listener and
     * resets PdfiumManager.activeSearch and closing. An IllegalArgumentException also advances the
     * listener so the search sequence continues past this page.
     */
    fun runSearch(task:SearchingTask) {
        val docItem = pdfView.pdfDocumentItem
        val mapping = docItem?.getPageLocation(task.pageIndex)
        val completeListener = task.completeListener
        val searchingText = task.searchingText
        val resultListener = task.resultListener
        if (mapping == null) {
            resultListener?.onResultsPage(searchingText, ArrayList<Any>(),task.pageIndex)
            completeListener?.advance()
            PdfiumManager.activeSearch = null
            PdfiumManager.closing = false
            return
        }

        val cache = mapping.first as PdfPageCache?
        val docIndex:Int = mapping.second as Int
        try {
            Log.d(TAG_SEARCH,"searching start - %d ".format(task.pageIndex))
            val delegate = PdfSearchDelegate(task.pageIndex,resultListener,completeListener)
            cache?.searchText(docIndex, searchingText, delegate)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG_SEARCH,"cannot searching data",e)
            completeListener?.advance()
        }
    }


    fun markPageInProgress(pageIndex:Int) {
        pagesInProgress.add(pageIndex)
    }

    companion object {

        private const val TAG = "##T Pdfium Task"
        private const val TAG_ANALYSIS = "##T Pdfium Analysis"
        private const val TAG_RENDER = "##T Pdfium"
        private const val TAG_SEARCH = "##T Pdfium searching"
        private const val TAG_BITMAP = "g8.g"

        /**
         * Delays in milliseconds: TASK_DELAY_TIME for a busy document key, TASK_DELAY_RETRY for
         * render tasks and TASK_DELAY_LONG_RETRY for analysis and search.
         */
        private const val TASK_DELAY_TIME = 100L
        private const val TASK_DELAY_RETRY = 50L
        private const val TASK_DELAY_LONG_RETRY = 100L

        /**
         * Used as Message.what values by the enqueue methods and as each task's taskType.
         */
        const val NONE = 0
        const val TYPE_PAGE = 1
        const val TYPE_ANALYSIS = 2
        const val TYPE_THUMB = 3
        const val TYPE_SEARCH = 5
        const val TYPE_SCREEN_CACHE = 6

    }


}
