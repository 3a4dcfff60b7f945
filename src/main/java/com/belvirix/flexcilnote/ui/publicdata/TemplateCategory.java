/*
 * A template category holding the base key, name and standard flag plus an array of TemplateItem
 * entries that starts empty; the setter throws on null.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateCategory extends NotePageConfigureCategory {
    private TemplateItem[] items = new TemplateItem[0];

    public final TemplateItem[] getItems() {
        return this.items;
    }

    public final void setItems(TemplateItem[] templateItemArr) {
        Intrinsics.checkNotNullParameter(templateItemArr, "<set-?>");
        this.items = templateItemArr;
    }
}
