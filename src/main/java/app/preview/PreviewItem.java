/*
 * One mutable static flag, shared process-wide and unsynchronized.
 */
package app.preview;

/**
 * Whether more than one pointer is down on the writing view; a drag of an audio item is not
 * started while it is set.
 */
public final class PreviewItem {
    public static boolean isMultiTouch;
}
