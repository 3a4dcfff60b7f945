package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the key of the document made from a sample diary, or null when none was made.
 */
public interface DownloadResultCallback extends Function1<String, Unit> {
}
