package pdf.annotation;

import java.util.ArrayList;

import app.analytics.CacheUtils;
import app.cache.page.PageRenderer;
import app.pagemodel.Hyperlink;

/**
 * Page renderer that also loads the stored objects for one page of a document.
 */
public final class DocumentObjectList extends PageRenderer {
    /** The page's hyperlinks, stored beside its objects. */
    public final ArrayList<Hyperlink> objects2;

    public DocumentObjectList(String documentKey, String pageKey, String pdfFilePath) {
        super(documentKey, pageKey);
        // The PDF page is loaded before the objects; both use the same page key.
        loadPage(pdfFilePath, this.pageKey, false);

        // Load the page's stored objects
        String path = String.format(
                "%s/%s/%s",
                String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents"),
                documentKey, "objects"
        );

        // Objects are read from files/Belvirix/Documents/<documentKey>/objects for this page key.
        this.objects2 = Hyperlink.HyperlinkStore.load(path, pageKey);
    }
}
