package app.popup;

import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController;

import nd.w_2;

/**
 * Handles a tap on a template within a section; items in an unavailable section trigger a posted
 * action instead of a selection.
 */
public final class TemplateSelectionHandler extends ae.l_2 implements zd.l_2<TemplateItem2, w_2> {

    public final LineResult lineResult;
    public final TemplateSection section;
    public final LineResult.SectionViewHolder viewHolder;

    public TemplateSelectionHandler(LineResult lineResult, TemplateSection templateSection, LineResult.SectionViewHolder sectionViewHolder) {
        super(1);
        this.lineResult = lineResult;
        this.section = templateSection;
        this.viewHolder = sectionViewHolder;
    }

    @Override
    public final w_2 invoke(TemplateItem2 templateItem2) {
        TemplateItem2 it = templateItem2;
        ae.k_2.f(it, "it");
        TemplateDataController templateDataController = TemplateDataController.INSTANCE;
        LineResult.TemplateType templateType = this.lineResult.templateType;
        TemplateSection templateSection = this.section;
        boolean isAvaiableSection = templateDataController.isAvaiableSection(templateType, templateSection.id, templateSection.name);
        LineResult.SectionViewHolder holder = this.viewHolder;
        LineResult lineResult = this.lineResult;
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
        return w_2.a;
    }
}
