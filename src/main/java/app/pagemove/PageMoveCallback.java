/*
 * Declares two callbacks: one taking a page index, one taking nothing.
 */
package app.pagemove;

public interface PageMoveCallback {

    void onPageMoved(int pageIndex);
    void onCancelled();
}
