/*
 * Root of the cover data: the base version string plus an array of CoverCategory entries, empty by
 * default; setCategories throws on null.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.Intrinsics;

public final class CoverItemList extends NotePageConfigureCategoryList {
    private CoverCategory[] categories = new CoverCategory[0];

    public final CoverCategory[] getCategories() {
        return this.categories;
    }

    public final void setCategories(CoverCategory[] coverCategoryArr) {
        Intrinsics.checkNotNullParameter(coverCategoryArr, "<set-?>");
        this.categories = coverCategoryArr;
    }
}
