/*
 * Runnable that updates a SearchContainerLayout in one of two ways chosen by mode, and never does
 * both. Mode 0 only asks the container's adapter to rebind all rows. Every other mode only calls
 * refreshSearchUi. A null container makes the Kotlin null check throw before any work is done.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

public final class SearchContainerRefreshTask implements Runnable {
    public final int mode;
    public final SearchContainerLayout container;

    public SearchContainerRefreshTask(SearchContainerLayout container, int mode) {
        this.mode = mode;
        this.container = container;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        SearchContainerLayout container = this.container;
        switch (mode) {
            case 0: {
                int i_ = SearchContainerLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(container, "this$0");
                RecyclerView.Adapter adapter = container.adapter;
                // With no adapter set, mode 0 has no effect at all.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    break;
                }
                break;
            }
            default: {
                int i_2 = SearchContainerLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(container, "this$0");
                container.refreshSearchUi();
                break;
            }
        }
    }
}
