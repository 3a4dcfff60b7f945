/*
 * Callbacks for page and label text changes and for scroll start and end.
 */
package callbacks2;

public interface ScrollCallbacks {
    void onPageChanged(String str);

    void onLabelChanged(String str);

    void onScrollStart();

    void onScrollEnd();
}
