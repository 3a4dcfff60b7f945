/*
 * Declares a handler that takes a string value, reports a boolean, and can be reset.
 */
package app.modal;

public interface InputHandler {
    boolean handleInput(String value);
    void reset();
}
