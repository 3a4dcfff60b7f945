/*
 * DiffUtil item callback for TemplateItem2 lists, used by TemplateAdapter through INSTANCE.
 */
package app.popup;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateDiffCallback extends DiffUtil.ItemCallback<TemplateItem2> {
    public static final TemplateDiffCallback INSTANCE = new TemplateDiffCallback();

    public TemplateDiffCallback() {
    }

    @Override
    public final boolean areContentsTheSame(TemplateItem2 templateItem2, TemplateItem2 templateItem22) {
        TemplateItem2 oldItem = templateItem2;
        TemplateItem2 newItem = templateItem22;
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public final boolean areItemsTheSame(TemplateItem2 templateItem2, TemplateItem2 templateItem22) {
        TemplateItem2 oldItem = templateItem2;
        TemplateItem2 newItem = templateItem22;
        // Items match by their long id alone. Contents compare every field through
        // TemplateItem2.equals, so an item that keeps its id but changes its name or asset is
        // rebound in place rather than removed and reinserted.
        return oldItem.id == newItem.id;
    }
}
