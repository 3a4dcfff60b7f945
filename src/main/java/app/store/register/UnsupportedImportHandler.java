/*
 * Implements the two-step import contract by refusing both steps. Each call reports a fixed
 * not-supported message to its error callback and returns Unit. Success and progress callbacks are
 * never called.
 */
package app.store.register;

import android.content.Context;

import app.download.DownloadManager;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UnsupportedImportHandler implements ImportHandler {
    public final Context context;

    public UnsupportedImportHandler(Context context) {
        this.context = context;
        // Supplies the download manager instance for this handler's context when the lazy value is
        // first read.
        final class DownloadManagerProvider extends Lambda implements Function0 {
            public DownloadManagerProvider() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return DownloadManager.factory.getInstance(UnsupportedImportHandler.this.context);
            }
        }
        LazyKt.lazy(new DownloadManagerProvider());
    }

    @Override
    public final Unit onFirstAction(String productId, String userToken, Function1<String, Unit> onSuccess, Function1<String, Unit> onProgress, DownloadErrorCallback callback) {
        // Fails at once; productId and userToken are not read.
        callback.invoke("not supported");
        return Unit.INSTANCE;
    }

    @Override
    public final Unit onSecondAction(Function1<String, Unit> onProgress, Function2<String, String, Unit> onSuccess, SampleDownloadErrorCallback downloadCallback) {
        // The second step fails the same way, through the sample-download error callback.
        downloadCallback.invoke("not supported");
        return Unit.INSTANCE;
    }
}
