/*
 * Callbacks for page selection, page loading start, progress, finish and cancel, and page draw and
 * clear events.
 */
package page.callback;

public interface PageListener {
    void onPageSelected(int pageNumber);

    void onPagesLoadStarted();

    void onPageReady(int pageNumber);

    void onPagesLoadFinished();

    void onPagesLoadCancelled();

    void onPageDrawn();

    void onPageCleared();
}
