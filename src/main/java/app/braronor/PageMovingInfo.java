package app.braronor;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Value holder for moving pages: the source file key and the selected page keys.
 */
public final class PageMovingInfo {

    public final String fileItemKey;

    public final List<String> selectedPageKeys;

    public PageMovingInfo(String str, List<String> list) {
        this.fileItemKey = str;
        this.selectedPageKeys = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageMovingInfo)) {
            return false;
        }
        PageMovingInfo pageMovingInfo = (PageMovingInfo) obj;
        // fileItemKey may be null; two null keys are equal.
        return Intrinsics.areEqual(this.fileItemKey, pageMovingInfo.fileItemKey) && Intrinsics.areEqual(this.selectedPageKeys, pageMovingInfo.selectedPageKeys);
    }

    public final int hashCode() {
        String str = this.fileItemKey;
        // A null fileItemKey hashes as 0, matching equals; selectedPageKeys must not be null.
        return this.selectedPageKeys.hashCode() + ((str == null ? 0 : str.hashCode()) * 31);
    }

    public final String toString() {
        return "PDFPageMovingInfo(fileItemKey=" + this.fileItemKey + ", selectedPageKeys=" + this.selectedPageKeys + ')';
    }
}
