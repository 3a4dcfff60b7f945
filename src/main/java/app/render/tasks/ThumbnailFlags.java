/*
 * Holds a single mutable boolean switch, which is false until set.
 */
package app.render.tasks;

public final class ThumbnailFlags {
    public boolean enabled;

}
