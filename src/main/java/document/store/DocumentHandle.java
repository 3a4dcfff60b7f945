/*
 * Pairs a document key, stored as a fresh String copy, with its own initially empty page map.
 */
package document.store;

import androidx.collection.ArrayMap;

public final class DocumentHandle {

    public final String docKey;

    public final ArrayMap pageCache;

    public DocumentHandle(String docKey) {
        char[] charArray = docKey.toCharArray();
        this.docKey = new String(charArray);
        this.pageCache = new ArrayMap<>();
    }
}
