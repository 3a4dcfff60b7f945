/*
 * Implementers must handle both outcomes, and neither call carries a result.
 */
package app.render.tasks;

/**
 * Told when a queued FileTaskHandler task has finished or was dropped.
 */
public interface TaskCallback {
    void onFinish();

    void onCancel();
}
