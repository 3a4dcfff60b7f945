/*
 * Keeps two process-wide lists of PageItem entries, open and recent, and finds a document in
 * either list by its key.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class DocumentCache {
    public static final ArrayList openDocuments;
    public static final ArrayList recentDocuments;

    static {
        openDocuments = new ArrayList();
        recentDocuments = new ArrayList();
    }

    /**
     * Scans the chosen list in order and returns the first PageItem whose documentKey equals the
     * key, or null when nothing matches or the list is empty; a null key throws before the scan
     * starts.
     */
    public static final PageItem findDocument(String documentKey, boolean recent) {
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        final ArrayList documents = recent ? recentDocuments : openDocuments;
        Iterator iterator = documents.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return null;
            }
            PageItem doc = (PageItem) iterator.next();
            if (Intrinsics.areEqual(doc.documentKey, documentKey)) {
                return doc;
            }
        }
    }
}
