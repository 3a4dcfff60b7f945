/*
 * Keeps favorite file items in memory and writes them out as JSON. remove first drops every entry
 * with the given key, then writes the whole list back, then notifies the listener. removeKey on
 * its own changes only the in-memory list.
 */
package app.document;

import app.analytics.CacheUtils;
import androidx.activity.h_2;
import kotlin.collections.CollectionsKt;
import app.fileitem.FileItem;
import app.fileitem.FileItemList;
import com.google.gson.annotations.Expose;

import com.belvirix.flexciljsonmodel.jsonmodel.fileitem.JBelvirixDocumentListAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.util.List;
import java.util.Objects;

/**
 * Favorite file items, stored as JSON in favorites.list under filesDir/Belvirix/Documents; the
 * listener is never written to JSON.
 */
public final class FavoritesStore {

    public List<FileItem> items;
    @Expose(deserialize = false, serialize = false)
    public ChangeListener listener;

    public interface ChangeListener {
        void onChanged();
    }

    public static String favoritesPath() {
        return h_2.m(new Object[]{h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)"), "favorites.list"}, 2, "%s/%s", "format(...)");
    }

    public final void removeKey(String fileItemKey) {
        // Walks from the last index down, so removing an entry does not shift the entries still to
        // be visited, and every match goes. Example: keys [a, b, a] with key a lose index 2 and
        // then index 0, leaving [b].
        for (int index = CollectionsKt.getLastIndex(this.items); -1 < index; index--) {
            FileItem item = (FileItem) CollectionsKt.getOrNull(this.items, index);
            // A null entry compares as a null key, so removeKey(null) drops null entries as well.
            if (Objects.equals(item != null ? item.getKey() : null, fileItemKey)) {
                this.items.remove(index);
            }
        }
    }

    public final void remove(String fileItemKey) {
        removeKey(fileItemKey);
        save();
        ChangeListener changeListener = this.listener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public final void save() {
        String favoritesPath = favoritesPath();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The adapter is registered for FileItemList because save serializes that wrapper, not the
        // bare list.
        gsonBuilder.registerTypeAdapter(FileItemList.class, new JBelvirixDocumentListAdapter());
        Gson gson = gsonBuilder.create();
        FileItemList fileItemList = new FileItemList(this.items);
        try {
            // FileWriter truncates an existing file, so each save writes the full list from
            // scratch.
            FileWriter fileWriter = new FileWriter(favoritesPath);
            try {
                gson.toJson(fileItemList, fileWriter);
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception e) {
                // Serialization or write errors are only printed, and save returns normally.
                e.printStackTrace();
            }
        } catch (Throwable thrown) {
            // A failure to open the file passes out unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
