/*
 * Declares callbacks for a processing message, a progress value and completion.
 */
package app.popup;

public interface ProcessingCallback {
    void onComplete();

    void setProcessingMessage(String str);

    void setProgress(Integer num);
}
