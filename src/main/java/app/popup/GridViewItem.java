/*
 * Holds the data of one grid entry as public mutable fields, with equals, hashCode and toString
 * that all cover the same seven fields in declaration order.
 */
package app.popup;

import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

public final class GridViewItem {
    public int type;

    public String filePath;

    public String title;
    public boolean favorite;
    public long fileSize;

    public Date date;

    public String thumbnailPath;

    /**
     * Stores the arguments as given, with no checks, so any reference field may hold null.
     */
    public GridViewItem(int type, String filePath, String title, boolean favorite, long fileSize, Date date, String thumbnailPath) {
        this.type = type;
        this.filePath = filePath;
        this.title = title;
        this.favorite = favorite;
        this.fileSize = fileSize;
        this.date = date;
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Compares every field in order and stops at the first difference. Object fields go through
     * Intrinsics.areEqual, which treats two nulls as equal, so a null title or path matches only
     * another null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GridViewItem)) {
            return false;
        }
        GridViewItem other = (GridViewItem) obj;
        if (this.type != other.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filePath, other.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (this.favorite != other.favorite) {
            return false;
        }
        if (this.fileSize != other.fileSize) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, other.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumbnailPath, other.thumbnailPath)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields into the hash in the same order equals checks them, multiplying by 31
     * between steps. A null thumbnailPath adds 0 at the end.
     */
    public final int hashCode() {
        int typeHash = Integer.hashCode(this.type) * 31;
        int withPath = android.support.v4.media.session.b_2.l(this.filePath, typeHash, 31);
        int withTitle = android.support.v4.media.session.b_2.l(this.title, withPath, 31);
        int withFavorite = (Boolean.hashCode(this.favorite) + withTitle) * 31;
        int withSize = (Long.hashCode(this.fileSize) + withFavorite) * 31;
        // Date's hash derives from its millisecond time, so two dates for the same instant
        // contribute the same amount.
        int withDate = (this.date.hashCode() + withSize) * 31;
        String thumbnailPath = this.thumbnailPath;
        return withDate + (thumbnailPath == null ? 0 : thumbnailPath.hashCode());
    }

    /**
     * Lists every field by name in declaration order.
     */
    public final String toString() {
        return "GridViewItem(type=" + this.type + ", filePath=" + this.filePath + ", title=" + this.title + ", favorite=" + this.favorite + ", fileSize=" + this.fileSize + ", date=" + this.date + ", thumbnailPath=" + this.thumbnailPath + ")";
    }
}
