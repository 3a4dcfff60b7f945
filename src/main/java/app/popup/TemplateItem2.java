package app.popup;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value object for one template entry; exactly one of resource name, asset file or image should
 * describe its picture.
 */
public final class TemplateItem2 {
    public final String assetCopyrighter;

    public final String assetFilename;
    public final long id;
    public final int index;
    public final boolean isPlanner;
    public final String name;
    public final int section;

    public final String resourceName;

    /**
     * The image is always null, so binding never takes the resource-id path.
     */
    public final Integer image = null;

    public TemplateItem2(long id, String name, int section, int index, String str, String str2, String str3, boolean z10) {
        this.id = id;
        this.name = name;
        this.section = section;
        this.index = index;
        this.resourceName = str;
        this.assetFilename = str2;
        this.assetCopyrighter = str3;
        this.isPlanner = z10;
    }

    /**
     * Every field takes part in equality, so any change to an item counts as a content change when
     * the list is diffed.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateItem2)) {
            return false;
        }
        TemplateItem2 templateItem2 = (TemplateItem2) obj;
        if (this.id != templateItem2.id) {
            return false;
        }
        // A name mismatch also returns false, through the outer branch.
        if (Intrinsics.areEqual(this.name, templateItem2.name)) {
            if (this.section != templateItem2.section) {
                return false;
            }
            if (this.index != templateItem2.index) {
                return false;
            }
            if (!Intrinsics.areEqual(this.resourceName, templateItem2.resourceName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.assetFilename, templateItem2.assetFilename)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.assetCopyrighter, templateItem2.assetCopyrighter)) {
                return false;
            }
            if (this.isPlanner != templateItem2.isPlanner) {
                return false;
            }
            if (!Intrinsics.areEqual(this.image, templateItem2.image)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same fields as equals, chained with the multiplier 31; a null string adds 0.
     */
    public final int hashCode() {
        int hashCode = Long.hashCode(this.id) * 31;
        // The name must be non-null here, or the helper's hashing of it fails.
        int i10 = android.support.v4.media.session.b_2.l(this.name, hashCode, 31);
        int i11 = android.support.v4.media.session.b_2.i(this.section, i10, 31);
        int hashCode2 = android.support.v4.media.session.b_2.i(this.index, i11, 31);
        String str = this.resourceName;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.assetFilename;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.assetCopyrighter;
        int hashCode5 = (hashCode4 + (str3 == null ? 0 : str3.hashCode())) * 31;
        int hashCode6 = (Boolean.hashCode(this.isPlanner) + hashCode5) * 31;
        Integer num = this.image;
        return hashCode6 + (num != null ? num.hashCode() : 0);
    }

    public final String toString() {
        long j10 = this.id;
        String str = this.name;
        int i10 = this.section;
        int i11 = this.index;
        String str2 = this.resourceName;
        String str3 = this.assetFilename;
        String str4 = this.assetCopyrighter;
        boolean z10 = this.isPlanner;
        Integer num = this.image;
        StringBuilder sb2 = new StringBuilder("BelvirixListItem(id=");
        sb2.append(j10);
        sb2.append(", name=");
        sb2.append(str);
        sb2.append(", section=");
        sb2.append(i10);
        sb2.append(", index=");
        sb2.append(i11);
        sb2.append(", resourceName=");
        sb2.append(str2);
        sb2.append(", assetFilename=");
        sb2.append(str3);
        sb2.append(", assetCopyrighter=");
        sb2.append(str4);
        sb2.append(", isPlanner=");
        sb2.append(z10);
        sb2.append(", image=");
        sb2.append(num);
        sb2.append(")");
        return sb2.toString();
    }
}
