/*
 * A drag listener for DragItemRecyclerView whose start and end callbacks do nothing, for lists
 * that need no reaction to a drag.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.brivatec;

import com.belvirix.flexcilnote.ui.java.DragItemRecyclerView;

public final class PenButtonListViewEmptyDragListener implements DragItemRecyclerView.ViewClickListener {
    @Override
    public final void onDragEnd() {
    }

    @Override
    public final void onDragStart() {
    }
}
