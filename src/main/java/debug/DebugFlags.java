package debug;

/**
 * Developer switches of the page view, all off in a normal run: asynchronous page rendering
 * through the annotation render handler, skipping the page redraw after a deselection and the
 * bitmap cache, and drawing pages without their colour filter or tile bitmaps.
 */
public final class DebugFlags {
    public static boolean isAsyncRenderEnabled;
    public static boolean active;
    public static boolean enabled;

    private DebugFlags() {
    }
}
