package pdf.annotation;

import java.util.ArrayList;

import app.analytics.CacheUtils;
import app.cache.page.PageContentStore;
import app.pagemodel.Hyperlink;

/**
 * The stored objects and hyperlinks of one page of a document, read from the document's objects
 * folder (files/Belvirix/Documents/<documentKey>/objects) for an export.
 */
public final class DocumentObjectList extends PageContentStore {
    public final String pageKey;
    /** The page's hyperlinks, stored beside its objects. */
    public final ArrayList<Hyperlink> objects2;

    public DocumentObjectList(String documentKey, String pageKey) {
        super(documentKey);
        this.pageKey = pageKey;
        String objectsDir = String.format("%s/%s/%s",
                String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents"),
                documentKey, "objects");
        loadPage(objectsDir, pageKey, false);
        this.objects2 = Hyperlink.HyperlinkStore.load(objectsDir, pageKey);
    }
}
