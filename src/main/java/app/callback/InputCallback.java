/*
 * Reports a text-input prompt's outcome: cancellation, or submitted text answered with a boolean.
 */
package app.callback;

public interface InputCallback {

    public void onInputCancelled();

    public boolean onInputSubmitted(String inputText);
}
