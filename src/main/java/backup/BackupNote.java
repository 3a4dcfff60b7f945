/*
 * Snapshots a FileItem into a Gson-serializable note record for backups. The constructor copies
 * the key, color and name into new String instances and stores the favorite flag. Missing modified
 * or create dates are replaced with the current time from TimeUtils.currentTimeSeconds(). The
 * getters expose every field except originKey, which is only written for serialization.
 */
package backup;

import kotlin.jvm.internal.Intrinsics;

import app.files.TimeUtils;

import app.fileitem.FileItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BackupNote {

    @Expose
    @SerializedName("originKey")
    private String originKey;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("modifiedDate")
    private double modifiedDate;

    @Expose
    @SerializedName("createDate")
    private double createDate;

    @Expose
    @SerializedName("favorite")
    private boolean favorite;

    @Expose
    @SerializedName("name")
    private String name;

    public BackupNote(FileItem item) {
        String str;
        Intrinsics.checkNotNullParameter(item, "item");
        String originKey = item.getKey();
        // getKey() must return non-null here, since toCharArray is called on it without a check.
        char[] charArray = originKey.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        this.originKey = new String(charArray);
        String color = item.getColor();
        // A missing color stays null rather than getting a default.
        if (color != null) {
            char[] charArray2 = color.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray2, "toCharArray(...)");
            str = new String(charArray2);
        } else {
            str = null;
        }
        this.color = str;
        Double modifiedDate = item.getModifiedDate();
        // Each missing date defaults on its own, so a note with neither date gets two separate
        // clock reads that may differ slightly.
        if (modifiedDate != null) {
            this.modifiedDate = modifiedDate.doubleValue();
        } else {
            this.modifiedDate = TimeUtils.currentTimeSeconds();
        }
        Double createDate = item.getCreateDate();
        if (createDate != null) {
            this.createDate = createDate.doubleValue();
        } else {
            this.createDate = TimeUtils.currentTimeSeconds();
        }
        this.favorite = item.isFavorite();
        String name = item.getName();
        // Like the key, the name is dereferenced without a null check, so getName() must not
        // return null.
        char[] charArray3 = name.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray3, "toCharArray(...)");
        this.name = new String(charArray3);
    }

    public final String getColor() {
        return this.color;
    }

    public final double getCreateDate() {
        return this.createDate;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }

    public final double getModifiedDate() {
        return this.modifiedDate;
    }

    public final String getName() {
        return this.name;
    }
}
