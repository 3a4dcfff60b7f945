package app.popup;

import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable entry for a file grid; every field takes part in equality and hashing.
 */
public final class GridViewItem {
    public int type;

    public String filePath;

    public String title;
    public boolean favorite;
    public long fileSize;

    public Date date;

    public String thumbnailPath;

    public GridViewItem(int type, String filePath, String title, boolean favorite, long fileSize, Date date, String thumbnailPath) {
        this.type = type;
        this.filePath = filePath;
        this.title = title;
        this.favorite = favorite;
        this.fileSize = fileSize;
        this.date = date;
        this.thumbnailPath = thumbnailPath;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GridViewItem)) {
            return false;
        }
        GridViewItem gridViewItem = (GridViewItem) obj;
        if (this.type != gridViewItem.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filePath, gridViewItem.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, gridViewItem.title)) {
            return false;
        }
        if (this.favorite != gridViewItem.favorite) {
            return false;
        }
        if (this.fileSize != gridViewItem.fileSize) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, gridViewItem.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumbnailPath, gridViewItem.thumbnailPath)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = Integer.hashCode(this.type) * 31;
        int i10 = android.support.v4.media.session.b_2.l(this.filePath, hashCode, 31);
        int i11 = android.support.v4.media.session.b_2.l(this.title, i10, 31);
        int hashCode3 = (Boolean.hashCode(this.favorite) + i11) * 31;
        int i12 = (Long.hashCode(this.fileSize) + hashCode3) * 31;
        // The date must be set before hashing, or this throws, although equals accepts a null
        // date.
        int hashCode4 = (this.date.hashCode() + i12) * 31;
        String str = this.thumbnailPath;
        return hashCode4 + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "GridViewItem(type=" + this.type + ", filePath=" + this.filePath + ", title=" + this.title + ", favorite=" + this.favorite + ", fileSize=" + this.fileSize + ", date=" + this.date + ", thumbnailPath=" + this.thumbnailPath + ")";
    }
}
