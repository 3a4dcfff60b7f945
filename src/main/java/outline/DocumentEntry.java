/*
 * Holds one bookmark and reads or writes a whole document's bookmark list as JSON. load and save
 * each build a Gson that handles only @Expose fields, so the file carries the title plus whatever
 * exposed fields AnnotationRecord declares.
 */
package outline;

import app.annotation.AnnotationRecord;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A page bookmark. Its key is the key of the bookmarked page (a page has at most one bookmark);
 * the title is what the bookmark list shows. A document's bookmarks are a list of these, saved as
 * JSON in the document's bookmark file in list order.
 */
public class DocumentEntry extends AnnotationRecord {
    @Expose
    @SerializedName("title")
    private String title;

    public DocumentEntry(String pageKey, String title) {
        setKey(pageKey);
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title to show and edit; never null.
     */
    public String getDisplayName() {
        // Gson fills objects without calling the constructor, so a title missing from the file
        // leaves null here.
        return this.title != null ? this.title : "";
    }

    private static Gson gson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * Reads a bookmark file; null when there is no file or it cannot be read.
     */
    public static ArrayList<DocumentEntry> load(String path) {
        if (path == null || !new File(path).exists()) {
            // A missing file gives null rather than an empty list, so callers must handle null
            // apart from an empty saved list.
            return null;
        }
        try (FileReader reader = new FileReader(path)) {
            // An empty file also gives null, since Gson returns null when the reader holds no
            // JSON.
            return gson().fromJson(reader, new TypeToken<ArrayList<DocumentEntry>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean save(String path, List<DocumentEntry> bookmarks) {
        // FileWriter truncates the file on open, so the list replaces all earlier content; any
        // exception gives false.
        try (FileWriter writer = new FileWriter(path)) {
            gson().toJson(bookmarks, writer);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
