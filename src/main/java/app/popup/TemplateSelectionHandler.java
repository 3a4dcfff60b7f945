package app.popup;

import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import popup.SectionAdapter;

/**
 * Handles a tap on a template within a section; items in an unavailable section trigger a posted
 * action instead of a selection.
 */
public final class TemplateSelectionHandler extends Lambda<Unit> implements Function1<TemplateItem2, Unit> {

    public final SectionAdapter lineResult;
    public final TemplateSection section;
    public final SectionAdapter.SectionViewHolder viewHolder;

    public TemplateSelectionHandler(SectionAdapter lineResult, TemplateSection templateSection, SectionAdapter.SectionViewHolder sectionViewHolder) {
        super(1);
        this.lineResult = lineResult;
        this.section = templateSection;
        this.viewHolder = sectionViewHolder;
    }

    @Override
    public final Unit invoke(TemplateItem2 templateItem2) {
        TemplateItem2 it = templateItem2;
        Intrinsics.checkNotNullParameter(it, "it");
        TemplateDataController templateDataController = TemplateDataController.INSTANCE;
        SectionAdapter.SectionType templateType = this.lineResult.templateType;
        TemplateSection templateSection = this.section;
        boolean isAvaiableSection = templateDataController.isAvaiableSection(templateType, templateSection.id, templateSection.name);
        SectionAdapter.SectionViewHolder holder = this.viewHolder;
        SectionAdapter lineResult = this.lineResult;
        if (!isAvaiableSection) {
            // Posting defers the action until after the current click dispatch.
            holder.itemView.post(new androidx.activity.l_2(10, lineResult));
        } else {
            // Selection resets first, so an item with neither a resource name nor an asset file
            // leaves the section unselected and sends no click.
            templateSection.selectedIndex = -1;
            String str = it.resourceName;
            int i10 = it.index;
            if (str != null) {
                templateSection.selectedIndex = i10;
                holder.onSectionClick.invoke(templateSection);
            } else if (it.assetFilename != null) {
                templateSection.selectedIndex = i10;
                holder.onSectionClick.invoke(templateSection);
            }
        }
        return Unit.INSTANCE;
    }
}
