/*
 * A holder of one static flag, isUpdated, that cannot be instantiated; the flag starts false.
 */
package app.constants;

/**
 * Process-wide facts about the installation. isUpdated is true when the app runs over the data
 * of an earlier version; nothing in this app sets it, so every start counts as a fresh install.
 */
public final class GlobalConfig {
    public static boolean isUpdated;

    private GlobalConfig() {
    }
}
