/*
 * Pairs a FileItem with the keys of its ancestors, nearest first. writeJson writes a parentInfo
 * array and then the item in the full FileItem form, and the JsonReader constructor accepts both
 * keys in any order, passing the item to FileItem's own reader.
 */
package app.fileitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link FileItem} together with the keys of its ancestors.
 */
public final class ParentInfoItem extends ItemHolder {

    @Expose
    @SerializedName("parentInfo")
    private List<String> parentInfo = new ArrayList();

    public ParentInfoItem() {
    }

    /**
     * The keys are taken once, here; later moves of the item do not update them.
     */
    public ParentInfoItem(FileItem item) {
        this();
        setItem(item);
        this.parentInfo = item.getAncestorKeys();
    }

    /**
     * Field initializers still run. Without a parentInfo key the list stays empty, and without an
     * item key the holder keeps the default FileItem from ItemHolder; unknown keys are skipped.
     */
    public ParentInfoItem(JsonReader reader) throws IOException {
        if (reader == null) {
            return;
        }

        reader.beginObject();

        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            if (Intrinsics.areEqual(fieldName, "parentInfo")) {
                // A repeated parentInfo key replaces the earlier list.
                this.parentInfo = new ArrayList();
                reader.beginArray();

                while (reader.hasNext()) {
                    String nextString = reader.nextString();
                    Intrinsics.checkNotNullExpressionValue(nextString, "nextString(...)");
                    String key = nextString;
                    this.parentInfo.add(key);
                }

                reader.endArray();
            } else if (Intrinsics.areEqual(fieldName, "item")) {
                // The nested item is read on its own, so it has no parent link; parentInfo carries
                // its ancestry instead.
                FileItem fileItem = new FileItem(reader);
                this.setItem(fileItem);
            } else {
                reader.skipValue();
            }
        }

        reader.endObject();
    }

    public final List<String> getParentInfo() {
        return this.parentInfo;
    }

    public final void writeJson(JsonWriter writer) throws IOException {
        if (writer == null) {
            return;
        }
        writer.beginObject();
        writer.name("parentInfo");
        writer.beginArray();
        Iterator<String> it = this.parentInfo.iterator();

        while (it.hasNext()) {
            String key = it.next();
            writer.value(key);
        }

        writer.endArray();
        writer.name("item");
        // The item is written in the full recursive form, children included.
        this.getItem().writeJson(writer);
        writer.endObject();
    }
}
