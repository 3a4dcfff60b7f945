package com.belvirix.androidpdfium

import com.belvirix.androidpdfium.internal.DefaultDispatcherProvider
import com.belvirix.androidpdfium.internal.DispatcherProvider
import com.belvirix.androidpdfium.internal.SearchHandle
import com.belvirix.androidpdfium.util.Rect
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Performs case-sensitive and case-insensitive search on whole PDF document.
 *
 * You can receive search results asynchronously
 * in the [PdfTextSearchDelegate] delegate.
 */
class PdfTextSearch(
    val document: PdfDocument,
    private val provider: DispatcherProvider
) {
    private val job = Job()
    /**
     * All launched searches share one thread, so a search started without cancelling waits behind
     * the running one.
     */
    private val dispatcher = provider.singleThread()
    /**
     * Failures other than cancellation reach the delegate as didFail.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, t ->
        delegate?.didFail(this, Error(t))
    }
    private val scope = CoroutineScope(
        dispatcher + job + exceptionHandler
    )

    /**
     * PdfTextSearchDelegate for asynchronous handling of search results.
     */
    var delegate: PdfTextSearchDelegate? = null

    /**
     * The maximum number of search results returned.
     *
     * Default is `600`.
     */
    var maximumNumberOfSearchResults: Int = 600

    /**
     * Lower and upper bound for the length of the text preview returned with each result.
     */
    var previewRange: IntRange = 20..160

    /**
     * Search options passed to the native text search.
     */
    var compareOptions: Long = 0

    /**
     * @param document PDF document for text search.
     */
    constructor(
        document: PdfDocument
    ) : this(document, DefaultDispatcherProvider())

    /**
     * Searches through whole document.
     *
     * You can receive search results asynchronously
     * in the [delegate] delegate.
     */
    fun search(searchTerm: String) {
        cancelAllOperations()
        delegate?.willStart(this, searchTerm, true)
        scope.launch {
            startSearch(searchTerm, allPagesRange())
        }
    }

    /**
     * @param  includingRange describes if method should search on `range` first and then outside or
     * only within this `range`.
     * Set `range` to `null` if you want to search on whole document.
     * @param startSearchOnViewport Describes if new search will be enqueued on search queue, or canceled the old one.
     */
    fun search(
        searchTerm: String,
        range: Set<Int>?,
        includingRange: Boolean,
        startSearchOnViewport: Boolean
    ) {
        if (startSearchOnViewport) {
            cancelAllOperations()
        }

        delegate?.willStart(this, searchTerm, true)

        // A null range means every page is searched in order.
        if (range == null) {
            scope.launch {
                startSearch(searchTerm, allPagesRange())
            }
            return
        }

        if (includingRange) {
            scope.launch {
                startSearch(searchTerm, range)
            }
        } else {
            scope.launch {
                startSearch(searchTerm, range)
                // This runs in the same coroutine after the in-range search, so outside pages are
                // searched strictly afterwards. The delegate gets a separate didFinish for each
                // startSearch call.
                val outsideIndexes = allPagesRange().filter { it !in range }
                startSearch(searchTerm, outsideIndexes)
            }
        }
    }

    private fun allPagesRange(): IntRange = 0 until document.pageCount

    private suspend fun CoroutineScope.startSearch(
        searchTerm: String,
        pageIndexes: Iterable<Int>
    ) {
        val allResults = mutableListOf<PdfSearchResult>()
        try {
            for (i in pageIndexes) {
                // Cancellation is checked only between pages, so a page already being searched
                // runs to its end.
                if (!isActive) {
                    throw CancellationException()
                }
                // Page loading and every native text call run on the main dispatcher, while the
                // loop itself runs on the single-thread dispatcher.
                val page = withContext(provider.main()) {
                    document.loadPage(i)
                }
                try {
                val textPage = withContext(provider.main()) {
                    page?.getTextPage()
                }
                if (textPage != null) {
                    try {
                    val pageResults = mutableListOf<PdfSearchResult>()
                    val handle = withContext(provider.main()) {
                        SearchHandle(textPage, searchTerm, compareOptions, 0)
                    }
                    try {
                    // The loop stops when there are no more matches or when the matches already
                    // collected plus this page's matches reach maximumNumberOfSearchResults, so
                    // the cap applies across pages.
                    while (withContext(provider.main()) { handle.findNext() } && (allResults.size + pageResults.size < maximumNumberOfSearchResults)) {
                        val count = handle.count
                        val index = handle.resultIndex

                        val rects = mutableListOf<Rect>()

                        val rectCount = withContext(provider.main()) {
                            PdfLibrary.nativeTextCountRects(textPage.ptr, index, count)
                        }
                        for (rectIndex in 0 until rectCount) {
                            val rect = PdfLibrary.nativeTextGetRect(textPage.ptr, rectIndex)
                            if (rect != null) {
                                rects.add(rect)
                            }
                        }

                        // The preview length is the match length clamped to previewRange. With
                        // 20..160, a 5-character match gives 20 and a 200-character match gives
                        // 160.
                        val length = maxOf(previewRange.first, minOf(count, previewRange.last))
                        // The preview starts up to 15 characters before the match.
                        val previewBeginIndex = if (index < 15) 0 else index - 15
                        // diff is how many characters of context come before the match. Index 40
                        // gives begin 25 and diff 15, and index 7 gives begin 0 and diff 7. The
                        // preview requests length plus diff characters so the context does not
                        // shorten it.
                        val diff = index - previewBeginIndex
                        val text = withContext(provider.main()) {
                            textPage.getText(previewBeginIndex, length + diff)
                        } ?: continue
                        // The range end follows the text actually returned, which may be shorter
                        // than the requested length.
                        val range = previewBeginIndex..(previewBeginIndex + text.length)
                        val highlightRange = index..(index + count)
                        pageResults.add(
                            PdfSearchResult(
                                i,
                                text,
                                range,
                                highlightRange,
                                rects,
                                document
                            )
                        )
                    }

                    // didUpdate receives only this page's matches together with its page index.
                    // Pages without matches send no update.
                    if (pageResults.isNotEmpty()) {
                        withContext(provider.main()) {
                            delegate?.didUpdate(this@PdfTextSearch, searchTerm, pageResults, i)
                        }
                        allResults.addAll(pageResults)
                    }

                    } finally {
                    // The search handle is closed before the text page it was created from.
                    withContext(NonCancellable + provider.main()) {
                        handle.close()
                    }
                    }
                    } finally {
                    withContext(NonCancellable + provider.main()) {
                        textPage.close()
                    }
                    }
                }
                } finally {
                withContext(NonCancellable + provider.main()) {
                    page?.close()
                }
                }
                // This stops before loading further pages once the cap is hit, since the match
                // loop alone only stops within a page.
                if (allResults.size == maximumNumberOfSearchResults) {
                    break
                }
            }
            withContext(provider.main()) {
                delegate?.didFinish(this@PdfTextSearch, searchTerm, allResults, true, true)
            }
        } catch (e: CancellationException) {
            withContext(provider.main()) {
                delegate?.didCancel(this@PdfTextSearch, searchTerm, true)
            }
            throw e
        }
    }

    /**
     * Cancels all ongoing and enqueued search operations.
     *
     * Delegate asynchronously receive [PdfTextSearchDelegate.didCancel] callback.
     */
    fun cancelAllOperations() {
        // Only the searches are cancelled: a cancelled job would end the scope, and every later
        // search would be dropped before it starts.
        job.cancelChildren()
    }

    /**
     * Cancels all ongoing and enqueued search operations and wait for cancellation.
     *
     * Delegate asynchronously receive [PdfTextSearchDelegate.didCancel] callback.
     */
    @Throws(InterruptedException::class)
    fun cancelAllOperationsAndWait() {
        job.cancelChildren()
        // This blocks the calling thread until every search coroutine has finished, including its
        // didCancel callback.
        runBlocking {
            job.children.forEach {
                it.join()
            }
        }
    }
}
