/*
 * Fullscreen flag plus a container read as a weak parent-view reference.
 */
package app.webview;

public final class VideoState {
    public Object container;
    public boolean fullscreen;
}
