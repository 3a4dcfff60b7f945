/*
 * Listener for start and end events, page changes by path, and layout size changes with three
 * flags.
 */
package app.writing.callbacks;

public interface PageCallback {

    public void onStart();

    public void onPageChanged(String path);

    public void onLayoutChanged(int width, int height, boolean flag1, boolean flag2, boolean flag3);

    public void onEnd();
}
