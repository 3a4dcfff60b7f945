/*
 * Click handler for a template item inside a section cell. It asks TemplateDataController whether
 * the section is available for the adapter's template type; if not, it posts a runnable built with
 * code 10 and the adapter to the cell's view. If the section is available, it clears the section's
 * selection. Then, when the item has a resource name or an asset file name, it records the item's
 * index and calls the holder's onSectionClick with the section.
 */
package app.popup;

import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import popup.SectionAdapter;

public final class TemplateSelectionHandler extends Lambda<Unit> implements Function1<TemplateItem2, Unit> {

    public final SectionAdapter lineResult;
    public final TemplateSection section;
    public final SectionAdapter.SectionViewHolder viewHolder;

    public TemplateSelectionHandler(SectionAdapter adapter, TemplateSection templateSection, SectionAdapter.SectionViewHolder sectionViewHolder) {
        super(1);
        this.lineResult = adapter;
        this.section = templateSection;
        this.viewHolder = sectionViewHolder;
    }

    @Override
    public final Unit invoke(TemplateItem2 item) {
        Intrinsics.checkNotNullParameter(item, "it");
        TemplateDataController templateDataController = TemplateDataController.INSTANCE;
        SectionAdapter.SectionType templateType = this.lineResult.templateType;
        TemplateSection templateSection = this.section;
        boolean isAvaiableSection = templateDataController.isAvaiableSection(templateType, templateSection.id, templateSection.name);
        SectionAdapter.SectionViewHolder holder = this.viewHolder;
        SectionAdapter adapter = this.lineResult;
        if (!isAvaiableSection) {
            holder.itemView.post(new androidx.activity.l_2(10, adapter));
        } else {
            // Because the selection is cleared first, an item with neither source leaves the
            // section unselected and onSectionClick is not called.
            templateSection.selectedIndex = -1;
            String resourceName = item.resourceName;
            int index = item.index;
            if (resourceName != null) {
                templateSection.selectedIndex = index;
                holder.onSectionClick.invoke(templateSection);
            } else if (item.assetFilename != null) {
                templateSection.selectedIndex = index;
                holder.onSectionClick.invoke(templateSection);
            }
        }
        return Unit.INSTANCE;
    }
}
