/*
 * Callback that receives the position of a search result once it becomes the selected one.
 */
package app.search;

public interface PageSelectionListener {
    void onPageSelected(int index);
}
