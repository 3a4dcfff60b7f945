/*
 * Lets the login form notify its host; the host receives the hiding action and may run it whenever
 * it chooses.
 */
package norrilor.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Listener of the login form (DMCLoginLayout): onResult gets the logged-in id and the action that
 * slides the form away, onComplete runs when that action starts.
 */
public interface ActionCallback {
    void onComplete();

    void onResult(String accountId, Function0<Unit> hideLayout);
}
