/*
 * Runs a sample restore through the fragment's product downloader and sends its events back to the
 * dialog. Each callback starts a new coroutine on the main dispatcher, so the fragment's UI work
 * runs on the main thread whichever thread invokes the callback. Each callback builds a UI step
 * from the fragment and the event's value, such as the progress, error message or result.
 */
package com.belvirix.flexcilnote.store.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KittyDiarySampleDownloadCoroutine(private val fragment: ProductDetailsDialogFragment) {

    suspend fun run() {
        // When the fragment has no downloader, run returns without doing anything.
        fragment.productDownloader?.let { downloader ->
            val onStart: () -> Unit = {
                CoroutineScope(Dispatchers.Main).launch(block = SampleCreateStatusStart(fragment, null) as suspend CoroutineScope.() -> Unit)
            }
            val onProgress: (Int) -> Unit = { progress ->
                CoroutineScope(Dispatchers.Main).launch(block = DialogSampleProgressUpdate(fragment, progress, null) as suspend CoroutineScope.() -> Unit)
            }
            val onComplete: () -> Unit = {
                CoroutineScope(Dispatchers.Main).launch(block = SampleCreateHideProgress(fragment, null) as suspend CoroutineScope.() -> Unit)
            }
            val onError: (String) -> Unit = { errorMessage ->
                CoroutineScope(Dispatchers.Main).launch(block = DialogSampleDownloadToast(fragment, errorMessage, null) as suspend CoroutineScope.() -> Unit)
            }
            // A null result is passed through unchanged to the completion step.
            val onResult: (String?) -> Unit = { result ->
                CoroutineScope(Dispatchers.Main).launch(block = DialogSampleDownloadComplete(fragment, result, null) as suspend CoroutineScope.() -> Unit)
            }
            // Only the start and result callbacks are handed to the downloader
            downloader.registrationClient.value.restoreWithCallbacks(onStart, onResult)
        }
    }

}
