/*
 * Immutable description of one template choice: an id, a display name, a section and a position,
 * plus up to three image sources. equals, hashCode and toString cover every field, including
 * image.
 */
package app.popup;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateItem2 {
    public final String assetCopyrighter;

    /**
     * TemplateAdapter uses this as the last image source, and TemplateSelectionHandler accepts it
     * as grounds for a selection when there is no resource name.
     */
    public final String assetFilename;
    /**
     * TemplateDiffCallback uses this key to tell whether two entries are the same item.
     */
    public final long id;
    /**
     * Copied into TemplateSection.selectedIndex when the item is chosen.
     */
    public final int index;
    /**
     * Sends the asset to the Planner/ folder in TemplateAdapter even when the file name lacks the
     * word planner.
     */
    public final boolean isPlanner;
    public final String name;
    public final int section;

    /**
     * When set, the resource name is used as the image ahead of the asset, and on its own it
     * allows a selection.
     */
    public final String resourceName;

    /**
     * No constructor parameter sets this field, so each instance keeps the initializer's null.
     */
    public final Integer image = null;

    /**
     * Argument order differs from field order: section, then index, then resourceName,
     * assetFilename and assetCopyrighter. No argument is null-checked.
     */
    public TemplateItem2(long id, String name, int section, int index, String resourceName, String assetFilename, String assetCopyrighter, boolean isPlanner) {
        this.id = id;
        this.name = name;
        this.section = section;
        this.index = index;
        this.resourceName = resourceName;
        this.assetFilename = assetFilename;
        this.assetCopyrighter = assetCopyrighter;
        this.isPlanner = isPlanner;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TemplateItem2)) {
            return false;
        }
        TemplateItem2 templateItem2 = (TemplateItem2) other;
        if (this.id != templateItem2.id) {
            return false;
        }
        // The name comparison wraps the remaining checks, so a differing name falls through to the
        // final false. Otherwise each field is compared in turn, and the first difference returns
        // false.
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
     * Uses the same fields as equals, in the same order, multiplying by 31 at each step. The
     * nullable strings and image add 0 when null.
     */
    public final int hashCode() {
        int hashCode = Long.hashCode(this.id) * 31;
        int hashCode2 = android.support.v4.media.session.b_2.l(this.name, hashCode, 31);
        int hashCode3 = android.support.v4.media.session.b_2.i(this.section, hashCode2, 31);
        int hashCode4 = android.support.v4.media.session.b_2.i(this.index, hashCode3, 31);
        int hashCode5 = (hashCode4 + (this.resourceName == null ? 0 : this.resourceName.hashCode())) * 31;
        int hashCode6 = (hashCode5 + (this.assetFilename == null ? 0 : this.assetFilename.hashCode())) * 31;
        int hashCode7 = (hashCode6 + (this.assetCopyrighter == null ? 0 : this.assetCopyrighter.hashCode())) * 31;
        int hashCode8 = (Boolean.hashCode(this.isPlanner) + hashCode7) * 31;
        return hashCode8 + (this.image != null ? this.image.hashCode() : 0);
    }

    public final String toString() {
        // The printed label is BelvirixListItem, not TemplateItem2, so log searches need that
        // label.
        StringBuilder sb2 = new StringBuilder("BelvirixListItem(id=");
        sb2.append(this.id);
        sb2.append(", name=");
        sb2.append(this.name);
        sb2.append(", section=");
        sb2.append(this.section);
        sb2.append(", index=");
        sb2.append(this.index);
        sb2.append(", resourceName=");
        sb2.append(this.resourceName);
        sb2.append(", assetFilename=");
        sb2.append(this.assetFilename);
        sb2.append(", assetCopyrighter=");
        sb2.append(this.assetCopyrighter);
        sb2.append(", isPlanner=");
        sb2.append(this.isPlanner);
        sb2.append(", image=");
        sb2.append(this.image);
        sb2.append(")");
        return sb2.toString();
    }
}
