/*
 * Routes clicks from many popups, slide-up panels, toolbars and screens through one
 * View.OnClickListener: onClick switches on the int type, casts target to the class that branch
 * expects, and runs that owner's action. Many branches only forward to an optional listener or
 * dismiss a ModalController, and they skip that call when the field is null. A target of the wrong
 * class fails with ClassCastException only when clicked, and every type outside 0–28 runs the
 * default search step.
 */
package norrilor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.a1_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.more.DocumentsFragment;
import app.audio.share.CourseListAdapter;
import app.callbacks.ModalController;
import app.constants.LayoutMetrics;
import app.document.SearchIndex;
import app.leftpanel.LeftPannelActionListener;
import app.mycourse.MyCourseFragment;
import app.popup.EditCallback;
import app.popup.GridViewType;
import app.search.SearchResultAdapter;
import app.settings.ui.PageNavigationListener;
import app.settings.ui.SearchFilterListener;
import app.settings.ui.SlideUpHost;
import app.settings2.AppAnalytics;
import app.settings2.FilterTypeHolder;
import app.util2.FilesFragment;
import callbacks.ActionCallback;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCWebViewLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginChooserLayout;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.documents.SortFilterBallonLayout;
import com.belvirix.flexcilnote.recording.RecordingToolbarSetLayout;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.addimage.AddImagePopupMenuLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorCustomItemLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.trashfragment.TrashGridItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.trashfragment.TrashGridItemPopupLayout$FileDeleteCallback;
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout;
import com.belvirix.flexcilnote.ui.modalpopup.CheckedConfirmPopupContentsLayout;
import com.belvirix.flexcilnote.ui.modalpopup.ConfirmPopupContentsLayout;
import com.belvirix.flexcilnote.ui.modalpopup.audiorecording.AudioNameEditLayout;
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout;
import com.belvirix.flexcilnote.ui.slideup.FileSelectorEditCallback;
import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout;
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout;
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.ReviewLayout;
import com.belvirix.flexcilnote.ui.slideup.ReviewPositiveLayout;
import com.belvirix.flexcilnote.ui.slideup.SearchFilterBallonLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingBackupLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingFeedbackLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingMyAccountLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingUserGuideLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContentContainer;
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.settings.shared.FilterType;
import app.belradex.SideAnnoFilterType;
import loginflow.LoginTypeCallback;

// Shared click listener; the type chosen at construction selects which view's action runs on the target.
public final class PopupClickListener implements View.OnClickListener {

    /**
     * Fixed per instance; 0 to 28 each select their own case, and any other value, negative
     * included, runs the default branch that advances the search selection.
     */
    public final int type;
    /**
     * Owner the branch acts on, typed as Object; its runtime class must match the cast in the
     * branch chosen by type, e.g. type 7 needs a RecordingToolbarSetLayout.
     */
    public final Object target;

    public PopupClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                DMCLoginActivity activity = (DMCLoginActivity) this.target;
                // handleBackStep reports whether the login activity could go back a step on its
                // own; when it returns false, finishAffinity closes this activity together with
                // the activities below it in the task that share its affinity.
                if (!activity.handleBackStep()) {
                    activity.finishAffinity();
                }
                break;
            }
            case 1: {
                DMCCourseListLayout layout = (DMCCourseListLayout) this.target;
                // Select all: the shared selection list is cleared and refilled with every adapter
                // position, so with 3 courses it becomes [0, 1, 2] with no duplicates or stale
                // picks; with no courses it ends empty.
                ArrayList list = layout.selectedIndices;
                list.clear();
                CourseListAdapter courseListAdapter = layout.courseListItemAdapter;
                int itemCount = courseListAdapter.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    list.add(Integer.valueOf(i));
                }
                // The selection-mode UI is updated from the new list, then notifyDataSetChanged
                // rebinds every row because all positions changed at once.
                layout.updateSelectionModeUi();
                RecyclerView.Adapter adapter = layout.courseListItemAdapter;
                adapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                DMCWebViewLayout layout = (DMCWebViewLayout) this.target;
                break;
            }
            case 3: {
                DMCLoginChooserLayout layout = (DMCLoginChooserLayout) this.target;
                LoginTypeCallback listener = layout.loginChooserActionListener;
                // onSecondType fires only when a chooser listener is attached; otherwise the click
                // has no effect.
                if (listener != null) {
                    listener.onSecondType();
                }
                break;
            }
            case 4: {
                DocumentsFragment fragment = (DocumentsFragment) this.target;
                Rect rect = new Rect();
                // The anchor is the clicked view's visible rectangle in screen coordinates, moved
                // up by the status bar height: a top of 200 with a 60 px status bar becomes 140
                // before it reaches showBalloonPopup.
                view.getGlobalVisibleRect(rect);
                rect.offset(0, -LayoutMetrics.statusBarHeight);
                Context context = fragment.getContext();
                float height = 0.0F;
                Resources resources;
                float width;
                // Width and height come from dimension resources, and each falls back to 0 when
                // the fragment has no context, as happens once it is detached.
                if (context != null && (resources = context.getResources()) != null) {
                    width = resources.getDimension(R.dimen.docs_sort_ballon_width);
                } else {
                    width = 0.0F;
                }

                Context heightContext = fragment.getContext();
                if (heightContext != null) {
                    Resources heightResources = heightContext.getResources();
                    if (heightResources != null) {
                        height = heightResources.getDimension(R.dimen.docs_sort_ballon_height);
                    }
                }

                SizeF size = new SizeF(width, height);
                // requireActivity throws if the fragment is not attached; otherwise the balloon is
                // built and shown only when the host is a MainActivity and the inflated view is a
                // SortFilterBallonLayout, and the click is ignored in any other case.
                FragmentActivity fragmentActivity = fragment.requireActivity();
                MainActivity mainActivity = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;
                ViewGroup group;
                if (mainActivity != null) {
                    group = mainActivity.createBalloonLayout(R.layout.ballon_filem_docs_sort_layout);
                } else {
                    group = null;
                }

                SortFilterBallonLayout sortLayout;
                if (group instanceof SortFilterBallonLayout) {
                    sortLayout = (SortFilterBallonLayout) group;
                } else {
                    sortLayout = null;
                }

                if (sortLayout != null) {
                    // The fragment is handed over as sort listener inside a WeakReference, so that
                    // reference alone does not keep it alive after it goes away.
                    sortLayout.setSortFilterListener(new WeakReference<>(fragment));
                    FragmentActivity popupActivity = fragment.requireActivity();
                    MainActivity popupHost = popupActivity instanceof MainActivity ? (MainActivity) popupActivity : null;
                    if (popupHost != null) {
                        popupHost.showBalloonPopup(rect, size, sortLayout);
                    }
                }
                break;
            }
            case 5: {
                FilesFragment filesFragment = (FilesFragment) this.target;
                View rootView = filesFragment.getView();
                ImageButton toggleButton;
                // getView is null before the fragment's view exists or after it is destroyed; the
                // icon update is then skipped while the layout switch still runs.
                if (rootView != null) {
                    toggleButton = (ImageButton) rootView.findViewById(R.id.id_btn_gridlist_toggle);
                } else {
                    toggleButton = null;
                }

                GridListRecyclerView recyclerView = filesFragment.getRecyclerView();
                // Flips the mode: grid turns into list and shows the grid icon, which is what the
                // next click will switch to; list or any other type goes to grid with the list
                // icon, and a null recycler view only has its icon updated.
                if (recyclerView != null && recyclerView.gridViewType == GridViewType.VIEWTYPE_GRID) {
                    if (recyclerView != null) {
                        recyclerView.setGridViewType(GridViewType.VIEWTYPE_LIST, true);
                    }

                    if (toggleButton != null) {
                        toggleButton.setImageResource(R.drawable.ic_grid);
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView.setGridViewType(GridViewType.VIEWTYPE_GRID, true);
                    }

                    if (toggleButton != null) {
                        toggleButton.setImageResource(R.drawable.ic_filem_list);
                    }
                }

                // The recycler view is fetched again and its span count recomputed from its
                // current width, so the column count matches the mode just set.
                GridListRecyclerView currentRecyclerView = filesFragment.getRecyclerView();
                if (currentRecyclerView != null) {
                    currentRecyclerView.updateSpanCount(currentRecyclerView.getWidth(), true);
                }
                break;
            }
            case 6: {
                MyCourseFragment fragment = (MyCourseFragment) this.target;
                // Goes forward in the embedded web view only when the reference, its referent and
                // a forward history entry all exist; a cleared reference makes the click do
                // nothing.
                Reference webViewRef = fragment.webViewRef;
                if (webViewRef != null) {
                    WebView webView = (BelvirixWebView) webViewRef.get();
                    if (webView != null && webView.canGoForward()) {
                        Reference currentRef = fragment.webViewRef;
                        if (currentRef != null) {
                            WebView currentWebView = (BelvirixWebView) currentRef.get();
                            if (currentWebView != null) {
                                currentWebView.goForward();
                            }
                        }
                    }
                }
                break;
            }
            case 7: {
                RecordingToolbarSetLayout layout = (RecordingToolbarSetLayout) this.target;
                layout.close();
                break;
            }
            case 8: {
                AddImagePopupMenuLayout layout = (AddImagePopupMenuLayout) this.target;
                ActionCallback callback = layout.onItemClickListener;
                // Forwarded to the item-click callback's onFourth only when one is set.
                if (callback != null) {
                    callback.onFourth();
                }
                break;
            }
            case 9: {
                ColorCustomItemLayout layout = (ColorCustomItemLayout) this.target;
                layout.adjustRed(-1);
                break;
            }
            case 10: {
                TrashGridItemPopupLayout layout = (TrashGridItemPopupLayout) this.target;
                // Nothing happens until a file key is set. The posted task runs on the layout's UI
                // queue after onClick returns, while the listener's onRequest is called at once
                // with a FileDeleteCallback bound to this layout.
                if (layout.fileKey != null) {
                    layout.post(new androidx.activity.TaskRunnable(12, layout));
                    TrashGridItemPopupLayout.ActionListener listener = layout.listener;
                    if (listener != null) {
                        listener.onRequest(new TrashGridItemPopupLayout$FileDeleteCallback(layout));
                    }
                }
                break;
            }
            case 11: {
                EditTextKeyboardCustomMenuLayout layout = (EditTextKeyboardCustomMenuLayout) this.target;
                EditTextKeyboardCustomMenuLayout.ActionListener listener = layout.actionListener;
                // Ignored without an action listener; the listener gets the font size together
                // with the font size button.
                if (listener != null) {
                    Button button = layout.fontSizeButton;
                    // fontSize is narrowed to int for the listener.
                    listener.onFontSizeSelected((int) layout.fontSize, button);
                }
                break;
            }
            case 12: {
                CheckedConfirmPopupContentsLayout layout = (CheckedConfirmPopupContentsLayout) this.target;
                EditCallback editCallback = layout.listener;
                // Listener first, then dismissal: onReset runs while the modal is still showing,
                // and the modal closes even when no listener is set.
                if (editCallback != null) {
                    editCallback.onReset();
                }
                ModalController modalController = layout.modalController;
                if (modalController != null) {
                    modalController.dismiss();
                }
                break;
            }
            case 13: {
                ConfirmPopupContentsLayout layout = (ConfirmPopupContentsLayout) this.target;
                EditCallback editCallback = layout.listener;
                // Same order as the checked variant, but calls onConfirm; a missing listener or
                // controller just skips that step.
                if (editCallback != null) {
                    editCallback.onConfirm();
                }
                ModalController modalController = layout.modalController;
                if (modalController != null) {
                    modalController.dismiss();
                }
                break;
            }
            case 14: {
                AudioNameEditLayout layout = (AudioNameEditLayout) this.target;
                ModalController modalController = layout.controller;
                // Only dismisses the name-edit modal; no listener is told and the entered name is
                // not read.
                if (modalController != null) {
                    modalController.dismiss();
                }
                break;
            }
            case 15: {
                FileItemSelectorLayout layout = (FileItemSelectorLayout) this.target;
                SlideUpHost slideUpHost = layout.slideActionController;
                ViewGroup group;
                // Asks the slide-up host for the folder-edit container by layout resource; the
                // click does nothing without a host or when the returned view is not a
                // FolderEditLayout.
                if (slideUpHost != null) {
                    group = slideUpHost.findContainer(R.layout.filem_edit_folder_layout);
                } else {
                    group = null;
                }

                FolderEditLayout folderEditLayout = null;
                if (group instanceof FolderEditLayout) {
                    folderEditLayout = (FolderEditLayout) group;
                }

                if (folderEditLayout != null) {
                    // The editor gets a FileSelectorEditCallback wrapping this selector before the
                    // host shows it, so its listener is in place by the time it appears.
                    folderEditLayout.setActionListener(new FileSelectorEditCallback(layout));
                    SlideUpHost host = layout.slideActionController;
                    if (host != null) {
                        host.showContent(folderEditLayout, true, false);
                    }
                }
                break;
            }
            case 16: {
                NoteEditLayout layout = (NoteEditLayout) this.target;
                layout.setSelectedTemplateColor(TemplateItem.Color.YELLOW);
                // refreshTemplateList runs after the colour is set, so the list is rebuilt for
                // yellow templates.
                layout.refreshTemplateList();
                break;
            }
            case 17: {
                NoteEditOptionLayout layout = (NoteEditOptionLayout) this.target;
                ModalController modalController = layout.modalController;
                // Unlike types 12 and 13, the modal is dismissed before the template listener
                // runs.
                if (modalController != null) {
                    modalController.dismiss();
                }
                NoteEditOptionLayout.TemplateActionListener listener = layout.actionListener;
                if (listener != null) {
                    // "Apply to new pages": onApplyTemplateAll applies with applyPageAll false.
                    listener.onApplyTemplateAll();
                }
                break;
            }
            case 18: {
                PDFExportOptionLayout layout = (PDFExportOptionLayout) this.target;
                // PDF export settings are saved before the slide-up closes; the posted task then
                // runs 250 ms later on the layout's queue, after closing has begun.
                AppAnalytics.pdfSettings.save();
                SlideUpHost slideUpHost = layout.slideActionController;
                if (slideUpHost != null) {
                    slideUpHost.closeSlideUp();
                }
                layout.postDelayed(new a1_2(13, layout), 250L);
                break;
            }
            case 19: {
                ReviewLayout layout = (ReviewLayout) this.target;
                SlideUpHost slideUpHost = layout.slideActionController;
                // Types 19 and 20 differ only in the layout class: dim the host first, then call
                // onPrevious on the review listener, each step skipped when its field is null.
                if (slideUpHost != null) {
                    slideUpHost.setDimmed(true);
                }
                PageNavigationListener listener = layout.reviewActionListener;
                if (listener != null) {
                    listener.onPrevious();
                }
                break;
            }
            case 20: {
                ReviewPositiveLayout layout = (ReviewPositiveLayout) this.target;
                SlideUpHost slideUpHost = layout.slideActionController;
                if (slideUpHost != null) {
                    slideUpHost.setDimmed(true);
                }
                PageNavigationListener listener = layout.reviewActionListener;
                if (listener != null) {
                    listener.onPrevious();
                }
                break;
            }
            case 21: {
                SearchFilterBallonLayout layout = (SearchFilterBallonLayout) this.target;
                FilterType previousType = FilterTypeHolder.defaultFilterType;
                FilterType allType = FilterType.ALL;
                // Resets the shared default filter to ALL, writing only when it differs, forwards
                // a null event to the parent BallonContentLayout if the layout sits in one, then
                // tells the search filter listener to refresh.
                if (FilterTypeHolder.defaultFilterType != allType) {
                    FilterTypeHolder.defaultFilterType = allType;
                }
                ViewParent parent = layout.getParent();
                BallonContentLayout contentLayout;
                if (parent instanceof BallonContentLayout) {
                    contentLayout = (BallonContentLayout) parent;
                } else {
                    contentLayout = null;
                }
                if (contentLayout != null) {
                    contentLayout.forwardEvent(null);
                }
                SearchFilterListener filterListener = layout.searchFilterListener;
                if (filterListener != null) {
                    filterListener.onFilterChanged();
                }
                break;
            }
            case 22: {
                SettingBackupLayout layout = (SettingBackupLayout) this.target;
                SettingBackupLayout.BackupActionListener listener = layout.actionListener;
                // Restore is only requested through the listener; this layout changes nothing
                // itself.
                if (listener != null) {
                    listener.onRestoreRequested();
                }
                break;
            }
            case 23: {
                View feedbackView = (SettingFeedbackLayout) this.target;
                Uri uri = Uri.parse("https://support.example/support-bots/50480");
                // Opens a fixed support page with an ACTION_VIEW intent from the view's context;
                // if no installed app handles it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                feedbackView.getContext().startActivity(intent);
                break;
            }
            case 24: {
                SettingMyAccountLayout layout = (SettingMyAccountLayout) this.target;
                SettingMyAccountLayout.AccountActionListener listener = layout.actionListener;
                // Logout is only requested from the listener; this layout clears nothing itself.
                if (listener != null) {
                    listener.onLogout();
                }
                break;
            }
            case 25: {
                SettingUserGuideLayout layout = (SettingUserGuideLayout) this.target;
                // The fixed user-guide page opens through the layout's own openUrl rather than an
                // intent built here.
                layout.openUrl("https://guide.example/User-Guide-a213ae56d4e340d794584bed4076b144");
                break;
            }
            case 26: {
                SlideUpContentContainer container = (SlideUpContentContainer) this.target;
                SlideUpContentContainer.ContentListener listener = container.listener;
                // onDone reaches the content listener only when one is attached.
                if (listener != null) {
                    listener.onDone();
                }
                break;
            }
            case 27: {
                LeftPannelContainerLayout layout = (LeftPannelContainerLayout) this.target;
                LeftPannelActionListener listener = layout.actionListener;
                if (listener != null) {
                    // onExpand is forwarded to the LeftPannelContainerLayout's listener only when
                    // one is set.
                    listener.onExpand();
                }
                break;
            }
            case 28: {
                SideAnnotationLayout layout = (SideAnnotationLayout) this.target;
                layout.setFilterType(SideAnnoFilterType.ANNOTATION);
                break;
            }
            default: {
                SearchContainerLayout layout = (SearchContainerLayout) this.target;
                SearchResultAdapter adapter = layout.adapter;
                if (adapter != null) {
                    // Advances the search selection by one, clamped to the last result: with 5
                    // results, index 2 becomes 3 and index 4 stays 4. The count comes from
                    // SearchIndex, and with zero results nothing is selected, so totalSize - 1
                    // never yields -1.
                    int totalSize = SearchIndex.totalCount();
                    if (totalSize != 0) {
                        adapter.selectItem(Math.min(adapter.selectedIndex + 1, totalSize - 1));
                    }
                }
                break;
            }
        }
    }
}
