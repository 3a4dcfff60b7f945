/*
 * Passes a diary file path and product id to the shared registration client for import, and relays
 * the client's progress, completion and error reports to the caller's callbacks.
 */
package app.store.register

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateDiaryFlow(
    private val manager: ProductRegistrationManager,
    private val productId: String,
    private val filePath: String,
    private val onProgress: (String) -> Unit,
    private val onComplete: () -> Unit,
    private val onError: (String) -> Unit,
) {

    suspend fun run()
    {
        // Reading value builds the manager's client on first use and reuses it afterwards.
        val client = manager.registrationClient.value

        client.onImportResult(
            productId,
            filePath,
            { createProgressMessage ->
                CoroutineScope(Dispatchers.Main).launch {
                    // Each report is posted to Dispatchers.Main, so the caller's callbacks run on
                    // the main thread whatever thread the client reports from.
                    onProgress(createProgressMessage)
                }
            },
            {
                CoroutineScope(Dispatchers.Main).launch {
                    onComplete()
                }
            },
            { createErrorMessage ->
                CoroutineScope(Dispatchers.Main).launch {
                    onError(createErrorMessage)
                }
            })
    }
}
