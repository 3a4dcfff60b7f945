/*
 * Serves as one click handler for many unrelated views. The action code fixed at construction
 * selects a branch, and each branch casts the stored target to the single type that branch
 * expects. A branch may forward to a listener held by the target, change the target's state, or
 * reach the hosting writing activity through the target's context to open an editor or a
 * confirmation popup. Pairing an action with the wrong target type throws ClassCastException at
 * click time, not at construction.
 */
package app.settings.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.constants.AppResources;
import app.leftpanel.LeftPannelActionListener;
import app.search.SearchResultAdapter;
import app.document.SearchIndex;
import app.belradex.SideContentType;
import app.writing.popup.NoneSelectionMenuListener;
import app.mivevia.listeners.ClearAllAnnotationsListener;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.modalpopup.CheckedConfirmPopupContentsLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingUserGuideLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContentContainer;
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.SideBookmarkLayout;
import com.belvirix.flexcilnote.miveVia.belradex.outline.SideOutlineLayout;
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupNoneSelectionMenuContainerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPenColorEditMenuLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteTitleBar;

public final class MultiActionClickListener2 implements View.OnClickListener {
    /**
     * The target is kept as Object because each action code pairs with a different view type.
     * Keeping that pairing correct is the caller's job.
     */
    public final int action; public final Object target;
    public MultiActionClickListener2(int action, Object target) { this.action = action; this.target = target; }
    @Override public void onClick(android.view.View v) {
        switch (action) {
            // Opens a user-guide documentation page through the settings layout.
            case 0: { ((SettingUserGuideLayout) target).openUrl("https://docs.example/OS-18d204147749412a934e52f530224cec"); break; }
            case 1: {
                SlideUpContentContainer.ContentListener listener = ((SlideUpContentContainer) target).listener;
                // A container without a listener ignores the click.
                if (listener != null) { listener.onDismiss(); }
                break;
            }
            case 2: {
                LeftPannelActionListener listener = ((LeftPannelContainerLayout) target).actionListener;
                if (listener != null) { listener.onCollapse(); }
                break;
            }
            // Switches the side panel to its bookmark content directly, without any listener.
            case 3: { ((SideContainerLayout) target).setContentType(SideContentType.BOOKMARK); break; }
            case 4: { 
                SideAnnotationLayout sal = (SideAnnotationLayout) target;
                Context context = sal.getContext();
                // The popup needs the writing activity; in any other context the click is silently
                // ignored.
                MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                if (miveViaActivity != null) {
                    ClearAllAnnotationsListener listener = new ClearAllAnnotationsListener(miveViaActivity);
                    // The popup content is fetched from the activity by layout id. If it is not
                    // the checked-confirm layout, no popup is shown.
                    ViewGroup popupLayout = miveViaActivity.findModalPopupContent(R.layout.modal_checked_confirm_popup_layout);
                    CheckedConfirmPopupContentsLayout checkedConfirmPopupContentsLayout = popupLayout instanceof CheckedConfirmPopupContentsLayout ? (CheckedConfirmPopupContentsLayout) popupLayout : null;
                    if (checkedConfirmPopupContentsLayout != null) {
                        checkedConfirmPopupContentsLayout.setTitle(R.string.clear_all_annotations_caustion_title);
                        TextView messageView = checkedConfirmPopupContentsLayout.messageView;
                        if (messageView != null) { messageView.setText(R.string.clear_all_annotations_caustion_msg); }
                        checkedConfirmPopupContentsLayout.setCheckMessage(R.string.clear_all_annotations_caustion_check_msg);
                        checkedConfirmPopupContentsLayout.setConfirmMsg(R.string.clear_all_annotations_confirm_btn_text);
                        TextView cancelButton = checkedConfirmPopupContentsLayout.cancelButton;
                        if (cancelButton != null) { cancelButton.setText(R.string.cancel); }
                        // Title, message, check text, both button labels and the listener are all
                        // set before the popup is shown.
                        checkedConfirmPopupContentsLayout.setListener(listener);
                        SizeF defaultConfirmPopupSize = AppResources.defaultConfirmPopupSize;
                        // The width goes into the layout params before showing and is truncated to
                        // an int, so a width of 540.7 becomes 540.
                        checkedConfirmPopupContentsLayout.getLayoutParams().width = (int) defaultConfirmPopupSize.getWidth();
                        miveViaActivity.showModalPopup(checkedConfirmPopupContentsLayout, defaultConfirmPopupSize);
                    }
                }
                break;
            }
            case 5: {
                SideBookmarkLayout bookmarkLayout = (SideBookmarkLayout) target;
                Context context = bookmarkLayout.getContext();
                MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                // Adds a bookmark through the activity's bookmark editor (a new bookmark: no edit
                // listener); nothing happens outside the writing activity.
                if (miveViaActivity != null) { miveViaActivity.showBookmarkEdit(null, null); }
                break;
            }
            case 6: {
                SideOutlineLayout outlineLayout = (SideOutlineLayout) target;
                Context context = outlineLayout.getContext();
                MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                // Opens the outline editor with all four arguments null. Outside the writing
                // activity the click does nothing.
                if (miveViaActivity != null) { miveViaActivity.showOutlineEdit(null, null, null, null); }
                break;
            }
            case 7: {
                SearchResultAdapter adapter = ((SearchContainerLayout) target).adapter;
                // step back to the previous search result, never below the first one
                if (adapter != null && SearchIndex.totalCount() != 0) { adapter.selectItem(Math.max(0, adapter.selectedIndex - 1)); }
                break;
            }
            case 8: {
                NoneSelectionMenuListener menuListener = ((PopupNoneSelectionMenuContainerLayout) target).actionListener;
                // Forwards the click to the menu's listener as a request to add a bookmark.
                // Without a listener nothing happens.
                if (menuListener != null) { menuListener.onAddBookmark(); }
                break;
            }
            case 9: {
                PopupPenColorEditMenuLayout colorEditLayout = (PopupPenColorEditMenuLayout) target;
                Rect rect = new Rect();
                View anchorView = colorEditLayout.moreColorButton;
                // If the button is missing, the rect stays empty with all four edges 0, and the
                // listener below is still called with it.
                if (anchorView != null) { anchorView.getGlobalVisibleRect(rect); }
                PopupPenColorEditMenuLayout.ColorEditListener listener = colorEditLayout.colorListener;
                // The bounds come from getGlobalVisibleRect, so they are in root-view coordinates,
                // not relative to the button's parent.
                if (listener != null) { listener.onColorPickerBoundsChanged(rect); }
                break;
            }
            case 10: {
                PopupNoteTitleBar.ButtonActionListener listener = ((PopupNoteTitleBar) target).buttonActionListener;
                // Close clicks go only to the title bar's own listener; without one, nothing
                // happens.
                if (listener != null) { listener.onCloseClick(); }
                break;
            }
            // Any action above 10 lands here: the other kind merged here is a Material text
            // field's clear-text end icon, which the Material library handles itself.
            default: {
                break;
            }
        }
    }
}
