/*
 * Keeps recently used file item keys, newest first, and writes them as JSON to recent.list.nosync
 * through a custom Gson adapter. moveToFront and clear change the list, save it, then notify the
 * listener. load reads the file, drops keys that DocumentManager.findItemRecursive cannot resolve,
 * and saves the cleaned list.
 */
package app.document;

import app.analytics.CacheUtils;
import androidx.activity.h_2;
import app.fileitem.ParentInfoItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.belvirix.flexcilnote.data.JBelvirixRecentListAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class RecentList {

    @Expose(serialize = false, deserialize = false)
    public RecentListListener listener;

    @Expose
    @SerializedName("listKeys")
    private List<String> keys = new ArrayList();

    public interface RecentListListener {
        void onChanged();
    }

    public static String recentListPath() {
        return h_2.m(new Object[]{h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)"), "recent.list.nosync"}, 2, "%s/%s", "format(...)");
    }

    /**
     * Removes only the first equal key; a key listed twice keeps its second copy.
     */
    public final void removeKey(String fileItemKey) {
        Iterator<String> it = this.keys.iterator();
        String str = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String next = it.next();
            if (Objects.equals(next, fileItemKey)) {
                str = next;
                break;
            }
        }
        if (str != null) {
            this.keys.remove(str);
        }
    }

    /**
     * With save false, memory is emptied but the file is left as it was. The listener is told in
     * both cases.
     */
    public final void clear(boolean save) {
        this.keys.clear();
        if (save) {
            save();
        }
        RecentListListener recentListListener = this.listener;
        if (recentListListener != null) {
            recentListListener.onChanged();
        }
    }

    /**
     * Returns the live list, so edits made through it change this object without saving.
     */
    public final List<String> getKeys() {
        return this.keys;
    }

    public final void load() throws FileNotFoundException {
        String recentListPath = recentListPath();
        File file = new File(recentListPath);
        // If there is no file, the cleanup below still runs on the keys already in memory, and the
        // result is then saved.
        if (file.isFile() && file.exists()) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(RecentList.class, new JBelvirixRecentListAdapter());
            Gson gson = gsonBuilder.create();
            FileReader fileReader = new FileReader(recentListPath);
            try {
                // Only the keys of the parsed object are kept. If parsing throws, or yields null,
                // the previous keys stay.
                this.keys = ((RecentList) gson.fromJson(fileReader, RecentList.class)).keys;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drop keys that no longer resolve to an item
        ArrayList arrayList = new ArrayList();
        // Stale keys are collected first and removed afterwards with removeAll, which drops every
        // copy of each stale key.
        for (int i = 0; i < this.keys.size(); i++) {
            String fileItemKey = this.keys.get(i);
            List<ParentInfoItem> list = DocumentManager.trashedItems;
            if (DocumentManager.findItemRecursive(fileItemKey) == null) {
                arrayList.add(fileItemKey);
            }
        }
        this.keys.removeAll(arrayList);
        // Saves even when nothing was dropped, so each load rewrites the file.
        save();
    }

    public final void moveToFront(String fileItemKey) {
        // Removing the key first keeps it from being listed twice when it was already present.
        // Example: [a, b, c] moving c becomes [c, a, b].
        removeKey(fileItemKey);
        this.keys.add(0, fileItemKey);
        save();
        RecentListListener recentListListener = this.listener;
        if (recentListListener != null) {
            recentListListener.onChanged();
        }
    }

    public final void save() {
        String recentListPath = recentListPath();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(RecentList.class, new JBelvirixRecentListAdapter());
        Gson gson = gsonBuilder.create();
        try {
            FileWriter fileWriter = new FileWriter(recentListPath);
            try {
                // Serializes the whole object, with the registered adapter handling RecentList.
                gson.toJson(this, fileWriter);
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

    public final void setKeys(ArrayList value) {
        this.keys = value;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
