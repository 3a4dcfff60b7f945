/*
 * DiffUtil item callback for TemplateSection lists, shared through the single INSTANCE.
 */
package app.popup;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

public final class SectionDiffCallback extends DiffUtil.ItemCallback<TemplateSection> {
    public static final SectionDiffCallback INSTANCE = new SectionDiffCallback();

    public SectionDiffCallback() {
    }

    @Override
    public final boolean areContentsTheSame(TemplateSection templateSection, TemplateSection templateSection2) {
        TemplateSection oldItem = templateSection;
        TemplateSection newItem = templateSection2;
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public final boolean areItemsTheSame(TemplateSection templateSection, TemplateSection templateSection2) {
        TemplateSection oldItem = templateSection;
        TemplateSection newItem = templateSection2;
        // Identity is the section id alone. A renamed section, or one with a new selectedIndex,
        // counts as the same item with changed contents, which areContentsTheSame detects through
        // full equals.
        return oldItem.id == newItem.id;
    }
}
