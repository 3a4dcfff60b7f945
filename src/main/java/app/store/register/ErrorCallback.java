package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the error message of a sample diary import.
 */
public interface ErrorCallback extends Function1<String, Unit> {
}
