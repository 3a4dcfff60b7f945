/*
 * Single-method callback that reports progress as an int, so a lambda can implement it.
 */
package app.util;

public interface ProgressListener {
    void onProgress(int progress);
}
