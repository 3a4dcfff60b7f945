package app.popup;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Template group; selectedIndex is -1 when nothing is selected, and it is the only field that can
 * change.
 */
public final class TemplateSection {
    public final int id;
    public final String name;

    public final List<TemplateItem2> items;
    public int selectedIndex;

    public TemplateSection(int id, String name, ArrayList<TemplateItem2> list) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.items = list;
        this.selectedIndex = -1;
    }

    /**
     * The selected index counts toward equality, so changing the selection makes a diff treat the
     * section as changed.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateSection)) {
            return false;
        }
        TemplateSection templateSection = (TemplateSection) obj;
        if (this.id != templateSection.id) {
            return false;
        }
        if (Intrinsics.areEqual(this.name, templateSection.name)) {
            if (!Intrinsics.areEqual(this.items, templateSection.items)) {
                return false;
            }
            if (this.selectedIndex != templateSection.selectedIndex) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hashCode = Integer.hashCode(this.id) * 31;
        int i10 = android.support.v4.media.session.b_2.l(this.name, hashCode, 31);
        List<TemplateItem2> list = this.items;
        // A null items list hashes as 0.
        return Integer.hashCode(this.selectedIndex) + ((i10 + (list == null ? 0 : list.hashCode())) * 31);
    }

    public final String toString() {
        int i10 = this.id;
        String str = this.name;
        List<TemplateItem2> list = this.items;
        int i11 = this.selectedIndex;
        StringBuilder sb2 = new StringBuilder("BelvirixSectionListItem(id=");
        sb2.append(i10);
        sb2.append(", name=");
        sb2.append(str);
        sb2.append(", items=");
        sb2.append(list);
        sb2.append(", selectedIndex=");
        sb2.append(i11);
        sb2.append(")");
        return sb2.toString();
    }
}
