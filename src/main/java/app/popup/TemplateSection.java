/*
 * Groups template items under an id and a name and records which item index is selected, with -1
 * meaning none. Equality and hash include the selection, so changing selectedIndex makes an
 * otherwise identical section unequal. SectionDiffCallback reports that as changed contents.
 */
package app.popup;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateSection {
    public final int id;
    public final String name;

    public final List<TemplateItem2> items;
    public int selectedIndex;

    /**
     * Only name is null-checked, so items may be null. The list is kept as passed, so later
     * changes to it show through.
     */
    public TemplateSection(int id, String name, ArrayList<TemplateItem2> items) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.items = items;
        // Starts unselected. TemplateSelectionHandler resets this to -1 and then sets an item's
        // index.
        this.selectedIndex = -1;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateSection)) {
            return false;
        }
        TemplateSection other = (TemplateSection) obj;
        if (this.id != other.id) {
            return false;
        }
        if (Intrinsics.areEqual(this.name, other.name)) {
            // List equality compares the items pairwise and in order with TemplateItem2.equals.
            if (!Intrinsics.areEqual(this.items, other.items)) {
                return false;
            }
            if (this.selectedIndex != other.selectedIndex) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int idHash = Integer.hashCode(this.id) * 31;
        int withName = android.support.v4.media.session.b_2.l(this.name, idHash, 31);
        List<TemplateItem2> items = this.items;
        // A null item list adds 0. selectedIndex is added last, without a further multiply.
        return Integer.hashCode(this.selectedIndex) + ((withName + (items == null ? 0 : items.hashCode())) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BelvirixSectionListItem(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", items=");
        sb.append(this.items);
        sb.append(", selectedIndex=");
        sb.append(this.selectedIndex);
        sb.append(")");
        return sb.toString();
    }
}
