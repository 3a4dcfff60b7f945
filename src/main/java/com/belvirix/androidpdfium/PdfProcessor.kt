/*
 * Runs a configuration's queued modifications against a document on a single-thread dispatcher and
 * reports progress, completion, failure or cancellation to the delegate on the main dispatcher.
 * processDocument launches a coroutine that calls process, which starts from the configured
 * document or a newly created native one. It applies each modification in order and stops at the
 * first one that returns false. The supervisor job is shared by every launch and is cancelled by
 * cancel.
 */
package com.belvirix.androidpdfium

import com.belvirix.androidpdfium.internal.DefaultDispatcherProvider
import com.belvirix.androidpdfium.internal.DispatcherProvider
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfProcessor(
    private val configuration: PdfProcessorConfiguration,
    private var provider: DispatcherProvider
) {
    constructor(configuration: PdfProcessorConfiguration) : this(configuration, DefaultDispatcherProvider())
    var delegate: PdfProcessorDelegate? = null

    private var job = SupervisorJob()

    private val dispatcher = provider.singleThread()

    /**
     * Any exception other than cancellation that escapes a launched coroutine is reported to the
     * delegate as a failure.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            delegate?.processorFailed(this@PdfProcessor)
        }
    }

    private var scope = CoroutineScope(dispatcher + job + exceptionHandler)

    private suspend fun newDocument(): PdfDocument? {
        val pointer =  withContext(provider.main()) {  PdfLibrary.nativeCreateNewDocument() }
        // A zero native pointer means creation failed, so no document is returned and processing
        // ends as a failure.
        if (pointer != 0L) {
            return PdfDocument(pointer)
        }
        return null
    }

    private suspend fun process(coroutineScope: CoroutineScope): PdfDocument? {
        val result = configuration.processedDocument ?: newDocument() ?: return null
        val numberOfModifications = configuration.getModifications().size
        for ((index, modification) in configuration.getModifications().withIndex()) {
            // The job is checked once per modification, so cancellation takes effect only between
            // modifications, never during one.
            if (coroutineScope.coroutineContext[Job]?.isActive == false) {
                throw CancellationException()
            }
            val success = modification.apply(result)
            if (!success) {
                return null
            }
            withContext(provider.main()) {
                // Progress is one-based: with three modifications the delegate sees 1 of 3, then 2
                // of 3, then 3 of 3.
                delegate?.processor(
                    this@PdfProcessor,
                    index + 1,
                    numberOfModifications
                )
            }
        }
        return result
    }

    fun cancel() {
        // The delegate is told immediately; a running process then also reports processorFailed
        // from its cancellation handler.
        this.delegate?.processorCancelled(this)
        job.cancel()
    }

    fun processDocument() {
        scope.launch {
            try {
                val result = process(this)
                if (result != null) {
                    withContext(provider.main()) {
                        delegate?.processorFinished(
                            this@PdfProcessor,
                            result
                        )
                    }
                } else {
                    withContext(provider.main()) {
                        delegate?.processorFailed(this@PdfProcessor)
                    }
                }

            } catch (e: CancellationException) {
                withContext(provider.main()) {
                    delegate?.processorFailed(this@PdfProcessor)
                }
                // Rethrowing keeps the coroutine cancelled instead of letting it complete
                // normally.
                throw e
            }
        }
    }
}
