/*
 * A cover category holding the base key, name and standard flag plus an array of CoverItem entries
 * that starts empty; the setter throws on null.
 */
package com.belvirix.flexcilnote.ui.publicdata;

import kotlin.jvm.internal.Intrinsics;

public final class CoverCategory extends NotePageConfigureCategory {
    private CoverItem[] items = new CoverItem[0];

    public final CoverItem[] getItems() {
        return this.items;
    }

    public final void setItems(CoverItem[] coverItemArr) {
        Intrinsics.checkNotNullParameter(coverItemArr, "<set-?>");
        this.items = coverItemArr;
    }
}
