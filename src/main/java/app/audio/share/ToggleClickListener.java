/*
 * Sends a course row click to the adapter's PopupCallback, either as focus or as selection. The
 * focus flag fixed at construction decides which. The click is ignored when no callback is set.
 */
package app.audio.share;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleClickListener
		implements View.OnClickListener {

	public final boolean focus;
	public final CourseListAdapter adapter;
	public final int position;

	public ToggleClickListener(boolean focus, CourseListAdapter courseListAdapter, int n) {
		this.focus = focus;
		adapter = courseListAdapter;
		position = n;
	}

	@Override
	public final void onClick(View view) {

		CourseListAdapter courseListAdapter = adapter;
		Intrinsics.checkNotNullParameter(courseListAdapter, "this$0");

		int n = position;
		if (focus) {
			PopupCallback popupCallback = courseListAdapter.selection;
			if (popupCallback != null) {
				popupCallback.onFocus(n);
			}
		}
		else {
			PopupCallback popupCallback = courseListAdapter.selection;
			if (popupCallback != null) {
				// The adapter's mode is read at click time, as in the variant 0 path of
				// ItemClickListener.
				popupCallback.onSelect(n, courseListAdapter.mode);
			}
		}
	}
}
