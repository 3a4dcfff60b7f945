/*
 * Single-method callback: an implementer rebuilds the list it shows each time onContentRefreshed
 * is called.
 */
package app.audio.more;

/**
 * A page showing a document list (the documents or the recent and favourite lists), told to
 * rebuild its list after the sort order or the layout has changed.
 */
public interface ListPageListener {
    void onContentRefreshed();
}
