/*
 * Callback contract: a no-argument action, plus a boolean handler keyed by action id.
 */
package app.ui.callback;

public interface ActionHandler {
    void onAction();

    boolean handle(String actionId);
}
