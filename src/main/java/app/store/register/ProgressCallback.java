package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the progress messages of a sample diary import.
 */
public interface ProgressCallback extends Function1<String, Unit> {
}
