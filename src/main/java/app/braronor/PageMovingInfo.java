/*
 * Value holder that pairs a file item key with the keys of the selected pages, compared by both
 * fields.
 */
package app.braronor;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PageMovingInfo {

    public final String fileItemKey;

    public final List<String> selectedPageKeys;

    public PageMovingInfo(String fileItemKey, List<String> selectedPageKeys) {
        this.fileItemKey = fileItemKey;
        this.selectedPageKeys = selectedPageKeys;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageMovingInfo)) {
            return false;
        }
        PageMovingInfo other = (PageMovingInfo) obj;
        // Intrinsics.areEqual treats two null keys as equal, and the page lists are compared with
        // their own equals.
        return Intrinsics.areEqual(this.fileItemKey, other.fileItemKey) && Intrinsics.areEqual(this.selectedPageKeys, other.selectedPageKeys);
    }

    public final int hashCode() {
        String key = this.fileItemKey;
        // A null key hashes as 0. For example, a null key and an empty list give 1 + 0 * 31 = 1.
        return this.selectedPageKeys.hashCode() + ((key == null ? 0 : key.hashCode()) * 31);
    }

    public final String toString() {
        return "PDFPageMovingInfo(fileItemKey=" + this.fileItemKey + ", selectedPageKeys=" + this.selectedPageKeys + ')';
    }
}
