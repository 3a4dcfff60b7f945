/*
 * Root of the template data: the base version string plus a mutable list of TemplateCategory
 * entries, an empty ArrayList by default; setCategories throws on null.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class TemplateItemList extends NotePageConfigureCategoryList {
    private List<TemplateCategory> categories = new ArrayList();

    public final List<TemplateCategory> getCategories() {
        return this.categories;
    }

    public final void setCategories(List<TemplateCategory> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.categories = list;
    }
}
