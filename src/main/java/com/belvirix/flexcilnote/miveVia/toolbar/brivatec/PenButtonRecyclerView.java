/*
 * A DragItemRecyclerView subclass that adds nothing beyond the constructor taking a context and
 * XML attributes, which layout inflation calls.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.brivatec;

import android.content.Context;
import android.util.AttributeSet;

import com.belvirix.flexcilnote.ui.java.DragItemRecyclerView;

public final class PenButtonRecyclerView extends DragItemRecyclerView {
    public PenButtonRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
