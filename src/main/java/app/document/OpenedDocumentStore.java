/*
 * Tracks the keys of open documents in one static list, filled from openeddoc.list.nosync when the
 * class initializes. open adds a key and close removes one; each then notifies the static listener
 * and saves the whole list as a JSON string array. replaceAll saves without notifying the
 * listener, and prune only edits memory. load drops keys that DocumentManager does not resolve to
 * a valid document item.
 */
package app.document;

import app.analytics.CacheUtils;
import androidx.activity.h_2;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import app.copyright.FileItemValidity;
import app.fileitem.FileItem;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class OpenedDocumentStore {
    /**
     * A single static observer; while it is null, changes are only saved.
     */
    public static OpenedDocsListener listener;
    /**
     * Shared static state. open never adds a duplicate, but replaceAll and load copy their input
     * as it is.
     */
    public static final ArrayList openedKeys;

    static {
        ArrayList arrayList = new ArrayList();
        openedKeys = arrayList;
        // Runs during class initialization, so the first use of any member reads the file. If the
        // file is missing, the list starts empty.
        load();
    }

    public static void open(String docKey) {
        ArrayList arrayList = openedKeys;
        // Opening a key that is already listed changes nothing and does not save.
        if (arrayList.contains(docKey)) {
            return;
        }
        arrayList.add(docKey);
        OpenedDocsListener openedDocsListener = listener;
        if (openedDocsListener != null) {
            openedDocsListener.onDocumentOpened(docKey);
        }
        save();
    }

    // Removes keys that do not resolve to a valid document.
    public static void prune() {
        // Collects the stale keys first and removes them afterwards, because removing inside the
        // iterator loop would throw ConcurrentModificationException.
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = openedKeys;
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            FileItem findItemByKey = DocumentManager.findItemByKey(key);
            // A key stays only if it resolves to an item that is a document and whose state is
            // valid.
            if (findItemByKey != null && findItemByKey.isDocument() && findItemByKey.getState() == FileItemValidity.valid) {
                continue;
            }
            arrayList.add(key);
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList2.remove((String) it2.next());
        }
    }

    public static void save() {
        String resolveFilesPath = CacheUtils.resolveFilesPath("platformSetting/Android");
        File file = new File(resolveFilesPath);
        // Creates the settings folder first, so that FileWriter can create the file inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = h_2.m(new Object[]{CacheUtils.resolveFilesPath("platformSetting/Android"), "openeddoc.list.nosync"}, 2, "%s/%s", "format(...)");
        Gson gson = new Gson();
        try {
            FileWriter fileWriter = new FileWriter(path);
            gson.toJson(openedKeys, fileWriter);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void replaceAll(List keys) {
        ArrayList arrayList = openedKeys;
        // Clears in place instead of swapping in a new list, because openedKeys is final and
        // shared.
        arrayList.clear();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            arrayList.add((String) it.next());
        }
        save();
    }

    public static String keyAt(int index) {
        ArrayList arrayList = openedKeys;
        // Out-of-range indexes, negatives included, return null instead of throwing. For example,
        // keyAt(2) on a two-key list is null.
        if (index < 0 || index >= arrayList.size()) {
            return null;
        }
        return (String) arrayList.get(index);
    }

    public static void load() {
        String resolveFilesPath = CacheUtils.resolveFilesPath("platformSetting/Android");
        File file = new File(resolveFilesPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = h_2.m(new Object[]{CacheUtils.resolveFilesPath("platformSetting/Android"), "openeddoc.list.nosync"}, 2, "%s/%s", "format(...)");
        File file2 = new File(path);
        // Without a file, the list keeps its current content.
        if (file2.isFile() && file2.exists()) {
            Gson gson = new Gson();
            try {
                FileReader fileReader = new FileReader(path);
                try {
                    // Reads a plain JSON string array, the same form that save writes.
                    Object parsed = gson.fromJson(fileReader, String[].class);
                    ArrayList asArrayList = ArraysKt.toCollection((Object[]) parsed, new ArrayList());
                    ArrayList arrayList = openedKeys;
                    // Cleared only after parsing succeeds. A parse error, or an empty file whose
                    // parse yields null, is caught and leaves the previous keys in place.
                    arrayList.clear();
                    Iterator it = asArrayList.iterator();
                    while (it.hasNext()) {
                        arrayList.add((String) it.next());
                    }
                    // Pruning does not save, so pruned keys stay in the file until the next save.
                    prune();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }

    // Removes docKey and returns the key that follows it, or the one before it when it was last.
    public static String close(String docKey) {
        ArrayList arrayList = openedKeys;
        int size = arrayList.size();
        int i = 0;
        String found;
        String next;
        while (true) {
            if (i >= size) {
                next = null;
                found = null;
                break;
            }
            found = (String) arrayList.get(i);
            if (!Objects.equals(found, docKey)) {
                i++;
                continue;
            }
            int nextIndex = i + 1;
            // Example: closing b in [a, b, c] returns c, closing c returns b, and closing a in [a]
            // returns null.
            if (nextIndex < arrayList.size()) {
                next = (String) arrayList.get(nextIndex);
            } else {
                // There is no other key to return when the closed key is the only one.
                next = i > 0 ? (String) arrayList.get(i - 1) : null;
            }
            break;
        }
        // A key that is not listed leaves the list, the listener and the file untouched, and close
        // returns null.
        if (found != null) {
            // remove(Object) drops the first occurrence, which is the one the loop found.
            arrayList.remove(found);
            OpenedDocsListener openedDocsListener = listener;
            if (openedDocsListener != null) {
                openedDocsListener.onDocumentClosed(docKey);
            }
            save();
            return next;
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
