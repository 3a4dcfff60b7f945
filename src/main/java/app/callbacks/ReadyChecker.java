/*
 * Single-method callback that reports whether something is ready.
 */
package app.callbacks;

public interface ReadyChecker {
    boolean isReady();
}
