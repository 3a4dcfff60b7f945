package app.backup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineRecyclerView;
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

/**
 * Posted after a smooth scroll to make sure the row at position ends up shown; kind picks the
 * list: 4 the outline list, 5 the search results.
 */
public final class ScrollToPositionTask implements Runnable {
    public final int position;
    public final int kind;
    public final Object target;

    public ScrollToPositionTask(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                ((OutlineRecyclerView) this.target).scrollToPosition(this.position);
                return;
            case 5: {
                RecyclerView recyclerView = ((SearchContainerLayout) this.target).resultRecycler;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(this.position);
                }
                return;
            }
            default:
                // Kind 1 (the course list): its body is not known here.
        }
    }
}
