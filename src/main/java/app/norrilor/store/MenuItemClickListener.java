/*
 * Click listener for one store menu row. It marks the item at its position as selected, clears the
 * flag on every other item, and then reports the position to the adapter's selection listener, if
 * one is set.
 */
package app.norrilor.store;

import android.view.View;

import app.util.ProgressListener;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class MenuItemClickListener implements View.OnClickListener {
    public final StoreMenuAdapter adapter;
    public final int position;

    public MenuItemClickListener(StoreMenuAdapter storeMenuAdapter, int position) {
        this.adapter = storeMenuAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        StoreMenuAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // An index is counted alongside the iterator. For example, with position 2 and four items,
        // only the third item ends up selected; if position is outside the list, no item stays
        // selected.
        Iterator it = adapter.items.iterator();
        int index = 0;
        while (it.hasNext()) {
            int next = index + 1;
            // The guard throws if the counter wraps negative after passing Int.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ((StoreMenuAdapter.StoreMenuItem) it.next()).isSelected = position == index;
            index = next;
        }
        ProgressListener progressListener = adapter.selectionListener;
        if (progressListener != null) {
            progressListener.onProgress(position);
        }
    }
}
