package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the error message when a downloaded diary can't be created as a document.
 */
public interface CreateErrorCallback extends Function1<String, Unit> {
}
