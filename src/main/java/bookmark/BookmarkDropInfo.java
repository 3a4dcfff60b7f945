/*
 * Immutable value naming where a dragged bookmark would land: a drop position, plus whether it
 * goes after that position (isNext). Two values are equal when both fields match, and hashCode
 * mixes the same two fields.
 */
package bookmark;

public final class BookmarkDropInfo {

    public final boolean isNext;

    public final int dropPosition;

    public BookmarkDropInfo(int dropPosition, boolean isNext) {
        this.isNext = isNext;
        this.dropPosition = dropPosition;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkDropInfo)) {
            return false;
        }
        BookmarkDropInfo bookmarkDropInfo = (BookmarkDropInfo) obj;
        return this.dropPosition == bookmarkDropInfo.dropPosition && this.isNext == bookmarkDropInfo.isNext;
    }

    @Override
    public final int hashCode() {
        // Example: position 2 with isNext true gives Boolean.hashCode(true), which is 1231, plus 2
        // * 31, so 1293.
        return Boolean.hashCode(this.isNext) + Integer.hashCode(this.dropPosition) * 31;
    }

    @Override
    public final String toString() {
        return "BookmarkDropInfo(dropPosition=" + this.dropPosition + ", isNext=" + this.isNext + ")";
    }
}
