/*
 * Routes a row click to one of two adapters' callbacks, chosen by variant. Variant 0 casts the
 * adapter to CourseListAdapter and passes the row position and the adapter's mode to its
 * PopupCallback. Any other value reports an ITEM click at that position to the
 * RestorePurchaseAdapter's listener. A callback that is not set makes the click do nothing.
 */
package app.audio.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import storeadapter.RestorePurchaseAdapter;

public final class ItemClickListener
		implements View.OnClickListener {

	public final int variant;
	public final RecyclerView.Adapter adapter;
	public final int position;

	/**
	 * The arguments come in the order adapter, position, variant, which is not the order the
	 * fields are assigned in.
	 */
	public ItemClickListener(RecyclerView.Adapter adapter, int n, int n2) {
		variant = n2;
		this.adapter = adapter;
		position = n;
	}

	@Override
	public final void onClick(View view) {
		switch (variant) {
			case 0: {
				CourseListAdapter courseListAdapter = (CourseListAdapter) adapter;
				int n = position;
				Intrinsics.checkNotNullParameter(courseListAdapter, "this$0");
				PopupCallback popupCallback = courseListAdapter.selection;
				if (popupCallback != null) {
					// mode is read when the click happens, so a mode change made after the row was
					// bound is honoured.
					popupCallback.onSelect(n, courseListAdapter.mode);
					break;
				}
				break;
			}
			default: {
				// Any variant other than 0 must be given a RestorePurchaseAdapter.
				RestorePurchaseAdapter storeItemAdapter = (RestorePurchaseAdapter) adapter;
				int n = position;
				Intrinsics.checkNotNullParameter(storeItemAdapter, "this$0");
				RestorePurchaseAdapter.OnItemClickListener listener = storeItemAdapter.getListener();
				if (listener != null) {
					listener.onItemClick(RestorePurchaseAdapter.ItemType.ITEM, n);
					break;
				}
				break;
			}
		}
	}
}
