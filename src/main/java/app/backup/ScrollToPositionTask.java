/*
 * A Runnable whose kind picks one of three actions on target; target must be of the type that kind
 * casts it to, or run throws ClassCastException.
 */
package app.backup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineRecyclerView;
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

/**
 * Posted after a smooth scroll to make sure the row at position ends up shown; kind picks the
 * list: 4 the outline list, 5 the search results. Kind 1 (the course list, position = the id of
 * the course whose download was cancelled) puts that course's row back to no download.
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
        // Any kind other than 1, 4 and 5 reaches default and does nothing.
        switch (this.kind) {
            case 1: {
                DMCCourseListLayout layout = (DMCCourseListLayout) this.target;
                // Here position serves as the group id, and the category comes from the layout's
                // categoryPosition at the moment of running.
                layout.courseListItemAdapter.updateDownloadStatus(layout.categoryPosition, this.position,
                        response.ApiCourseMe.Category.Course.DownloadStatus.NONE);
                return;
            }
            // RecyclerView.scrollToPosition jumps to the row without animating.
            case 4:
                ((OutlineRecyclerView) this.target).scrollToPosition(this.position);
                return;
            case 5: {
                RecyclerView recyclerView = ((SearchContainerLayout) this.target).resultRecycler;
                // resultRecycler can be null, and in that case the scroll is skipped.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(this.position);
                }
                return;
            }
            default:
        }
    }
}
