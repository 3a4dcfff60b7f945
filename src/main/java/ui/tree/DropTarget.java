/*
 * Value object for a drop spot in a tree list: a position plus the isNext and isChild flags.
 * equals and hashCode both use all three fields, so equal targets hash alike.
 */
package ui.tree;

public final class DropTarget {
    public final int dropPosition;
    public final boolean isNext;
    public final boolean isChild;

    public DropTarget(int dropPosition, boolean isNext, boolean isChild) {
        this.dropPosition = dropPosition;
        this.isNext = isNext;
        this.isChild = isChild;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DropTarget)) {
            return false;
        }
        DropTarget dropTarget = (DropTarget) obj;
        if (this.dropPosition != dropTarget.dropPosition) {
            return false;
        }
        if (this.isNext != dropTarget.isNext) {
            return false;
        }
        return this.isChild == dropTarget.isChild;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix. For position 2, isNext true and isChild false: 2·31 =
        // 62, then (1231 + 62)·31 = 40083, then + 1237 = 41320.
        int result = Integer.hashCode(this.dropPosition) * 31;
        result = (Boolean.hashCode(this.isNext) + result) * 31;
        return Boolean.hashCode(this.isChild) + result;
    }

    @Override
    public final String toString() {
        return "RecyclerTreeDropInfo(dropPosition=" + this.dropPosition + ", isNext=" + this.isNext + ", isChild=" + this.isChild + ")";
    }
}
