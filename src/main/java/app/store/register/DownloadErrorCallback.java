package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the error message when a purchased diary can't be downloaded.
 */
public interface DownloadErrorCallback extends Function1<String, Unit> {
}
