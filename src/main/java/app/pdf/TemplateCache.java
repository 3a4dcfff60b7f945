/*
 * Holds static registries: template files found on disk, a cache of PdfDocumentModel objects keyed
 * by document key, and the FileItem roots used to resolve those keys. On a cache miss,
 * getOrCreateItem searches documentItems through findSource and caches the model it builds.
 * attachAudio uses getOrCreateItem to add an audio key to each affected document. The template
 * list is filled once when the class initialises and again on each scanTemplates call.
 */
package app.pdf;

import android.util.ArrayMap;

import app.fileitem.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics.CacheUtils;

public final class TemplateCache {
    public static final ArrayList<TemplateNote> templateNotes = new ArrayList<>();
    public static final ArrayMap<String, PdfDocumentModel> itemCache = new ArrayMap<>();
    public static List<FileItem> documentItems = new ArrayList<>();

    /**
     * Returns the first match that a root's findDocument gives, in list order, or null when no
     * root matches.
     */
    public static FileItem findSource(String docKey) {
        Iterator<FileItem> it = documentItems.iterator();
        while (it.hasNext()) {
            FileItem found = it.next().findDocument(docKey);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A key with no source returns null and is not cached, so a later call searches again.
     */
    public static PdfDocumentModel getOrCreateItem(String documentKey) {
        ArrayMap<String, PdfDocumentModel> arrayMap = itemCache;
        PdfDocumentModel item = arrayMap.get(documentKey);
        if (item == null) {
            FileItem source = findSource(documentKey);
            if (source == null) {
                return null;
            }
            PdfDocumentModel created = new PdfDocumentModel(source);
            arrayMap.put(documentKey, created);
            return created;
        }
        return item;
    }

    /**
     * With a page map, every key in the map gets the audio and startDocKey is ignored; startDocKey
     * is used only when the map is null. Keys without a source are skipped.
     */
    public static void attachAudio(String audioKey, String startDocKey, Map<String, ?> pageMap) {
        if (pageMap != null) {
            for (Map.Entry<String, ?> entry : pageMap.entrySet()) {
                PdfDocumentModel item = getOrCreateItem(entry.getKey());
                if (item != null) {
                    item.addAudio(audioKey);
                }
            }
            return;
        }
        PdfDocumentModel startItem = getOrCreateItem(startDocKey);
        if (startItem != null) {
            startItem.addAudio(audioKey);
        }
    }

    public static void scanTemplates() {
        // Clearing first means that a missing or unreadable template folder leaves the list empty.
        templateNotes.clear();
        String assetsDir = String.format("%s/Belvirix/Assets", Arrays.copyOf(new Object[]{CacheUtils.filesDirPath}, 1));
        String templateDir = String.format("%s/Template", Arrays.copyOf(new Object[]{assetsDir}, 1));
        File file = new File(templateDir);
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list == null) {
                return;
            }
            int length = list.length;
            for (int i = 0; i < length; i++) {
                String name = list[i];
                String templatePath = String.format("%s/%s", Arrays.copyOf(new Object[]{templateDir, name}, 2));
                File templateFile = new File(templatePath);
                if (templateFile.exists() && templateFile.isFile()) {
                    long fileLength = templateFile.length();
                    TemplateNote templateNote = new TemplateNote();
                    // Only the bare file name is kept, not the full path.
                    templateNote.filePath = name;
                    templateNote.fileLength = fileLength;
                    templateNotes.add(templateNote);
                }
            }
        }
    }

    static {
        scanTemplates();
    }
}
