package app.store.register;

import kotlin.Unit;

/**
 * Two entry points, each of which reports its outcome through the given callback.
 */
public interface ImportHandler {
    public Unit onFirstAction(DownloadErrorCallback callback);

    public Unit onSecondAction(SampleDownloadErrorCallback callback);
}
