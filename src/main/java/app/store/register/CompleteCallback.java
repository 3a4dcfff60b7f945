package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Called when a sample diary import has finished.
 */
public interface CompleteCallback extends Function0<Unit> {
}
