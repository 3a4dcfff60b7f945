/*
 * Acts as the PdfTask listener that writes a processed PDF as a new attachment of a document and
 * relinks annotation items to it. saveDocument first saves a full, non-incremental copy under a
 * fresh upper-case UUID name. It then points each item that has a FileIndex at that name, using a
 * page index found through keyMap and pageItems. Next it registers the attachment on the primary
 * model and hands all the collected state to DocumentManager.mergeDocumentItems. The EditCallback
 * gets onReset when the merge returns true, and onConfirm when the merge returns false or the copy
 * fails.
 */
package app.document;

import android.content.Context;
import android.util.ArrayMap;

import app.analytics.CacheUtils;
import androidx.activity.h_2;
import kotlin.collections.CollectionsKt;
import app.fileitem.ParentInfoItem;
import app.audio.model.AnnotationContext;
import app.pdf.PdfDocumentModel;
import app.popup.EditCallback;
import app.richtext.FileIndex;
import tasks.PdfTask;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfDocumentSaveFlags;
import com.belvirix.androidpdfium.PdfProcessor;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class DocumentSaveTask implements PdfTask.PdfTaskListener {
    public final EditCallback callback;
    public final Context context;
    public final String documentKey;
    public final List<AnnotationContext> extraItems;
    public final List<String> keys;
    public final PdfDocumentModel primaryMeta;
    public final Map<String, String> keyMap;
    public final List<AnnotationContext> items;
    public final PdfDocumentModel secondaryMeta;
    /**
     * Passed unchanged to mergeDocumentItems, as are keys and skipFlag.
     */
    public final int mode;
    public final List<AnnotationContext> pageItems;
    /**
     * The constructor always sets this to false.
     */
    public final boolean skipFlag;

    public DocumentSaveTask(String documentKey, Context context, ArrayList<AnnotationContext> items,
                            ArrayMap<String, String> keyMap, ArrayList<AnnotationContext> pageItems,
                            PdfDocumentModel primaryMeta, PdfDocumentModel secondaryMeta,
                            List<AnnotationContext> extraItems, int mode, ArrayList<String> keys,
                            EditCallback callback) {
        this.documentKey = documentKey;
        this.context = context;
        this.items = items;
        this.keyMap = keyMap;
        this.pageItems = pageItems;
        this.primaryMeta = primaryMeta;
        this.secondaryMeta = secondaryMeta;
        this.extraItems = extraItems;
        this.mode = mode;
        this.skipFlag = false;
        this.keys = keys;
        this.callback = callback;
    }

    @Override
    public final void saveDocument(PdfDocument document) {
        try {
            final String key = UUID.randomUUID().toString();
            // The random UUID gives each saved copy its own file name, and Locale.ROOT keeps the
            // upper-casing the same whatever the device language.
            Locale locale = Locale.ROOT;
            String upperCase = key.toUpperCase(locale);
            // Path is filesDir/Belvirix/Documents/<documentKey>/attachment/.PDF/<UUID>.
            String path = h_2.m(new Object[]{h_2.m(new Object[]{h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)"), this.documentKey, "attachment/.PDF"}, 3, "%s/%s/%s", "format(...)"), upperCase}, 2, "%s/%s", "format(...)");
            // NO_INCREMENTAL writes the whole document to the new path. A false result skips the
            // relinking and the merge and goes straight to onConfirm.
            boolean saveAsCopy = document.saveAsCopy(this.context, path, PdfDocumentSaveFlags.NO_INCREMENTAL);
            final EditCallback editCallback = this.callback;
            if (saveAsCopy) {
                for (AnnotationContext item : this.items) {
                    // Only items that already own a FileIndex are repointed; the rest keep their
                    // current links.
                    if (item.getFileIndex() != null) {
                        // Key in keyMap whose value is this item's key
                        Iterator<Map.Entry<String, String>> it = this.keyMap.entrySet().iterator();
                        String matchedKey;
                        while (true) {
                            if (!it.hasNext()) {
                                // If no entry maps to this item, matchedKey stays null. The page
                                // search below then matches only page items whose own key is null,
                                // because Objects.equals(null, null) is true.
                                matchedKey = null;
                                break;
                            }
                            Map.Entry<String, String> next = it.next();
                            if (Objects.equals(item.getKey(), next.getValue())) {
                                matchedKey = next.getKey();
                                break;
                            }
                        }
                        // Index of the last page item carrying the matched key, or 0
                        int size = this.pageItems.size();
                        List<AnnotationContext> list = this.pageItems;
                        int pageIndex = 0;
                        // The loop does not stop at a hit. Example: matches at indexes 1 and 4
                        // leave pageIndex at 4. No match leaves it at 0, the same value a match at
                        // index 0 gives.
                        for (int i = 0; i < size; i++) {
                            AnnotationContext pageItem = (AnnotationContext) CollectionsKt.getOrNull(list, i);
                            if (pageItem != null && Objects.equals(pageItem.getKey(), matchedKey)) {
                                pageIndex = i;
                            }
                        }
                        FileIndex fileIndex = item.getFileIndex();
                        // Every relinked item gets the same upper-case file name; only the page
                        // index differs between them.
                        fileIndex.setFileAndIndex(pageIndex, upperCase);
                    }
                }
                DocumentModel documentModel = this.primaryMeta.document;
                if (documentModel != null) {
                    // Skipped when the primary model has no document.
                    documentModel.putAttachment(upperCase, "", true);
                }
                List<ParentInfoItem> list2 = DocumentManager.trashedItems;
                // A true result leads to onReset and a false one to onConfirm. With no callback,
                // both paths just return.
                if (DocumentManager.mergeDocumentItems(this.secondaryMeta, this.primaryMeta, this.documentKey, this.items, this.extraItems, this.keyMap, this.mode, this.skipFlag, this.keys)) {
                    if (editCallback != null) {
                        editCallback.onReset();
                        return;
                    }
                    return;
                } else if (editCallback != null) {
                    editCallback.onConfirm();
                    return;
                } else {
                    return;
                }
            }
            if (editCallback != null) {
                editCallback.onConfirm();
            }
        } catch (Throwable thrown) {
            // Any throwable from saving, relinking or merging passes out unchanged through
            // rethrow, checked ones included, without wrapping.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onProcessor(PdfProcessor processor) {
    }

    @Override
    public final void onEvent(PdfTask.ExportError exportEvent) {
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
