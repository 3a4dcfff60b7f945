/*
 * Runnable that calls refreshSearchUi on the given SearchContainerLayout. The mode is stored and
 * switched on, but both branches do the same thing, so every mode value gives the same result. The
 * container must be non-null, or the Kotlin null check throws before the refresh.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

public final class SearchContainerUpdateTask implements Runnable {
    public final int mode;
    public final SearchContainerLayout container;

    public SearchContainerUpdateTask(SearchContainerLayout container, int mode) {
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
                container.refreshSearchUi();
                break;
            }
        }
    }
}
