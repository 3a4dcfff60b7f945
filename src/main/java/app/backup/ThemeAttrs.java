/*
 * Two static arrays, one holding a single id and one holding three. They are public fields, so
 * their contents can still be changed by callers.
 */
package app.backup;

// Attribute resource id arrays
public final class ThemeAttrs {

    public static final int[] PRIMARY_ATTRS = new int[]{2130969620};
    public static final int[] SECONDARY_ATTRS = new int[]{2130968920,
                                                          2130969327,
                                                          2130969593};
}
