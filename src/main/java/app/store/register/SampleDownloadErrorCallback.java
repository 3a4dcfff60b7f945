package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the error message when a sample diary can't be downloaded.
 */
public interface SampleDownloadErrorCallback extends Function1<String, Unit> {
}
