/*
 * Each constant carries a fixed int key, 0 to 4 in declaration order, which getKey returns for
 * indexing the fragment cache.
 */
package app.backup;

/**
 * The main screen's fragments, as the side menu selects them. key is the fragment's slot in
 * MainActivity's fragment cache.
 */
public enum MainFragmentType {
    FRAGMENT_DOCS(0),
    FRAGMENT_TRASH(1),
    FRAGMENT_RECENT_FAVORITE(2),
    FRAGMENT_FILES(3),
    FRAGMENT_MY_COURSE(4);

    public final int key;

    MainFragmentType(int key) {
        this.key = key;
    }

    public final int getKey() {
        return this.key;
    }
}
