package app.store.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Success action of the sample diary flow; the flow never calls it.
 */
public interface EmptyAction extends Function0<Unit> {
}
