/*
 * Runnable that updates a SearchContainerLayout in a way chosen by mode. Mode 0 only calls
 * refreshSearchUi. Any other mode first tells the container's adapter, if one is set, that its
 * whole data set changed, and then refreshes the search UI. A null container makes the Kotlin null
 * check throw before either step runs.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

public final class SearchContainerNotifyTask implements Runnable {
    public final int mode;
    public final SearchContainerLayout container;

    public SearchContainerNotifyTask(SearchContainerLayout container, int mode) {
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
                container.refreshSearchUi();
                break;
            }
            default: {
                int i_2 = SearchContainerLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(container, "this$0");
                RecyclerView.Adapter adapter = container.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // This runs whether or not an adapter exists; only the adapter notification
                // depends on it.
                container.refreshSearchUi();
                break;
            }
        }
    }
}
