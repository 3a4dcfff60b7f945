/*
 * Starts the two diary creation paths. Each path calls onStart on the caller's thread, then asks
 * the purchase client for download data on Dispatchers.IO. Once that data arrives, it runs
 * CreateDiaryFlow or CreateDiarySampleFlow in a new IO coroutine. Both clients are lazy and shared
 * by every flow the manager starts. Download reports and creation reports go to the same
 * onProgress and onError callbacks, each posted to Dispatchers.Main.
 */
package app.store.register

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductRegistrationManager(context: Context) {
    /**
     * Built on the first value access and then reused; lazy's default mode makes that creation
     * synchronized across threads.
     */
    val registrationClient = lazy { RestoreImporter(context) }

    val purchaseClient = lazy { UnsupportedImportHandler(context) }

    fun createDiary(
        productId: String,
        userToken: String,
        onStart: () -> Unit,
        onProgress: (String) -> Unit,
        onComplete: () -> Unit,
        onError: (String) -> Unit,
    ) {
        // Runs synchronously before any coroutine is launched, so the caller sees it before any
        // other callback.
        onStart()
        // Each CoroutineScope here is a fresh scope not tied to the manager, so nothing cancels
        // these coroutines from outside.
        CoroutineScope(Dispatchers.IO).launch {
            val client = purchaseClient.value

            // Download the diary file first, then import it
            client.onFirstAction(
                productId,
                userToken,
                { filePath ->
                    CoroutineScope(Dispatchers.IO).launch {
                        CreateDiaryFlow(this@ProductRegistrationManager, productId, filePath, onProgress, onComplete, onError).run()
                    }
                },
                { downloadProgressMessage ->
                    CoroutineScope(Dispatchers.Main).launch {
                        onProgress(downloadProgressMessage)
                    }
                },
                { downloadErrorMessage ->
                    CoroutineScope(Dispatchers.Main).launch {
                        onError(downloadErrorMessage)
                    }
                }
            )
        }
    }

    fun createDiarySample(
        productId: String,
        onStart: () -> Unit,
        onProgress: (String) -> Unit,
        onComplete: () -> Unit,
        onError: (String) -> Unit,
        onResult: (String) -> Unit,
    ) {
        onStart()

        CoroutineScope(Dispatchers.IO).launch {

            val client = purchaseClient.value

            // Unlike onFirstAction, this call takes the progress callback first and the success
            // callback second. Its success callback receives a URL and a password rather than a
            // file path.
            client.onSecondAction(
                { downloadProgressMessage ->
                    CoroutineScope(Dispatchers.Main).launch {
                        onProgress(downloadProgressMessage)
                    }
                },
                { downloadUrl, encPassword ->
                    CoroutineScope(Dispatchers.IO).launch {
                        CreateDiarySampleFlow(
                            downloadUrl = downloadUrl,
                            encPassword = encPassword,
                            productId = productId,
                            manager = this@ProductRegistrationManager,
                            onProgress = onProgress,
                            onComplete = onComplete,
                            onError = onError,
                            onResult = onResult
                        ).run()
                    }
                },
                { errorMessage ->
                    CoroutineScope(Dispatchers.Main).launch {
                        onError(errorMessage)
                    }
                }
            )
        }
    }
}
