/*
 * Maps a sample product id to a diary title, then asks the shared registration client to create a
 * sample diary from a download URL and password. Each client report, except the first callback
 * slot, is forwarded to the caller on Dispatchers.Main, and a missing result becomes an error.
 */
package app.store.register

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateDiarySampleFlow(
    private val downloadUrl: String,
    private val encPassword: String,
    private val productId: String,
    private val manager: ProductRegistrationManager,
    private val onProgress: (String) -> Unit,
    private val onComplete: () -> Unit,
    private val onError: (String) -> Unit,
    private val onResult: (String) -> Unit,
)
{
    suspend fun run() {
        // Each sample product has its own diary title
        val diaryName = when (productId) {
            "planner.sanrio.mymelody_kuromi2022" -> "My Melody & Kuromi 2022 Planner Sample"
            "planner.sanrio.mymelody_kuromiundated" -> "MyMelodyKuromi Undated Planner Sample"
            "planner.sanrio.hellokittyundated" -> "Hello Kitty Undated Planner Sample"
            "planner.sanrio.cinnamorollundated" -> "Cinnamoroll Undated Planner Sample"
            "planner.belvirix.business2022" -> "Business 2022 Planner Sample"
            "planner.sanrio.cinnamoroll2022" -> "Cinnamoroll 2022 Planner Sample"
            else -> error("Undefined productId.")
        }

        val client = manager.registrationClient.value

        client.createSampleDiary(
            SampleDiaryRegister(downloadUrl, encPassword, diaryName),
            {},
            { progressMessage ->
                CoroutineScope(Dispatchers.Main).launch {
                    onProgress(progressMessage)
                }
            },
            {
                CoroutineScope(Dispatchers.Main).launch {
                    onComplete()
                }
            },
            { errorMessage ->
                CoroutineScope(Dispatchers.Main).launch {
                    onError(errorMessage)
                }
            },
            { result: String? ->
                CoroutineScope(Dispatchers.Main).launch {
                    // A null result reaches the caller as onError with an empty message instead of
                    // onResult.
                    if (result != null) onResult(result) else onError("")
                }
            }
        )




    }
}
