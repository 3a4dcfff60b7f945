/*
 * Dispatches a click to one of seven handlers chosen by variant, and each handler casts receiver
 * and argument to its own types. 0 removes a course, 1 reports a file item's key, and 2 opens a
 * help URL with a VIEW intent. 3 applies a font size and re-marks the visible rows, 4 passes a
 * recent-document string to a listener, and 5 hands the add-image button to a menu listener. Any
 * other value picks a pen colour from a list. Cases 0, 1, 4, 5 and the default do nothing when
 * their listener is unset; case 3 still refreshes the rows.
 */
package app.audio.share;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.audio.more.FileListAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.fileitem.FileItem;
import kotlin.text.StringsKt;
import app.writing.popup.NoneSelectionMenuListener;
import response.ApiCourseMe;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.fontsize.FontSizeAdapter;
import com.belvirix.flexcilnote.ui.ballonpopup.popupnote.RecentDocsAdapter;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupNoneSelectionMenuContainerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPenColorEditMenuLayout;

import java.util.List;

public final class MultiClickListener implements View.OnClickListener {

	/**
	 * receiver and argument are cast only inside onClick, so pairing them with the wrong variant
	 * throws ClassCastException at click time, not at construction.
	 */
	public final int variant;
	public final Object receiver;
	public final Object argument;

	/**
	 * In cases 3 and 4 the adapter arrives as the argument, not the receiver, which is the reverse
	 * of the other cases.
	 */
	public MultiClickListener(Object receiver, int variant, Object argument) {
		this.variant = variant;
		this.receiver = receiver;
		this.argument = argument;
	}

	@Override
	public final void onClick(View view) {
		switch (variant) {
			case 0: {
				CourseListAdapter courseListAdapter = (CourseListAdapter) receiver;
				ApiCourseMe.Category.Course course = (ApiCourseMe.Category.Course) argument;
				Intrinsics.checkNotNullParameter(courseListAdapter, "this$0");
				Intrinsics.checkNotNullParameter(course, "$course");
				PopupCallback popupCallback = courseListAdapter.selection;
				if (popupCallback != null) {
					// onRemove is given the course's id, not a row position.
					popupCallback.onRemove(course.getId());
					break;
				}
				break;
			}
			case 1: {
				FileListAdapter fileListAdapter = (FileListAdapter) receiver;
				FileItem fileItem = (FileItem) argument;
				Intrinsics.checkNotNullParameter(fileListAdapter, "this$0");
				Intrinsics.checkNotNullParameter(fileItem, "$item");
				// Clicks are ignored while checked items are being dragged; in selection mode the
				// listener toggles the row's check.
				if (!fileListAdapter.dragging) {
					FileListAdapter.FileItemListener fileItemListener = fileListAdapter.listener;
					if (fileItemListener != null) {
						// The listener is told the item's key, not its position.
						fileItemListener.onItemClicked(fileItem.getKey());
						break;
					}
					break;
				}
				break;
			}
			case 2: {
				View sideMenuLayout = (View) receiver;
				ObjectRef objectRef = (ObjectRef) argument;
				Intrinsics.checkNotNullParameter(sideMenuLayout, "this$0");
				Intrinsics.checkNotNullParameter(objectRef, "$helpLinkUrl");
				// element is read at click time, so a value assigned to the shared ref after this
				// listener was built is the one opened.
				String string = (String) objectRef.element;
				Intrinsics.checkNotNullParameter(string, "url");
				// startActivity throws ActivityNotFoundException if no installed activity handles
				// the VIEW intent for this URI.
				sideMenuLayout.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
				break;
			}
			case 3: {
				TextView textView = (TextView) receiver;
				FontSizeAdapter fontsizePopupMenuLayout = (FontSizeAdapter) argument;
				Intrinsics.checkNotNullParameter(textView, "$fontSizeView");
				Intrinsics.checkNotNullParameter(fontsizePopupMenuLayout, "this$0");
				// The size comes from the tapped row's own label; text that does not parse as an
				// integer, such as "12pt" or an empty label, yields 23.
				Integer n = StringsKt.toIntOrNull(textView.getText().toString());
				int n2 = n != null ? n.intValue() : 23;
				FontSizeAdapter.FontSizeSelectionListener listener = fontsizePopupMenuLayout.selectionListener;
				if (listener != null) {
					listener.onSizeSelected(n2);
				}
				// Each row currently laid out is then re-marked so that only rows whose label
				// equals the selected size appear selected; rows off screen are not visited.
				LinearLayoutManager linearLayoutManager = fontsizePopupMenuLayout.layoutManager;
				int n3 = linearLayoutManager.findFirstVisibleItemPosition();
				int n4 = linearLayoutManager.findLastVisibleItemPosition();
				// If the first position exceeds the last, no row is visited; otherwise first
				// through last are walked, so 3 and 7 visit five rows.
				if (n3 > n4) break;
				do {
					View view2 = linearLayoutManager.findViewByPosition(n3);
					if (view2 != null) {
						View view3 = view2.findViewById(R.id.id_fontsize_textview);
						TextView textView2 = view3 instanceof TextView ? (TextView) view3 : null;
						if (textView2 != null) {
							Integer n5 = StringsKt.toIntOrNull(textView2.getText().toString());
							int n6 = n5 != null ? n5.intValue() : 23;
							FontSizeAdapter.FontSizeSelectionListener currentListener = fontsizePopupMenuLayout.selectionListener;
							// The listener is read again because onSizeSelected may have
							// changed it; without a listener, 23 is compared.
							textView2.setSelected(n6 == (currentListener != null ? currentListener.getSelectedSize() : 23));
						}
					}
					// Testing equality before incrementing makes the last visible position
					// inclusive.
					if (n3 == n4) break;
					n3++;
				} while (true);
				break;
			}
			case 4: {
				String string = (String) receiver;
				RecentDocsAdapter recentDocsAdapter = (RecentDocsAdapter) argument;
				Intrinsics.checkNotNullParameter(recentDocsAdapter, "this$0");
				// A null string makes the click a no-op, even when a listener is set.
				if (string != null) {
					RecentDocsAdapter.ItemClickListener itemClickListener = recentDocsAdapter.getListener();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(string);
						break;
					}
					break;
				}
				break;
			}
			case 5: {
				PopupNoneSelectionMenuContainerLayout popupNoneSelectionMenuContainerLayout = (PopupNoneSelectionMenuContainerLayout) receiver;
				ImageButton imageButton = (ImageButton) argument;
				Intrinsics.checkNotNullParameter(popupNoneSelectionMenuContainerLayout, "this$0");
				NoneSelectionMenuListener noneSelectionMenuListener = popupNoneSelectionMenuContainerLayout.actionListener;
				if (noneSelectionMenuListener != null) {
					// The add-image button is handed to the listener as the picker's anchor.
					noneSelectionMenuListener.onAddImage(imageButton);
					break;
				}
				break;
			}
			default: {
				PopupPenColorEditMenuLayout popupPenColorEditMenuLayout = (PopupPenColorEditMenuLayout) receiver;
				List list = (List) argument;
				int n = PopupPenColorEditMenuLayout.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(popupPenColorEditMenuLayout, "this$0");
				Intrinsics.checkNotNullParameter(list, "$colorList");
				PopupPenColorEditMenuLayout.ColorEditListener colorEditListener = popupPenColorEditMenuLayout.colorListener;
				if (colorEditListener == null) break;
				// The colour is the list's third element, so the list needs at least three
				// entries, each a Number, or get throws IndexOutOfBoundsException.
				colorEditListener.onPenColorSelected(((Number) list.get(2)).intValue());
			}
		}
	}
}
