/*
 * Value object that pairs a file with a parent key, plus a mutable title and a dirty flag.
 * Equality and hashing use only parentKey and fileItem, so two instances that differ only in title
 * or dirty are equal. The title starts empty.
 */
package app.document;

import java.io.File;
import java.util.Objects;

public final class RestoreInfo {
    public boolean dirty;
    public final File fileItem;
    public final String parentKey;
    public String title;

    public RestoreInfo(File file, String str) {
        this.parentKey = str;
        this.fileItem = file;
        this.title = "";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RestoreInfo)) {
            return false;
        }
        RestoreInfo restoreInfo = (RestoreInfo) obj;
        return Objects.equals(this.parentKey, restoreInfo.parentKey) && Objects.equals(this.fileItem, restoreInfo.fileItem);
    }

    @Override
    public final int hashCode() {
        String str = this.parentKey;
        // fileItem is dereferenced directly, so hashCode needs a non-null file. A null parentKey
        // counts as 0.
        return this.fileItem.hashCode() + ((str == null ? 0 : str.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "RestoreInfo(parentKey=" + this.parentKey + ", fileItem=" + this.fileItem + ")";
    }
}
