/*
 * The copy calls these on its own thread: onStart, then onProgress per chunk, then onError or
 * onComplete. A cancelled copy gets neither of the last two.
 */
package app.fileutil;

/**
 * Follows a copy made by UriFileUtils.copyUriToFile: start, bytes copied so far, failure, end; the
 * copy stops when isCanceled turns true.
 */
public interface CopyListener {
    void onStart();

    void onProgress(long copiedBytes);

    boolean isCanceled();

    void onError();

    void onComplete();
}
