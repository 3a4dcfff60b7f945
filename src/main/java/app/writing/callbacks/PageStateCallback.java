/*
 * Listener for per-path page events (loaded, changed, removed, failed), plus ready and done.
 */
package app.writing.callbacks;

public interface PageStateCallback {

    public void onReady();

    public void onLoaded(String path);

    public void onChanged(String path);

    public void onRemoved(String path);

    public void onFailed(String path);

    public void onDone();
}
