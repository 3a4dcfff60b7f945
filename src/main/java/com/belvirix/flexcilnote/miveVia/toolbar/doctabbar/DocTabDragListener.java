/*
 * A drag listener that holds a DocTabListViewLayout; both callbacks only read that class's static
 * position and discard it.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.doctabbar;

import com.belvirix.flexcilnote.ui.java.DragItemRecyclerView;

public final class DocTabDragListener implements DragItemRecyclerView.ViewClickListener {
    public final DocTabListViewLayout layout;

    public DocTabDragListener(DocTabListViewLayout docTabListViewLayout) {
        this.layout = docTabListViewLayout;
    }

    @Override
    public final void onDragEnd() {
        int unused = DocTabListViewLayout.position;
    }

    @Override
    public final void onDragStart() {
        int unused = DocTabListViewLayout.position;
    }
}
