/*
 * Declares four operations: creating a sample diary, restoring purchases, handling an import
 * result and restoring with plain callbacks. Each returns Unit and reports through the callbacks
 * passed in.
 */
package app.store.register;

import com.belvirix.flexcilnote.store.fragment.PurchaseErrorCallback;
import com.belvirix.flexcilnote.store.fragment.PurchaseFinishCallback;
import com.belvirix.flexcilnote.store.fragment.PurchaseProgressCallback;
import com.belvirix.flexcilnote.store.fragment.PurchaseStartCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface RestoreFlowListener {

    Unit createSampleDiary(SampleDiaryRegister sampleDiaryRegister, EmptyAction emptyCallback, ProgressCallback progressCallback, CompleteCallback completeCallback, ErrorCallback errorCallback, DownloadResultCallback downloadResultCallback);

    /**
     * The finish and progress callbacks are the same types that RestoreProgressHandler wraps, and
     * the error callback is the type that the error relays wrap.
     */
    Unit startRestore(PurchaseStartCallback purchaseStartCallback, PurchaseProgressCallback purchaseProgressCallback, PurchaseFinishCallback purchaseFinishCallback, PurchaseErrorCallback purchaseErrorCallback);

    /**
     * onProgress takes a string and onComplete takes no arguments, the same shapes as the
     * callbacks carried by the coroutine completion blocks in this package.
     */
    Unit onImportResult(String productId, String filePath, Function1<String, Unit> onProgress, Function0<Unit> onComplete, CreateErrorCallback onError);

    /**
     * Takes a no-argument success callback and a string error callback.
     */
    Unit restoreWithCallbacks(Function0<Unit> success, Function1<? super String, Unit> onError);
}
