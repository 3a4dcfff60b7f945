package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * This is a two-step import contract in which each method gets progress and success callbacks plus
 * a typed error callback and returns Unit.
 */
public interface ImportHandler {
    public Unit onFirstAction(String productId, String userToken, Function1<String, Unit> onSuccess, Function1<String, Unit> onProgress, DownloadErrorCallback callback);

    public Unit onSecondAction(Function1<String, Unit> onProgress, Function2<String, String, Unit> onSuccess, SampleDownloadErrorCallback callback);
}
