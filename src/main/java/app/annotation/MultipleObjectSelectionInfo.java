/*
 * Holds a description of a multi-object selection: the filtering switch, the kinds of item it
 * contains, the type ids used for filtering, the active count and an optional base colour. It is
 * an immutable value: equals, hashCode and toString are all derived from the five fields, so two
 * instances built from equal values behave the same in sets and maps.
 */
package app.annotation;

import kotlin.jvm.internal.Intrinsics;

import app.copyright.ItemKind;

import java.util.List;
import java.util.Set;
import androidx.collection.ArraySet;

public final class MultipleObjectSelectionInfo {

    public final boolean useFiltering;

    public final List<ItemKind> containObjectTypes;
    public final Set<Integer> filteringObjectTypes;

    /**
     * How many of the selected objects are active; the constructor does not check its range.
     */
    public final int activeObjectCount;

    /**
     * Optional base colour for paths; null is allowed and contributes 0 to the hash.
     */
    public final Integer basePathColor;

    /**
     * filteringObjectTypes must be an ArraySet that is also a Set<Integer>, since it is assigned
     * straight to the Set field.
     */
    public MultipleObjectSelectionInfo(boolean useFiltering, List containObjectTypes, ArraySet filteringObjectTypes, int activeObjectCount, Integer basePathColor) {
        // A null list throws before any field is set. Both collections are stored by reference, so
        // later changes the caller makes to them show up in equals and hashCode.
        Intrinsics.checkNotNullParameter(containObjectTypes, "containObjectTypes");
        Intrinsics.checkNotNullParameter(filteringObjectTypes, "filteringObjectTypes");
        this.useFiltering = useFiltering;
        this.containObjectTypes = containObjectTypes;
        this.filteringObjectTypes = filteringObjectTypes;
        this.activeObjectCount = activeObjectCount;
        this.basePathColor = basePathColor;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MultipleObjectSelectionInfo)) {
            return false;
        }
        MultipleObjectSelectionInfo multipleObjectSelectionInfo = (MultipleObjectSelectionInfo) obj;
        // Intrinsics.areEqual is used for the reference fields, so basePathColor may be null on both sides and
        // still compare equal.
        return this.useFiltering == multipleObjectSelectionInfo.useFiltering && Intrinsics.areEqual(this.containObjectTypes, multipleObjectSelectionInfo.containObjectTypes) && Intrinsics.areEqual(this.filteringObjectTypes, multipleObjectSelectionInfo.filteringObjectTypes) && this.activeObjectCount == multipleObjectSelectionInfo.activeObjectCount && Intrinsics.areEqual(this.basePathColor, multipleObjectSelectionInfo.basePathColor);
    }

    /**
     * Follows the usual multiply-by-31 scheme in field order: useFiltering first, then
     * containObjectTypes, then filteringObjectTypes. The running value and activeObjectCount then
     * go through a helper, and basePathColor's hash is added last.
     */
    public final int hashCode() {
        int hash = android.support.v4.media.session.b_2.i(this.activeObjectCount, (this.filteringObjectTypes.hashCode() + ((this.containObjectTypes.hashCode() + (Boolean.hashCode(this.useFiltering) * 31)) * 31)) * 31, 31);
        Integer num = this.basePathColor;
        // A null colour adds 0, which keeps this consistent with equals treating two null colours
        // as equal.
        return hash + (num == null ? 0 : num.hashCode());
    }

    public final String toString() {
        return "MultipleObjectSelectionInfo(useFiltering=" + this.useFiltering + ", containObjectTypes=" + this.containObjectTypes + ", filteringObjectTypes=" + this.filteringObjectTypes + ", activeObjectCount=" + this.activeObjectCount + ", basePathColor=" + this.basePathColor + ")";
    }
}
